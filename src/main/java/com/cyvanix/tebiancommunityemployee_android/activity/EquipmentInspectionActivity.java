/*
 * Shows the property's equipment inspections as a list and opens the dispatch detail screen for a
 * tapped row. init wires the back button and the adapter once. onResume also runs after returning
 * from the detail screen, and each time it reloads the whole list from the server with the stored
 * user's id and property id. The adapter's data is the one list shared by row rendering and the
 * click handler, which reads the row at the tapped position.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunjianPaidanDetail02Activity;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentInspectioOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设备巡检 (workbench entry "work_inspection"): the inspections of the property; a row opens its
 * dispatch detail.
 */
@ContentView(R.layout.activity_equipment_inspection)
public class EquipmentInspectionActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_inspection)
    private FrameLayout fl_back_inspection;
    @ViewInject(R.id.rv_inspection)
    private RecyclerView rv_inspection;
    /**
     * Holds the rows from the last successful load; setNewData replaces it whole and nothing is
     * ever appended.
     */
    private BaseQuickAdapter<EquipmentInspectioOneObj, BaseViewHolder> adapter;

    @Override
    protected void init() {
        fl_back_inspection.setOnClickListener(this);
        adapter = new BaseQuickAdapter<EquipmentInspectioOneObj, BaseViewHolder>(R.layout.inspection_item) {
            @Override
            protected void convert(BaseViewHolder helper, EquipmentInspectioOneObj item) {
                helper.setText(R.id.tv_inspection_name, item.getInspectionName());
                helper.setText(R.id.tv_inspection_code, item.getCode());
                helper.setText(R.id.tv_inspection_time, item.getInspectionTime());
                // Maps the status code to a label: 1 gives 待派单, 2 gives 待接单, and every other
                // value, 0 included, falls through to 待巡.
                helper.setText(R.id.tv_inspection_status, item.getStatus() == 1 ? "待派单" : item.getStatus() == 2 ? "待接单" : "待巡");
            }
        };
        rv_inspection.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_inspection.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads from the adapter's current data, so position indexes the list last set in
                // onResume.
                EquipmentInspectioOneObj obj = adapter.getData().get(position);
                Intent intent = new Intent(mActivity, XunjianPaidanDetail02Activity.class);
                intent.putExtra("inspectionDetailsId", obj.getInspectionDetailsId());
                intent.putExtra("status", obj.getStatus());
                intent.putExtra("position", position);
                // Along with the id, status and position sent as separate extras, the whole row
                // goes too, which compiles only because the row type can be stored in an Intent.
                intent.putExtra("obj", obj);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // Without a stored user record no request is made and the list keeps whatever it showed
        // before.
        if (userLocalObj == null) {
            return;
        }
        // Both callbacks close this dialog, so a failed request does not leave it on screen.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Both ids are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException before any request is sent.
        HttpUtil.equpmentLoadAllForApp(Integer.parseInt(userLocalObj.getUserId()), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // Only a body whose code field is the string "200" replaces the rows; any other
                // code keeps the previous list and shows no message.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    // Gson needs a TypeToken to build a generic List, because
                    // List<EquipmentInspectioOneObj> cannot be passed as a plain class.
                    List<EquipmentInspectioOneObj> rows = new Gson().fromJson(JSONParser.getStringFromJsonString("rows", result),
                            new TypeToken<List<EquipmentInspectioOneObj>>() {
                            }.getType());
                    adapter.setNewData(rows);
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back_inspection) {
            ActivityTaskManeger.getInstance().closeActivity(mActivity);
        }
    }
}
