/*
 * Lets a staff member pick employees from a department list and send a task to them. On start it
 * reads the stored local user and loads the staff list. Each tap on a row passes its position to
 * the adapter, and a label shows how many positions the adapter reports as checked. On confirm,
 * the checked rows' user IDs are joined into one string and sent by one of three requests, chosen
 * by which intent extras are present: equipment repair, routine task creation or a repair
 * dispatch. With a cruiser extra, a patrol spot is signed in first and a number from its reply is
 * passed along. A successful final request closes all tracked activities and opens MainActivity.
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
import com.cyvanix.tebiancommunityemployee_android.bean.PatrolspotByCodeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskNewPaidanObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.OnMultiClickListener;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <pre>
 *     desc   : 新建任务，派单
 *  </pre>
 */
@ContentView(R.layout.activity_task_new_paidan)
public class TaskNewPaidanActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rv_xunluodian_order)
    private RecyclerView rv_xunluodian_order;
    @ViewInject(R.id.tv_door_time_detail)
    private TextView tv_door_time_detail;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.fl_back_task)
    private FrameLayout fl_back_task;
    /**
     * Staff rows from the last successful load; the adapter's checked positions are indexes into
     * this list, so the two have to stay in step.
     */
    private List<TaskNewPaidanObj.RowsBean> rows;
    private TaskNewPaidanAdapter staffAdapter;
    /**
     * Default to 2 and 1. initData changes both only for the typeCode values GGWXLX (2 and 2) and
     * JJWXLX (1 and 1), and only dispatch sends them.
     */
    private int userType = 2;
    private int repairType = 1;
    /**
     * Filled from the obj extra only on the cruiser path, just before signInPatrolSpot reads its
     * code.
     */
    private PatrolspotByCodeObj obj;
    private UserLocalObj userLocalObj;
    /**
     * Rebuilt on each confirm with the checked rows, in the order the adapter reports their
     * positions.
     */
    private List<TaskNewPaidanObj.RowsBean> lists;

    /**
     * Wires the listeners and picks the task types before loading staff; if no local user is
     * stored, no list is loaded, the adapter stays null and confirm does nothing.
     */
    @Override
    protected void init() {
        initData();
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            loadDepartmentStaff("");

        }
    }

    private void initData() {
        fl_back_task.setOnClickListener(this);
        tv_sure.setOnClickListener(onMultiClickListener);
        // Any other typeCode, or none, keeps the defaults userType 2 and repairType 1.
        if (getIntent().getStringExtra("typeCode") != null) {
            String typeCode = getIntent().getStringExtra("typeCode");
            if (typeCode.equals("GGWXLX")) {
                userType = 2;
                repairType = 2;
            } else if (typeCode.equals("JJWXLX")) {
                userType = 1;
                repairType = 1;
            }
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
                // Until the staff list has loaded there is no one to dispatch to.
                if (staffAdapter == null) {
                    return;
                }
                // With a cruiser extra the request waits for a patrol spot sign-in whose reply
                // supplies the point; otherwise it is sent at once with point -1.
                if (getIntent().getStringExtra("cruiser") != null) {
                    // The spot is signed in only for a dispatch, so someone must be picked first.
                    if (staffAdapter.getAllCheckPosition().size() == 0) {
                        showToast("请选择要派单的人");
                        return;
                    }
                    obj = (PatrolspotByCodeObj) getIntent().getSerializableExtra("obj");
                    String url = getIntent().getStringExtra("url");
                    // The user is read again because signInPatrolSpot parses its user ID; if none
                    // is stored, the click does nothing.
                    userLocalObj = ConstantParser.getUserLocalObj();
                    if (userLocalObj != null) {
                        signInPatrolSpot(url);
                    }
                } else {
                    allCheckPosition(-1);

                }
            }

        }
    };
    /**
     * Replaced on each list tap by what the adapter reports; the method of the same name reads the
     * adapter directly through a local variable instead.
     */
    private List allCheckPosition = new ArrayList<>();

    /**
     * Turns the adapter's checked positions into a user ID string and sends it with point, which
     * is -1 unless a patrol sign-in supplied it; with nothing checked it only shows a toast.
     */
    private void allCheckPosition(int point) {
        List<Integer> allCheckPosition = staffAdapter.getAllCheckPosition();
        if (allCheckPosition.size() > 0) {
            lists = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // Each ID gets a trailing comma: checked positions 0 and 2 holding user IDs 5 and 9
            // give "5,9,".
            for (int i = 0; i < allCheckPosition.size(); i++) {
                int position = allCheckPosition.get(i);
                rows.get(position).getUserName();
                sb.append(rows.get(position).getUserId() + ",");
                lists.add(rows.get(position));
            }
            // The same extras chose the department code in loadDepartmentStaff, so the request
            // matches the list the staff came from; sbwx wins over rcrw when both are present.
            if (getIntent().getStringExtra("sbwx") != null) {
                sbwx(sb.toString(), point);
            } else if (getIntent().getStringExtra("rcrw") != null) {
                rcrwHttp(sb.toString(), point);
            } else {
                dispatch(sb.toString(), point);
            }
        } else {
            showToast("请选择要派单的人");
        }
    }

    /**
     * Creates a routine task for the chosen staff from details passed in the intent; a reply code
     * other than 200 only closes the loading dialog.
     */
    private void rcrwHttp(String sb, int point) {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // A missing categoryId is sent as the string "-1", and a missing urgentType as -1.
        HttpUtil.workTaskManagerAdd(userLocalObj.getPropertyId(), getIntent().getIntExtra("categoryId", -1) + "",
                userLocalObj.getUserId(), getIntent().getStringExtra("remark"), sb, (List<String>) getIntent().getSerializableExtra("flist"),
                getIntent().getIntExtra("urgentType", -1), getIntent().getStringExtra("repairTime"), point, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("rcrw", result);
                        // Success is judged only by the reply's code field being the string "200".
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("新建成功");
                            ActivityTaskManeger.getInstance().closeAllActivity();
                            startAty(MainActivity.class);
                        }
                    }

                    @Override
                    public void onFailure(String strErrorMsg) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    /**
     * Sends the equipment repair task to the chosen staff; with a wuxiao extra, success chains a
     * second request instead of finishing here.
     */
    private void sbwx(String sb, int point) {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Property and user IDs go through Integer.parseInt, which throws NumberFormatException if
        // either is not a plain integer.
        HttpUtil.sbwxTaskChange(getIntent().getIntExtra("equipmentMaintenanceId", -1), Integer.parseInt(userLocalObj.getPropertyId()), Integer.parseInt(userLocalObj.getUserId()),
                sb, getIntent().getIntExtra("urgentType", -1), getIntent().getStringExtra("repairRemark"), getIntent().getStringExtra("repairPhoto"), getIntent().getStringExtra("repairTime"),
                point, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("pictureUp", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            if (getIntent().getStringExtra("wuxiao") != null) {
                                repairServiceModify();
                            } else {
                                showToast("操作成功");
                                ActivityTaskManeger.getInstance().closeAllActivity();
                                startAty(MainActivity.class);
                            }

                        } else {
                            // Any other code shows the reply's msg field and leaves the screen
                            // open for another try.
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
     * Second step of the wuxiao path: updates the task given by TASK_ID, sending -1 if that extra
     * is missing, and finishes the flow on code 200; unlike the other requests it reports a failed
     * call with a toast.
     */
    private void repairServiceModify() {
        // The caller has already closed the loading dialog, so this request runs without one.
        HttpUtil.repairServiceModify(getIntent().getIntExtra("TASK_ID", -1), 8, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("repairServiceModify", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("操作成功");
                    ActivityTaskManeger.getInstance().closeAllActivity();
                    startAty(MainActivity.class);

                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String strErrorMsg) {
                showToast("网络错误");
            }
        });

    }

    /**
     * Sends the repair dispatch, the route taken when neither sbwx nor rcrw is present, using the
     * userType and repairType set from typeCode.
     */
    private void dispatch(String sb, int point) {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Missing int extras such as selectRepairType, user_id and houseId are sent as -1.
        HttpUtil.taskNewBaoxiu03(userType, repairType, Integer.parseInt(userLocalObj.getPropertyId()),
                getIntent().getIntExtra("selectRepairType", -1), getIntent().getIntExtra("urgentType", -1), getIntent().getStringExtra("userRemark"),
                (List<String>) getIntent().getSerializableExtra("flist"), getIntent().getIntExtra("user_id", -1), getIntent().getIntExtra("houseId", -1), getIntent().getStringExtra("repairTime"),
                sb, point, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("派单成功");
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
    private void loadDepartmentStaff(String realName) {
        // The dialog is closed in both callbacks; a code other than 200 leaves the list empty and
        // the adapter null, so confirm does nothing.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Department code follows the same extras that route the confirm request: SBWX for sbwx,
        // RWLB for rcrw, otherwise BXMK.
        String bmid = "BXMK";
        if (getIntent().getStringExtra("sbwx") != null) {
            bmid = "SBWX";
        } else if (getIntent().getStringExtra("rcrw") != null) {
            bmid = "RWLB";
        }

        // realName is passed to the request as given; init passes an empty string.
        HttpUtil.newEmployeeTasks(Integer.parseInt(userLocalObj.getPropertyId()), bmid, realName,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("newEmployeeTasks", result);

                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            TaskNewPaidanObj taskNewPaidanObj = JSONParser.JSON2Object(result, TaskNewPaidanObj.class);
                            rows = taskNewPaidanObj.getRows();

                            // 部门员工
                            staffAdapter = new TaskNewPaidanAdapter(R.layout.activity_tasknew_paidan_item, mActivity, rows.size(), getIntent().getIntExtra("executorCount", -1));
                            // The adapter just built gets the row count and the executorCount
                            // extra, which is -1 when absent.
                            rv_xunluodian_order.setLayoutManager(new LinearLayoutManager(mActivity));
                            rv_xunluodian_order.setAdapter(staffAdapter);
                            staffAdapter.setNewData(rows);
                            staffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The adapter owns the selection; the field and the count
                                    // label are refreshed from it after every tap, so two checked
                                    // rows show 已选：2.
                                    staffAdapter.AllLesel(position);
                                    allCheckPosition = staffAdapter.getAllCheckPosition();
                                    tv_door_time_detail.setText("已选：" + allCheckPosition.size());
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

    /**
     * Signs in the patrol spot from the obj extra, with the url extra and the user's ID, and runs
     * the dispatch only after code 200. No loading dialog is opened here, yet each reply still
     * calls closeLoadingDialog.
     */
    private void signInPatrolSpot(String url) {
        // obj must be present in the intent, since its code is read here.
        HttpUtil.patroldetailsSignlnYC(Integer.parseInt(userLocalObj.getUserId()), obj.getObject().getCode(), 2, getIntent().getIntExtra("patrolDetailsId", -1)
                , url, "", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("patroldetails", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            // The "object" field of the reply is parsed as an int and becomes the
                            // point for the dispatch request. A non-numeric value throws
                            // NumberFormatException. The dispatch, once it succeeds, closes the
                            // flow and returns to MainActivity.
                            String object = JSONParser.getStringFromJsonString("object", result);
                            allCheckPosition(Integer.parseInt(object));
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
}
