/*
 * A multi-select version of the staff picker. Staff come from newEmployeeTasks with the property
 * id and "SBWX". Each tap toggles that row's position in checked, and confirming turns those
 * positions into a comma-joined list of userIds. equpmentDispatch then gets the inspection details
 * id, that list and the time slot, and the screen closes on code "200". The header shows the
 * inspection name only when "obj" is an EquipmentInspectioOneObj, followed by the time slot.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentInspectioOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 巡检派单: picks the executors (equipment staff, SBWX) of an inspection ("inspectionDetailsId", "timeSlot";
 * "obj" is the list's inspection or "") and dispatches it.
 */
@ContentView(R.layout.activity_equipment_paidan02)
public class EquipmentPaidan02Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_equipment_paidan)
    private FrameLayout fl_back_equipment_paidan;
    @ViewInject(R.id.tv_paidan_info)
    private TextView tv_paidan_info;
    @ViewInject(R.id.rv_paidan_staff)
    private RecyclerView rv_paidan_staff;
    @ViewInject(R.id.tv_paidan_sure)
    private TextView tv_paidan_sure;
    private BaseQuickAdapter<JsonElement, BaseViewHolder> adapter;
    /**
     * Holds adapter positions, not user ids, in the order they were tapped; each is turned into an
     * id only on confirm, through the adapter's current data.
     */
    private List<Integer> checked = new ArrayList<>();

    @Override
    protected void init() {
        fl_back_equipment_paidan.setOnClickListener(this);
        tv_paidan_sure.setOnClickListener(this);
        Object obj = getIntent().getSerializableExtra("obj");
        // The instanceof test covers both a missing extra and the "" case: either gives an empty
        // prefix, so the header shows only the time slot.
        String name = obj instanceof EquipmentInspectioOneObj ? ((EquipmentInspectioOneObj) obj).getInspectionName() + "\n" : "";
        tv_paidan_info.setText(name + "时段：" + getIntent().getStringExtra("timeSlot"));
        adapter = new BaseQuickAdapter<JsonElement, BaseViewHolder>(R.layout.assigned_staff_item) {
            @Override
            protected void convert(BaseViewHolder helper, JsonElement item) {
                helper.setText(R.id.tv_staff_name, item.getAsJsonObject().get("userName").getAsString());
                // The tick is worked out from membership in checked on every bind, so one full
                // refresh updates all rows.
                helper.setText(R.id.tv_staff_check, checked.contains(helper.getAdapterPosition()) ? "✔" : "");
            }
        };
        rv_paidan_staff.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_paidan_staff.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping a checked row unchecks it. Integer.valueOf makes remove drop the value,
                // not an index: with checked = [0, 3], tapping row 3 leaves [0], where remove(3)
                // would aim at index 3.
                if (checked.contains(position)) {
                    checked.remove(Integer.valueOf(position));
                } else {
                    checked.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user the staff list is never requested and stays empty.
        if (userLocalObj != null) {
            HttpUtil.newEmployeeTasks(Integer.parseInt(userLocalObj.getPropertyId()), "SBWX", "", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                        List<JsonElement> list = new ArrayList<>();
                        // "rows" comes back as a string, is parsed into a JSON array and copied
                        // into a new list.
                        for (JsonElement row : JsonParser.parseString(JSONParser.getStringFromJsonString("rows", result)).getAsJsonArray()) {
                            list.add(row);
                        }
                        adapter.setNewData(list);
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_equipment_paidan:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_paidan_sure:
                // At least one executor is required before anything is sent.
                if (checked.isEmpty()) {
                    showToast("请选择执行人");
                    return;
                }
                StringBuilder executors = new StringBuilder();
                // Ids follow tap order, not list order: tapping rows 2 then 0 gives row 2's
                // userId, a comma, then row 0's. Here "userId" is read as a string.
                for (int position : checked) {
                    executors.append(executors.length() == 0 ? "" : ",").append(adapter.getData().get(position).getAsJsonObject().get("userId").getAsString());
                }
                LoadingDialogUtils.createLoadingDialog(mActivity).show();
                // A missing "inspectionDetailsId" goes out as -1; the time slot is the same string
                // shown in the header.
                HttpUtil.equpmentDispatch(getIntent().getIntExtra("inspectionDetailsId", -1), executors.toString(), getIntent().getStringExtra("timeSlot"), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        // The msg is shown for any code, but the screen closes only on "200", so
                        // the choices survive a rejected dispatch.
                        showToast(JSONParser.getStringFromJsonString("msg", result));
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            ActivityTaskManeger.getInstance().closeActivity(mActivity);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
                break;
        }
    }
}
