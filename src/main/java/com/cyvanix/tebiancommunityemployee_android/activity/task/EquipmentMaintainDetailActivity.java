/*
 * Shows one repair order and lets the assigned executor accept it. init sets up the toolbar, shows
 * the accept button only for "TASK_STATUS" 2 with "contains" true, then loads the details. The
 * loaded TaskDetailsObj is kept in taskDetailsObj, and the record button reads the equipment id
 * and name from it. The detail rows go into an EquipmentTaskServiceAllExpentAdapter, whose phone
 * callback opens a PropertyPhoneDialog. Accepting calls repairServiceOrderRepair with the task id
 * and closes the screen on code "200".
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.MaintenanceRecordActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentTaskServiceAllExpentAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskDetailsObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.PropertyPhoneDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设备维修单详情（待派单 1、待接单 2）：详情（getTaskDetails）、设备的检维修记录（MaintenanceRecordActivity）；
 * 待接单且自己是执行人（"contains"）时可"接单"（repairServiceOrderRepair）。
 */
@ContentView(R.layout.activity_equipment_maintain_detail)
public class EquipmentMaintainDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.tool_right)
    private LinearLayout tool_right;
    @ViewInject(R.id.tv_tool_right)
    private TextView tv_tool_right;
    @ViewInject(R.id.task_details_title)
    private TextView task_details_title;
    @ViewInject(R.id.task_details_date)
    private TextView task_details_date;
    @ViewInject(R.id.task_details_recyclerview)
    private RecyclerView task_details_recyclerview;
    @ViewInject(R.id.tv_accept)
    private TextView tv_accept;
    /**
     * Stays null until the details load with code "200"; the record button checks for this.
     */
    private TaskDetailsObj taskDetailsObj;

    @Override
    protected void init() {
        tool_title.setText("设备维修");
        tv_tool_right.setText("记录");
        tool_back.setOnClickListener(this);
        tool_right.setOnClickListener(this);
        tool_right.setVisibility(View.VISIBLE);
        tv_accept.setOnClickListener(this);
        // Both conditions must hold; missing extras default to -1 and false, so the button stays
        // hidden.
        tv_accept.setVisibility(getIntent().getIntExtra("TASK_STATUS", -1) == 2
                && getIntent().getBooleanExtra("contains", false) ? View.VISIBLE : View.GONE);
        getTaskDetails();
    }

    private void getTaskDetails() {
        // Sends the user id, "TASK_ID", "TASK_COOD", "TASK_STATUS" and a final 0, as written.
        HttpUtil.getTaskDetails(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()),
                getIntent().getIntExtra("TASK_ID", -1), getIntent().getStringExtra("TASK_COOD"),
                getIntent().getIntExtra("TASK_STATUS", -1), 0, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            taskDetailsObj = JSONParser.JSON2Object(json, TaskDetailsObj.class);
                            task_details_title.setText("订单号：" + taskDetailsObj.getObject().getCode());
                            task_details_date.setText(taskDetailsObj.getObject().getDate());
                            // A new adapter and layout manager are set each time the details load.
                            EquipmentTaskServiceAllExpentAdapter adapter = new EquipmentTaskServiceAllExpentAdapter(mActivity);
                            task_details_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
                            task_details_recyclerview.setAdapter(adapter);
                            adapter.setData(taskDetailsObj.getObject().getResult());
                            adapter.setSubClickListener(new EquipmentTaskServiceAllExpentAdapter.OnItemSubClickListener() {
                                @Override
                                public void onItemSubClick(String phone) {
                                    // Each tap on a phone entry opens a new dialog for that
                                    // number.
                                    new PropertyPhoneDialog(mActivity, R.style.Dialog_Msg_two, phone).show();
                                }

                                // Left empty, so an equipment-type tap in the list does nothing on
                                // this screen.
                                @Override
                                public void onEquipmentType() {
                                }
                            });
                        } else {
                            // On any other code the list stays empty and taskDetailsObj stays
                            // null, so the record button keeps doing nothing.
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    // A network failure is silent: no toast, and no loading state to clear.
                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                finish();
                break;
            case R.id.tool_right:
                // Before the details arrive, or if they failed, the tap is ignored.
                if (taskDetailsObj == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, MaintenanceRecordActivity.class);
                // The equipment id is sent under the key "equipmentMaintenanceId".
                intent.putExtra("equipmentMaintenanceId", taskDetailsObj.getObject().getEquipmentId());
                intent.putExtra("name", taskDetailsObj.getObject().getEquipmentName());
                startActivity(intent);
                break;
            case R.id.tv_accept:
                // Accepting uses the "TASK_ID" extra directly, not the loaded details, so it does
                // not wait for them.
                HttpUtil.repairServiceOrderRepair(getIntent().getIntExtra("TASK_ID", -1), new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            showToast("接单成功");
                            // The screen closes only on success; an error code shows the msg and
                            // leaves the button in place.
                            finish();
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
                break;
        }
    }
}
