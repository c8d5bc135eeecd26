/*
 * Lets the user pick exactly one staff member and reassign the visit to them. init wires the two
 * clicks, shows the visit time and loads the staff list from newEmployeeTasks (the property id and
 * "RWLB") into a single-choice adapter. The choice lives in checkedPosition, which both row
 * binding and the confirm click read. Confirming sends the visit id and the chosen row's userId
 * through detailReassign and, on code "200", closes SpiritualReassignmentActivity and then this
 * screen.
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
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 改派: hands a 心灵关心 visit ("mealOrderDetailsId", at "nextTime") to another member of staff.
 */
@ContentView(R.layout.activity_assigned_repair_order)
public class AssignedRepairOrderActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_assigned)
    private FrameLayout fl_back_assigned;
    @ViewInject(R.id.tv_next_time)
    private TextView tv_next_time;
    @ViewInject(R.id.rv_assigned_staff)
    private RecyclerView rv_assigned_staff;
    @ViewInject(R.id.tv_assigned_sure)
    private TextView tv_assigned_sure;
    /**
     * Holds the raw JSON rows as returned; each row must carry "userName" for display and "userId"
     * for the reassignment request.
     */
    private BaseQuickAdapter<JsonElement, BaseViewHolder> adapter;
    /**
     * Adapter position of the one chosen row; -1 means nothing is chosen yet, which the confirm
     * click rejects.
     */
    private int checkedPosition = -1;

    @Override
    protected void init() {
        fl_back_assigned.setOnClickListener(this);
        tv_assigned_sure.setOnClickListener(this);
        tv_next_time.setText("上门时间：" + getIntent().getStringExtra("nextTime"));
        adapter = new BaseQuickAdapter<JsonElement, BaseViewHolder>(R.layout.assigned_staff_item) {
            @Override
            protected void convert(BaseViewHolder helper, JsonElement item) {
                helper.setText(R.id.tv_staff_name, item.getAsJsonObject().get("userName").getAsString());
                // Both the selected state and the tick are worked out from checkedPosition on
                // every bind, so a full refresh is enough to move the mark.
                helper.getView(R.id.tv_staff_name).setSelected(helper.getAdapterPosition() == checkedPosition);
                helper.setText(R.id.tv_staff_check, helper.getAdapterPosition() == checkedPosition ? "✔" : "");
            }
        };
        rv_assigned_staff.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_assigned_staff.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A tap replaces the previous choice, and the full rebind clears the old tick:
                // tapping row 3 after row 1 moves the tick from row 1 to row 3.
                checkedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user the list is never requested, so it stays empty and every confirm
        // ends at the no-selection toast.
        if (userLocalObj != null) {
            HttpUtil.newEmployeeTasks(Integer.parseInt(userLocalObj.getPropertyId()), "RWLB", "", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // Only code "200" fills the list; any other code, like onFailure, leaves the
                    // list as it was and shows nothing.
                    if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                        // "rows" comes back as a string and is parsed again into a JSON array,
                        // whose elements are copied into a fresh list for setNewData.
                        JsonArray rows = JsonParser.parseString(JSONParser.getStringFromJsonString("rows", result)).getAsJsonArray();
                        List<JsonElement> list = new ArrayList<>();
                        for (JsonElement row : rows) {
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
            case R.id.fl_back_assigned:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_assigned_sure:
                if (checkedPosition < 0) {
                    showToast("请选择执行人");
                    return;
                }
                // The loading dialog is closed in both callbacks, so it never outlives the
                // request.
                LoadingDialogUtils.createLoadingDialog(mActivity).show();
                // The stored position indexes the adapter's current data; "userId" is read as an
                // int here.
                int executorId = adapter.getData().get(checkedPosition).getAsJsonObject().get("userId").getAsInt();
                // A missing "mealOrderDetailsId" extra is sent as -1.
                HttpUtil.detailReassign(getIntent().getIntExtra("mealOrderDetailsId", -1), executorId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        // The server's msg is shown whatever the code; the screens close only on
                        // "200".
                        showToast(JSONParser.getStringFromJsonString("msg", result));
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            // Any open SpiritualReassignmentActivity is closed as well, so going
                            // back does not return to it.
                            ActivityTaskManeger.getInstance().closeActivity(SpiritualReassignmentActivity.class);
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
