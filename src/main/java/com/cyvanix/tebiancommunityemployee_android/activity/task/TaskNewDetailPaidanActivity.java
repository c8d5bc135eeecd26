/*
 * Dispatches an existing repair order. It loads the staff for the property and the "TASK_COOD"
 * module, lets the user tick any number of them, and sends their ids with the "TASK_ID",
 * "urgentType" and "repairTime" extras to HttpUtil.repairServiceDispatch. init wires the buttons
 * and calls loadDepartmentStaff only when a signed-in user exists; that call builds staffAdapter
 * and keeps rows. The confirm button reads the ticked positions from staffAdapter, maps them to
 * user ids in rows and calls dispatch. After a "200" dispatch every tracked activity is closed and
 * MainActivity is started.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.TaskNewPaidanAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskNewPaidanObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.OnMultiClickListener;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 报修单派单: picks the staff of the order's module (TASK_COOD, "BXMK") and dispatches the existing
 * order TASK_ID to them with the urgency and work hours chosen on EquipmentTaskServiceDetailActivity.
 */
@ContentView(R.layout.activity_task_new_detail_paidan)
public class TaskNewDetailPaidanActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rv_xunluodian_order)
    private RecyclerView rv_xunluodian_order;
    @ViewInject(R.id.tv_door_time_detail)
    private TextView tv_door_time_detail;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.fl_back_task)
    private FrameLayout fl_back_task;
    /**
     * The staff list as the server returned it. staffAdapter's checked positions are indexes into
     * this same list, so the two must stay in step.
     */
    private List<TaskNewPaidanObj.RowsBean> rows;
    /**
     * Null until the staff request succeeds; the confirm handler checks for this before reading
     * selections.
     */
    private TaskNewPaidanAdapter staffAdapter;
    private UserLocalObj userLocalObj;

    @Override
    protected void init() {
        fl_back_task.setOnClickListener(this);
        // The confirm button has its own listener; onClick only handles back.
        tv_sure.setOnClickListener(onMultiClickListener);
        userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user there is no property id, so the staff list is never requested and
        // confirm always reports that nobody is chosen.
        if (userLocalObj != null) {
            loadDepartmentStaff();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back_task) {
            finish();
        }
    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (v.getId() == R.id.tv_sure) {
                // This covers both a staff list that never loaded and one with nobody ticked.
                if (staffAdapter == null || staffAdapter.getAllCheckPosition().size() == 0) {
                    showToast("请选择要派单的人");
                    return;
                }
                List<Integer> allCheckPosition = staffAdapter.getAllCheckPosition();
                StringBuilder sb = new StringBuilder();
                // Each ticked position is looked up in rows and its user id appended with a
                // trailing comma; for example, positions 0 and 2 holding user ids 5 and 9 give
                // "5,9,".
                for (int i = 0; i < allCheckPosition.size(); i++) {
                    sb.append(rows.get(allCheckPosition.get(i)).getUserId() + ",");
                }
                dispatch(sb.toString());
            }
        }
    };

    private void dispatch(String executors) {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Missing TASK_ID and urgentType extras become -1, a missing repairTime becomes null, and
        // all are sent as they are.
        HttpUtil.repairServiceDispatch(getIntent().getIntExtra("TASK_ID", -1), getIntent().getIntExtra("urgentType", -1),
                getIntent().getStringExtra("repairTime"), executors, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("repairServiceDispatch", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("派单成功");
                            // The other activities are closed before MainActivity is started, so
                            // the new MainActivity is not among those closed.
                            ActivityTaskManeger.getInstance().closeAllActivity();
                            startAty(MainActivity.class);
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", result));
                        }
                    }

                    @Override
                    public void onFailure(String strErrorMsg) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    /**
     * 加载部门员工
     */
    private void loadDepartmentStaff() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The property id, stored as a string, is parsed to int, and TASK_COOD picks the module
        // whose staff are listed.
        HttpUtil.newEmployeeTasks(Integer.parseInt(userLocalObj.getPropertyId()), getIntent().getStringExtra("TASK_COOD"), "",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("newEmployeeTasks", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            rows = JSONParser.JSON2Object(result, TaskNewPaidanObj.class).getRows();
                            // The adapter takes rows.size() when it is built, so it can be created
                            // only after rows is known.
                            staffAdapter = new TaskNewPaidanAdapter(R.layout.activity_tasknew_paidan_item, mActivity, rows.size(), -1);
                            rv_xunluodian_order.setLayoutManager(new LinearLayoutManager(mActivity));
                            rv_xunluodian_order.setAdapter(staffAdapter);
                            staffAdapter.setNewData(rows);
                            staffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // After the adapter's AllLesel call for the tapped position,
                                    // the counter is rebuilt from getAllCheckPosition, the same
                                    // list confirm reads.
                                    staffAdapter.AllLesel(position);
                                    tv_door_time_detail.setText("已选：" + staffAdapter.getAllCheckPosition().size());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String strErrorMsg) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }
}
