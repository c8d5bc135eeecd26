/*
 * Shows one task or repair order fetched from the server and lets the user act on it from a single
 * bottom button. getTaskDetails loads the order into a nested list and sets some header icons.
 * initData reads the intent extras and permission flags and turns the bottom bar into one of four
 * actions: "完成", "催办", "通过" or "评分". onClick later branches on that button text. For "完成", up to
 * three photos are kept in path and files, which stay in the same order; pictureUp uploads them
 * and then calls one of three submit methods, chosen by the "tags" extra. init runs initPermission
 * before initData because initData reads the permission flags.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentTaskServiceAllExpentAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.MerchantPhotoAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.PopwindowAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.ChooseManObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.PopwindowObj;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskDetailsObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionTwoObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.GlideEngine;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.ViewUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.BottomMenuDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.ChooseManDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.MaintenanceOccupyDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.PropertyPhoneDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskSelectDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskServiceDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskServiceOrderServiceDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskServiceToushuHousDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 日常任务、单据完成
 */
@ContentView(R.layout.activity_task_finish_order)
public class TaskFinishOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when tongguo prints the approval response.
     */
    private static final String TAG = TaskFinishOrderActivity.class.getSimpleName();
    /**
     * Toolbar back arrow; onClick finishes the activity without any result.
     */
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    // 工单名称
    @ViewInject(R.id.task_details_title)
    private TextView task_details_title;
    // 时间
    @ViewInject(R.id.task_details_date)
    private TextView task_details_date;
    // 房屋 维修按钮
    @ViewInject(R.id.iv_house_repair)
    private ImageView iv_house_repair;
    // 投诉
    @ViewInject(R.id.iv_toushu)
    private ImageView iv_toushu;
    // 房屋维修 跟进
    @ViewInject(R.id.iv_order_housed)
    private ImageView iv_order_housed;
    // 二级菜单 集合
    @ViewInject(R.id.task_details_recyclerview)
    private RecyclerView task_details_recyclerview;
    /**
     * Prompt label above the solution input. Every blocking mode in initData hides it
     * ("just_look", "cuiban", "heicha", "pingfeng", "biaojiwuxiao", "gezhi"), and only the "tags"
     * branch shows it.
     */
    @ViewInject(R.id.task_new_shebei_inputTipe)
    private TextView task_new_shebei_inputTipe;
    /**
     * Solution text. The "完成" path rejects it when blank after trimming, and each of the three
     * submit methods sends the trimmed text.
     */
    @ViewInject(R.id.task_new_shebei_input_ev)
    private EditText task_new_shebei_input_ev;
    /**
     * Photo grid backed by merchantPhotoAdapter. onItemClickListener treats the last cell as the
     * add button and every other cell as a preview.
     */
    @ViewInject(R.id.add_images_spiritual)
    GridView add_images_spiritual;
    /**
     * Its text is the mode switch. onClick and onEquipmentType compare it against fixed strings,
     * so the text set in initData decides which action a tap performs.
     */
    @ViewInject(R.id.task_details_bottom_next)
    private TextView task_details_bottom_next;
    /**
     * Prompt beside the action button; initData rewrites it for the reminder, approval, score and
     * invalid modes.
     */
    @ViewInject(R.id.task_details_bottom_tape)
    private TextView task_details_bottom_tape;
    /**
     * Tapping this row flips isOnOrTwo and then calls setCheckBoxSelected to redraw both options.
     */
    @ViewInject(R.id.ll_man)
    private LinearLayout ll_man;
    /**
     * Checked exactly when isOnOrTwo is true; equipmentInspectionSignin then sends isWarrantyOrder
     * 1.
     */
    @ViewInject(R.id.cb_man)
    private CheckBox cb_man;
    /**
     * Tapping this row also flips isOnOrTwo, so each of the two rows acts as a toggle rather than
     * a fixed choice.
     */
    @ViewInject(R.id.ll_fal_man)
    private LinearLayout ll_fal_man;
    /**
     * Checked when isOnOrTwo is false; that selection sends isWarrantyOrder 2 and shows
     * rl_get_money.
     */
    @ViewInject(R.id.cb_fal_man)
    private CheckBox cb_fal_man;
    // 维修金额
    @ViewInject(R.id.et_repairmoney)
    private EditText et_repairmoney;
    /**
     * Hidden in the cuiban, heicha, pingfeng, biaojiwuxiao and gezhi modes.
     */
    @ViewInject(R.id.tv_booten_context)
    private TextView tv_booten_context;
    /**
     * Visible only while isOnOrTwo is false, as setCheckBoxSelected decides.
     */
    @ViewInject(R.id.rl_get_money)
    private RelativeLayout rl_get_money;
    // 金额详情
    @ViewInject(R.id.rl_money_detail)
    private RelativeLayout rl_money_detail;
    /**
     * The yes and no money rows both flip isgetMoneyOrNo, and setCheckBoxMoney then redraws the
     * pair.
     */
    @ViewInject(R.id.ll_getmoney_yes)
    private LinearLayout ll_getmoney_yes;
    /**
     * Checked when isgetMoneyOrNo is true, through setCheckBoxMoney.
     */
    @ViewInject(R.id.cb_ll_getmoney_yes)
    private CheckBox cb_ll_getmoney_yes;
    /**
     * Tapping this row flips the same flag as the yes row.
     */
    @ViewInject(R.id.ll_getmoney_no)
    private LinearLayout ll_getmoney_no;
    /**
     * Checked when isgetMoneyOrNo is false.
     */
    @ViewInject(R.id.cb_ll_getmoney_no)
    private CheckBox cb_ll_getmoney_no;
    /**
     * Footer with the action button. It is hidden for "just_look" and "gezhi", and in "pingfeng"
     * mode unless the grade permission is held.
     */
    @ViewInject(R.id.rl_foot)
    private RelativeLayout rl_foot;
    // 驳回原因
    @ViewInject(R.id.tv_bohui)
    private TextView tv_bohui;
    /**
     * Container of the solution input, hidden together with it in the read-only modes.
     */
    @ViewInject(R.id.fl_edittext)
    private FrameLayout fl_edittext;
    // 电话显示
    @ViewInject(R.id.tv_phone_show)
    private TextView tv_phone_show;
    /**
     * Separator area hidden together with the photo grid in the read-only modes.
     */
    @ViewInject(R.id.fl_lines)
    private FrameLayout fl_lines;
    /**
     * Top-right menu trigger. initData always makes it visible, and each tap builds a new popup.
     */
    @ViewInject(R.id.tool_right)
    private LinearLayout tool_right;
    /**
     * Its visibility is set at many steps in initData. The later details response sets it again
     * from repairType and heicha, so once details load, that rule decides what shows.
     */
    @ViewInject(R.id.ll_zhibao)
    private LinearLayout ll_zhibao;

    /**
     * True only when a menu entry with code "work_repairservice_audit" has nonzero permission. It
     * stays false when the "menuChildList" extra is absent. It controls the reject link and the
     * "通过" button.
     */
    private boolean work_repairservice_audit;
    /**
     * Photo slots still free, computed as 3 minus the photos held. With one photo it is 2, which
     * caps the album picker's selection.
     */
    private int selectCount;
    private String danwei = "分钟";
    /**
     * True selects the cb_man side and false the cb_fal_man side. It changes through row taps and
     * direct checkbox changes, and it is sent as isWarrantyOrder 1 or 2.
     */
    private boolean isOnOrTwo = true;
    /**
     * When the cb_fal_man side is active, true shows rl_money_detail and false hides it.
     */
    private boolean isgetMoneyOrNo = true;
    /**
     * Held in a field so the menu entries' click handlers can dismiss the dialog after launching a
     * picker.
     */
    private BottomMenuDialog bottomMenuDialog03;
    /**
     * Read from ConstantParser just before upload; pictureUp takes the property id from it.
     */
    private UserLocalObj userLocalObj;
    /**
     * One File for each entry of path, in the same order. It is uploaded, sent by the submit calls
     * and handed to ShowPicActivity, so it must stay aligned with path.
     */
    private ArrayList<File> files = new ArrayList<>();
    private MerchantPhotoAdapter merchantPhotoAdapter;
    /**
     * Paths of the chosen photos, at most three. Deleting and adding update this list first, and
     * files follows it.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Replaced by a new PopupWindow on every top-right tap; its handlers dismiss whichever window
     * is current.
     */
    private PopupWindow popupWindow;
    /**
     * Task code from the details response, forwarded as "PingFeng_Cood" to the score screens. It
     * stays empty until details load.
     */
    private String pingfenCood = "";
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    private TaskSelectDialog taskSelectDialog;
    /**
     * Category id from the details response, forwarded as "TASK_CATEGORY_ID". It is 0 until
     * loaded.
     */
    private int categoryId = 0;
    /**
     * repairer comes from the details response and goes to the complaint-history dialog.
     * urgentType stays -1 until an urgency row is picked in taskNewBaoxiuType.
     */
    private int repairer, urgentType = -1;
    /**
     * The urgency row whose name matched the picked text.
     */
    private RepairTypeObj.RowsBean selectUrgentType;

    // 判重驳回
    private String bohui, heicha;
    /**
     * Set by each successful details response. The house-repair handlers read buildingId from it,
     * so they depend on at least one load having finished.
     */
    private TaskDetailsObj taskDetailsObj;
    /**
     * Filled from the menu code "work_maintenance_grade", not a code with this field's name. In
     * "pingfeng" mode it decides whether the footer shows.
     */
    private boolean work_repairservice_grade;

    /**
     * Walks the "menuChildList" extra once. When a code appears more than once, the last entry's
     * permission wins because each match overwrites the flag. Any permission value other than 0
     * counts as granted.
     */
    private void initPermission() {
        //获取用户权限
        List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean>
                menuChildList = (List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean>)
                getIntent().getSerializableExtra("menuChildList");
        getIntent().getIntExtra("TASK_STATUS", -1);
        if (menuChildList != null) {
            for (int i = 0; i < menuChildList.size(); i++) {
                if (menuChildList.get(i).getCode().equals("work_repairservice_audit")) {
                    if (menuChildList.get(i).getPermission() != 0) {
                        work_repairservice_audit = true;
                    } else {
                        work_repairservice_audit = false;
                    }
                } else if (menuChildList.get(i).getCode().equals("work_maintenance_grade")) {
                    if (menuChildList.get(i).getPermission() != 0) {
                        work_repairservice_grade = true;
                    } else {
                        work_repairservice_grade = false;
                    }
                }
            }
        }
    }

    @Override
    protected void init() {
        // Must run first, because initData reads both permission flags to choose button and link
        // visibility.
        initPermission();
        // Sets listeners and the screen mode synchronously. The details request below answers
        // later and can change some of the same views again.
        initData();
        // The request is asynchronous, so initEvent still runs before any response is handled.
        getTaskDetails();
        initEvent();
    }

    /**
     * Wires the checkboxes and the photo grid. files is reset here, so any photos must be added
     * after this runs.
     */
    private void initEvent() {
        // Keeps isOnOrTwo in step with direct taps on the checkbox. setCheckBoxSelected also
        // triggers this through setChecked, but it writes the value the flag already holds. For
        // example, with isOnOrTwo true, checking cb_man sets true and unchecking cb_fal_man also
        // sets true.
        cb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOnOrTwo = true;
                } else {
                    isOnOrTwo = false;
                }
            }
        });
        cb_fal_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOnOrTwo = false;
                } else {
                    isOnOrTwo = true;
                }
            }
        });
        files = new ArrayList<>();
        merchantPhotoAdapter = new MerchantPhotoAdapter(this);
        // position is checked against path.size() because the grid has one extra add cell. files
        // is rebuilt from scratch so both lists keep the same order. For example, removing index 1
        // from [a, b, c] leaves [a, c], and files becomes [File(a), File(c)].
        merchantPhotoAdapter.setDeleteOnclickListener(new MerchantPhotoAdapter.OnDeleteickListener() {
            @Override
            public void onDeleteClick(int position) {
                if (position < path.size()) {
                    path.remove(position);
                    files = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        File file = new File(path.get(i));
                        files.add(file);
                    }
                    // The adapter receives the path list, not files, so the grid shows what path
                    // holds.
                    merchantPhotoAdapter.updateUi(path);
                }
            }
        });
        add_images_spiritual.setAdapter(merchantPhotoAdapter);
        // The add-or-preview decision lives in onItemClickListener.
        add_images_spiritual.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Sends the user id, the "TASK_ID" extra (default -1), "TASK_COOD", "TASK_STATUS" and a fixed
     * 0. Integer.parseInt needs the stored user id to be a decimal integer string and otherwise
     * throws NumberFormatException. The service dialogs call this method again to refresh.
     */
    private void getTaskDetails() {
        HttpUtil.getTaskDetails(
                Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()),
                getIntent().getIntExtra("TASK_ID", -1),
                getIntent().getStringExtra("TASK_COOD"),
                getIntent().getIntExtra("TASK_STATUS", -1),
                0,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        Log.i("getTaskDetails", json);
                        // Only code "200" updates the screen. Other codes and onFailure leave the
                        // current content as it is.
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            taskDetailsObj = JSONParser.JSON2Object(json, TaskDetailsObj.class);
                            // get(0) assumes the result holds at least one group.
                            List<TaskDetailsObj.ObjectBean.ResultBean> resultBeanList = taskDetailsObj.getObject().getResult().get(0);
                            task_details_title.setText("订单号：" + taskDetailsObj.getObject().getCode());
                            task_details_date.setText(taskDetailsObj.getObject().getDate());
                            pingfenCood = taskDetailsObj.getObject().getTaskCood();
                            categoryId = taskDetailsObj.getObject().getCategoryId();
                            repairer = taskDetailsObj.getObject().getRepairer();
                            // A repairType of 1 shows the warranty row, except in the "heicha"
                            // mode that initData recorded.
                            if (taskDetailsObj.getObject().getRepairType() == 1 && heicha == null) {
                                ll_zhibao.setVisibility(View.VISIBLE);
                            } else {
                                ll_zhibao.setVisibility(View.GONE);
                            }

                            List<List<TaskDetailsObj.ObjectBean.ResultBean>> listList = taskDetailsObj.getObject().getResult();
                            // A new adapter is built on each refresh and replaces the previous
                            // one, so listeners set on the old adapter are dropped.
                            EquipmentTaskServiceAllExpentAdapter mEquipmentTaskServiceAllExpentAdapter =
                                    new EquipmentTaskServiceAllExpentAdapter(mActivity);
                            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
                            task_details_recyclerview.setLayoutManager(mLinearLayoutManager);
                            task_details_recyclerview.setAdapter(mEquipmentTaskServiceAllExpentAdapter);
                            // The whole nested list of groups is passed, not only the first group.
                            mEquipmentTaskServiceAllExpentAdapter.setData(listList);
                            mEquipmentTaskServiceAllExpentAdapter.setSubClickListener(new EquipmentTaskServiceAllExpentAdapter.OnItemSubClickListener() {
                                // 点击拨打电话
                                @Override
                                public void onItemSubClick(String string) {
                                    // The adapter supplies the string to dial; the dialog handles
                                    // the call.
                                    PropertyPhoneDialog propertyPhoneDialog = new PropertyPhoneDialog(mActivity, R.style.Dialog_Msg_two, string);
                                    propertyPhoneDialog.show();
                                }

                                // 编辑设备保修 点击宫格
                                @Override
                                public void onEquipmentType() {
                                    // Service editing opens only when the bottom button reads "派单"
                                    // or "完成"; in every other mode the tap does nothing.
                                    if (task_details_bottom_next.getText().equals("派单") || task_details_bottom_next.getText().equals("完成")) {
                                        TaskServiceDialog taskServiceDialog = new TaskServiceDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getIntExtra("TASK_ID", -1));
                                        taskServiceDialog.show();
                                        // 接口回调
                                        taskServiceDialog.setTVLoadingListener(new TaskServiceDialog.TVLoadingListener() {
                                            @Override
                                            public void onContent(String content) {
                                                // The chosen content goes to the adapter before the
                                                // refresh below rebuilds it.
                                                mEquipmentTaskServiceAllExpentAdapter.setTaskType(content);
                                                // Each callback path reloads the details so the list
                                                // reflects the change made in the dialog.
                                                getTaskDetails();
                                            }

                                            @Override
                                            public void onPublicNotice() {
                                                getTaskDetails();
                                            }

                                            @Override
                                            public void onShowDialog(MaintenanceOccupyDialog maintenanceDialog) {
                                                // The service dialog hands over this nested dialog;
                                                // the activity shows it and refreshes when it
                                                // reports content.
                                                maintenanceDialog.show();
                                                maintenanceDialog.setTVLoadingListener(new MaintenanceOccupyDialog.TVLoadingListener() {
                                                    @Override
                                                    public void onContent() {
                                                        getTaskDetails();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                            TaskDetailsObj.ObjectBean object = taskDetailsObj.getObject();
                            if (object.getIsFollowUp() == 1) {    //是否显示工单跟进
                                iv_order_housed.setVisibility(View.VISIBLE);
                            } else {
                                iv_order_housed.setVisibility(View.GONE);
                            }
                            if (object.getIsComplaint() == 1) {   //是否显示投诉历史
                                iv_toushu.setVisibility(View.VISIBLE);
                            } else {
                                iv_toushu.setVisibility(View.GONE);
                            }

                            // A non-null "rcrw" extra hides the house-repair icon, and the
                            // buildingId check below does not show it again.
                            if (getIntent().getStringExtra("rcrw") != null) {
                                iv_house_repair.setVisibility(View.GONE);
                            }

                            // The final visibility of iv_house_repair is decided here. It shows
                            // only when the order carries a nonzero buildingId, which its click
                            // handler passes on to TaskHelpActivity, and no "rcrw" or "tags" hid it.
                            if (object.getBuildingId() == 0) {
                                iv_house_repair.setVisibility(View.GONE);
                            } else if (getIntent().getStringExtra("rcrw") == null && getIntent().getStringExtra("tags") == null) {
                                iv_house_repair.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * Registers clicks, then sets the mode from intent extras in a fixed order. Later blocks
     * overwrite earlier ones. For example, with both "cuiban" and "biaojiwuxiao" present, the
     * button reads "催办" but is invisible, and the prompt reads "工单已标记无效".
     */
    private void initData() {
        tool_back.setOnClickListener(this);
        task_details_bottom_next.setOnClickListener(this);
        iv_house_repair.setOnClickListener(this);
        iv_order_housed.setOnClickListener(this);
        iv_toushu.setOnClickListener(this);
        ll_man.setOnClickListener(this);
        ll_fal_man.setOnClickListener(this);
        tv_bohui.setOnClickListener(this);
        ll_getmoney_yes.setOnClickListener(this);
        ll_getmoney_no.setOnClickListener(this);
        tool_right.setOnClickListener(this);
        // The menu trigger is visible in every mode.
        tool_right.setVisibility(View.VISIBLE);

        // Any non-null "maintain" value selects the task title; the "tags" and "SBWX" checks at
        // the end can overwrite it.
        String maintain = getIntent().getStringExtra("maintain");
        if (maintain != null) {
            tool_title.setText("任务详情");
        } else {
            tool_title.setText("报修详情");
        }

        // 设备维护 详情不显示（设备信息、拍照、不可编辑、）
        String justLook = getIntent().getStringExtra("just_look");
        // Any non-null "just_look" value gives a view-only screen with no footer, input or photos.
        if (justLook != null) {
            rl_foot.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
        } else {
            // The "tags" branch restores the editing views only for users without audit
            // permission.
            if (!work_repairservice_audit) {
                String tags = getIntent().getStringExtra("tags");
                if (tags != null) {
                    rl_foot.setVisibility(View.VISIBLE);
                    ll_zhibao.setVisibility(View.VISIBLE);
                    fl_edittext.setVisibility(View.VISIBLE);
                    task_new_shebei_inputTipe.setVisibility(View.VISIBLE);
                    tv_phone_show.setVisibility(View.VISIBLE);
                    add_images_spiritual.setVisibility(View.VISIBLE);
                    fl_lines.setVisibility(View.VISIBLE);
                }
            }
        }
        // 催办
        String cuiban = getIntent().getStringExtra("cuiban");
        // Reminder mode relabels the button and hides all editing views, including the reject
        // link.
        if (cuiban != null) {
            task_details_bottom_next.setText("催办");
            task_details_bottom_tape.setText("是否进行催办?");
            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
            tv_bohui.setVisibility(View.GONE);
        }
        // 判重驳回
        heicha = getIntent().getStringExtra("heicha");
        if (heicha != null) {
            task_details_bottom_next.setText("通过");
            // The approve button shows only with audit permission.
            if (work_repairservice_audit) {
                task_details_bottom_next.setVisibility(View.VISIBLE);
            } else {
                task_details_bottom_next.setVisibility(View.GONE);
            }
            task_details_bottom_tape.setText("工单是否完成？");
            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
            // Read here, and tongguo reads it after a successful approval.
            bohui = getIntent().getStringExtra("bohui");
        }
        // 工单评价
        String pingfeng = getIntent().getStringExtra("pingfeng");
        // Score mode shows the footer only with grade permission.
        if (pingfeng != null) {
            task_details_bottom_next.setText("评分");
            task_details_bottom_tape.setText("是否评价工单?");
            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
            if (work_repairservice_grade) {
                rl_foot.setVisibility(View.VISIBLE);
            } else {
                rl_foot.setVisibility(View.GONE);
            }
        } else {
            // Without "pingfeng", the text compared here is whatever an earlier block or the
            // layout left on the button.
            if (task_details_bottom_next.getText().equals("完成")) {
                tv_bohui.setVisibility(View.GONE);
            }
        }
        // Audit permission shows the reject link unless the button reads "完成" or reminder mode is
        // on. For example, in "heicha" mode the text is "通过", so the link shows.
        if (work_repairservice_audit) {  //权限隐藏不显示驳回
            if (!task_details_bottom_next.getText().equals("完成") && cuiban == null) {
                tv_bohui.setVisibility(View.VISIBLE);
            }
        }

        String biaojiwuxiao = getIntent().getStringExtra("biaojiwuxiao");
        if (biaojiwuxiao != null) {
            // INVISIBLE keeps the button's space in the layout while blocking taps, unlike GONE.
            task_details_bottom_next.setVisibility(View.INVISIBLE);
            task_details_bottom_tape.setText("工单已标记无效");
            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
        }
        // 个指
        String gezhi = getIntent().getStringExtra("gezhi");
        // Any non-null "gezhi" value hides the footer and all editing views.
        if (gezhi != null) {
            rl_foot.setVisibility(View.GONE);
            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
        }
        // The warranty row stays only for "BXMK". A missing "TASK_COOD" also hides it, because
        // equals on the literal returns false for null.
        if (!"BXMK".equals(getIntent().getStringExtra("TASK_COOD"))) {
            ll_zhibao.setVisibility(View.GONE);
        }

        String type = getIntent().getStringExtra("TASK_TYPE");
        // A non-empty "TASK_TYPE" overrides the previous step. It hides the row only for "公共报修"
        // and shows it for any other type, even for a code other than "BXMK".
        if (!TextUtils.isEmpty(type)) {
            ll_zhibao.setVisibility("公共报修".equals(type) ? View.GONE : View.VISIBLE);
        }
        // Any non-null "tags" value hides the house-repair icon and the warranty row and renames
        // the screen. pictureUp later uses the same extra to choose the submit call.
        if (getIntent().getStringExtra("tags") != null) {
            iv_house_repair.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            tool_title.setText("任务详情");
        }

        // Runs last, so the "SBWX" title overrides every earlier title choice.
        if ("SBWX".equals(getIntent().getStringExtra("TASK_COOD"))) {
            tool_title.setText("设备维修");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                finish();
                break;
            // 房屋保修
            case R.id.iv_house_repair:
                // Reads buildingId from taskDetailsObj, so this needs a details response already
                // loaded.
                Intent intent = new Intent(mActivity, TaskHelpActivity.class);
                intent.putExtra("title", "维修报价表");
                intent.putExtra("buildingId", taskDetailsObj.getObject().getBuildingId());
                startActivity(intent);
                break;
            // 房屋保修投诉历史
            case R.id.iv_toushu:
                // Passes repairer from the details response; before any load it is still 0.
                TaskServiceToushuHousDialog mTaskServiceToushuHousDialog =
                        new TaskServiceToushuHousDialog(mActivity, R.style.Dialog_Msg_two,
                                getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1), repairer);
                mTaskServiceToushuHousDialog.show();
                break;
            // 房屋保修工单跟进
            case R.id.iv_order_housed:
                TaskServiceOrderServiceDialog taskServiceOrderServiceDialog =
                        new TaskServiceOrderServiceDialog(mActivity, R.style.Dialog_Msg_two,
                                getIntent().getStringExtra("TASK_COOD"),
                                getIntent().getIntExtra("TASK_ID", -1));
                taskServiceOrderServiceDialog.show();
                break;
            case R.id.task_details_bottom_next:
                // Requires at least one photo, then a non-blank solution, before uploading. If no
                // local user object is available, the tap does nothing.
                if (task_details_bottom_next.getText().equals("完成")) {
                    if (files.size() <= 0) {
                        showToast("请上传图片");
                        return;
                    }
                    if (task_new_shebei_input_ev.getText().toString().trim().equals("")) {
                        showToast("请输入问题的解决方案");
                        return;
                    }
                    userLocalObj = ConstantParser.getUserLocalObj();
                    if (userLocalObj != null) {
                        pictureUp();
                    }
                } else if (task_details_bottom_next.getText().equals("催办")) {
                    // Asks the server for the people who can be reminded and shows them in a
                    // dialog.
                    repairServiceReminder();
                } else if (task_details_bottom_next.getText().equals("通过")) {
                    // Approves the order flagged in heicha mode.
                    tongguo();
                } else if (task_details_bottom_next.getText().equals("评分")) {
                    // Opens scoring with the code and category captured from the details response.
                    Intent intent2 = new Intent(TaskFinishOrderActivity.this, TaskScoreActivity.class);
                    intent2.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                    intent2.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                    intent2.putExtra("PingFeng_Cood", pingfenCood);
                    intent2.putExtra("TASK_CATEGORY_ID", categoryId);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_bohui:
                // Opens the reply screen titled for a reject reason, keyed by task id and code.
                Intent intent1 = new Intent(mActivity, TaskReplyActivity.class);
                intent1.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                intent1.putExtra("Title", "驳回原因");
                intent1.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                startActivity(intent1);
                break;
            // Flips the flag whatever its state. For example, true becomes false, and
            // setCheckBoxSelected then checks cb_fal_man and shows rl_get_money.
            case R.id.ll_man:
                if (isOnOrTwo) {
                    isOnOrTwo = false;
                } else {
                    isOnOrTwo = true;
                }
                setCheckBoxSelected();
                break;
            case R.id.ll_fal_man:
                // The same flip as the other row: a tap here also turns a false flag back to true.
                if (!isOnOrTwo) {
                    isOnOrTwo = true;
                } else {
                    isOnOrTwo = false;
                }
                setCheckBoxSelected();
                break;
            case R.id.ll_getmoney_yes:
                // Flips the money flag, and setCheckBoxMoney then redraws both checkboxes and the
                // detail area.
                if (isgetMoneyOrNo) {
                    isgetMoneyOrNo = false;
                } else {
                    isgetMoneyOrNo = true;
                }
                setCheckBoxMoney();
                break;
            case R.id.ll_getmoney_no:
                // The same flip as the yes row.
                if (!isgetMoneyOrNo) {
                    isgetMoneyOrNo = true;
                } else {
                    isgetMoneyOrNo = false;
                }
                setCheckBoxMoney();
                break;
            case R.id.tool_right:     //点击右上角按钮弹窗
                initPopupWindow();
                break;
        }
    }

    /**
     * Builds four fixed entries. The item handler matches on each entry's name text, so renaming
     * an entry means changing both places.
     */
    private void initPopupWindow() {
        List<PopwindowObj> dataSource = new ArrayList<>();
        PopwindowObj obj1 = new PopwindowObj();
        obj1.setName("核查标准");
        PopwindowObj obj2 = new PopwindowObj();
        obj2.setName("房屋保修");
        PopwindowObj obj3 = new PopwindowObj();
        obj3.setName("投诉历史");
        PopwindowObj obj4 = new PopwindowObj();
        obj4.setName("跟进记录");
        dataSource.add(obj1);
        dataSource.add(obj2);
        dataSource.add(obj3);
        dataSource.add(obj4);
        View contentView = View.inflate(this, R.layout.popup_listview, null);
        // A tap on empty space inside the popup content also closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    //销毁弹出框
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerView mRecyclerView = contentView.findViewById(R.id.listView);
        PopwindowAdapter mAdapter = new PopwindowAdapter(R.layout.my_item_view_popupwindow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(dataSource);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PopwindowObj> mycollections = adapter.getData();
                // Actions run only while the popup is still showing, and only after it has been
                // dismissed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    //销毁弹出框
                    popupWindow.dismiss();
                    //跳转新页面
                    if (mycollections.get(position).getName().equals("核查标准")) {
                        Intent intent2 = new Intent(mActivity, InspectionStandardActivity.class);
                        intent2.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                        intent2.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                        startActivity(intent2);
                    } else if (mycollections.get(position).getName().equals("房屋保修")) {
                        Intent intent = new Intent(mActivity, TaskHelpActivity.class);
                        intent.putExtra("title", "维修报价表");
                        // Uses the same buildingId path as the toolbar icon, so it also needs
                        // loaded details.
                        intent.putExtra("buildingId", taskDetailsObj.getObject().getBuildingId());
                        startActivity(intent);
                    } else if (mycollections.get(position).getName().equals("投诉历史")) {
                        TaskServiceToushuHousDialog mTaskServiceToushuHousDialog =
                                new TaskServiceToushuHousDialog(mActivity, R.style.Dialog_Msg_two,
                                        getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1), repairer);
                        mTaskServiceToushuHousDialog.show();
                    } else if (mycollections.get(position).getName().equals("跟进记录")) {
                        TaskServiceOrderServiceDialog taskServiceOrderServiceDialog =
                                new TaskServiceOrderServiceDialog(mActivity, R.style.Dialog_Msg_two,
                                        getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1));
                        taskServiceOrderServiceDialog.show();
                    }
                }
            }
        });

        //创建弹出框
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set alongside outside-touchable, so taps outside dismiss the
        // window on platform versions that require one.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // tool_right supplies only the window token. The popup is placed at the window's top-right
        // with offsets of 10dp and 50dp, converted to pixels.
        popupWindow.showAtLocation(tool_right, Gravity.TOP | Gravity.RIGHT, ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 50));
    }

    /**
     * Draws the money choice from isgetMoneyOrNo alone; the two checkboxes are always opposite.
     */
    private void setCheckBoxMoney() {
        if (isgetMoneyOrNo) {
            cb_ll_getmoney_yes.setChecked(true);
            cb_ll_getmoney_no.setChecked(false);
            rl_money_detail.setVisibility(View.VISIBLE);
        } else {
            cb_ll_getmoney_yes.setChecked(false);
            cb_ll_getmoney_no.setChecked(true);
            rl_money_detail.setVisibility(View.GONE);
        }
    }

    // 判重驳回 通过
    private void tongguo() {
        // Posts the user id, task code, task id and fixed status 6. On "200" it closes this
        // activity through ActivityTaskManeger. When bohui equals "false" and the "userType" extra
        // is not 1, it opens the repair score screen; a missing userType defaults to -1, which
        // counts as not 1.
        HttpUtil.taskTongguo(
                Integer.valueOf(ConstantParser.getUserLocalObj().getUserId()),
                getIntent().getStringExtra("TASK_COOD"),
                getIntent().getIntExtra("TASK_ID", -1),
                6,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtil.printJson(TAG, "通过", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            ActivityTaskManeger.getInstance().closeActivity(mActivity);
                            // bohui comes from the "bohui" extra read in the heicha block, which
                            // is the only mode whose button text leads here.
                            if (bohui.equals("false")) {
                                if (getIntent().getIntExtra("userType", -1) != 1) {
                                    Intent intent = new Intent(TaskFinishOrderActivity.this, RePairsServiceTaskScoreActivity.class);
                                    intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                                    intent.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                                    intent.putExtra("PingFeng_Cood", pingfenCood);
                                    intent.putExtra("TASK_CATEGORY_ID", categoryId);
                                    intent.putExtra("userType", getIntent().getIntExtra("userType", -1));
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
    }

    /**
     * description 催办
     */
    private void repairServiceReminder() {
        // Sends the property id parsed as an int, plus task id and code. On "200" it shows the
        // returned rows in ChooseManDialog; otherwise it toasts the server's "msg".
        HttpUtil.repairServiceReminder(
                Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()),
                getIntent().getIntExtra("TASK_ID", -1),
                getIntent().getStringExtra("TASK_COOD"),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        Log.i("repairServiceReminder", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            ChooseManObj chooseManObj = JSONParser.JSON2Object(json, ChooseManObj.class);
                            List<ChooseManObj.RowsBean> rows = chooseManObj.getRows();
                            ChooseManDialog mChooseManDialog = new ChooseManDialog(TaskFinishOrderActivity.this, mActivity, R.style.Dialog_Msg_two,
                                    rows, getIntent().getStringExtra("TASK_COOD"),
                                    getIntent().getIntExtra("TASK_ID", -1));
                            mChooseManDialog.show();
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * description  接单
     */
    private void repairServiceOrderRepair() {
        // Accepts the order by task id. On "200" it toasts and finishes; otherwise it toasts the
        // server's "msg".
        HttpUtil.repairServiceOrderRepair(getIntent().getIntExtra("TASK_ID", -1),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        Log.i("getTaskDetails", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            showToast("接单成功");
                            finish();
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * description  提交
     */
    private void repairServiceModify() {
        // Sends the task id with fixed status 8. On "200" it toasts and finishes; otherwise it
        // shows the server message.
        HttpUtil.repairServiceModify(getIntent().getIntExtra("TASK_ID", -1),
                8,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        Log.i("repairServiceModify", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            showToast("操作成功");
                            finish();
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * description 获取紧急程度
     */
    private void taskNewBaoxiuType() {
        // Loads the list for dictionary key "JJCDLX" into a selection dialog. The picked text is
        // matched to rows by name; if two rows share a name, the later one wins because the loop
        // does not stop.
        HttpUtil.taskNewBaoxiuType("JJCDLX",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        Log.i("taskNewBaoxiuType", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(json, RepairTypeObj.class);
                            TaskSelectDialog taskSelectDialog = new TaskSelectDialog(mActivity, R.style.Dialog_Msg_two);
                            taskSelectDialog.setTitle("选择紧急程度");
                            taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                            taskSelectDialog.show();
                            taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean isOK, String content) {
                                    List<RepairTypeObj.RowsBean> rows = repairTypeObj.getRows();
                                    for (RepairTypeObj.RowsBean rowsBean : rows) {
                                        if (rowsBean.getName().equals(content)) {
                                            selectUrgentType = rowsBean;
                                            urgentType = rowsBean.getNumber();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * With isOnOrTwo true it hides the money area and checks "no". isgetMoneyOrNo itself is left
     * as it was, and when the other side is chosen again it decides rl_money_detail.
     */
    private void setCheckBoxSelected() {
        if (isOnOrTwo) {
            cb_man.setChecked(true);
            cb_fal_man.setChecked(false);
            rl_get_money.setVisibility(View.GONE);
            cb_ll_getmoney_yes.setChecked(false);
            cb_ll_getmoney_no.setChecked(true);
            rl_money_detail.setVisibility(View.GONE);
        } else {
            cb_man.setChecked(false);
            cb_fal_man.setChecked(true);
            rl_get_money.setVisibility(View.VISIBLE);
            if (isgetMoneyOrNo) {
                rl_money_detail.setVisibility(View.VISIBLE);
            } else {
                rl_money_detail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 and 102 are the codes onItemClickListener gives the camera and album pickers.
        super.onActivityResult(requestCode, resultCode, data);
        // 101 and 102 are the request codes given to the camera and album pickers in
        // onItemClickListener.
        if (RESULT_OK == resultCode) {
            if (requestCode == 101 || requestCode == 102) {
                // Each returned photo's path is appended to both lists in the same order. The
                // album picker was already limited to selectCount, so the total stays at three or
                // fewer.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // This local shadows the path field, which is why the loop writes through
                // this.path.
                String path = "";
                if (files == null) {
                    files = new ArrayList<>();
                }
                for (Photo photo : resultPhotos) {
                    path = photo.path;
                    this.path.add(path);
                    File file = new File(path);
                    files.add(file);
                }
                // Redraws the grid from the updated field list.
                merchantPhotoAdapter.updateUi(this.path);
            }
        }
    }

    /**
     * 点击图片进入查看图片
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 最后一项为添加图片
            if (position == parent.getChildCount() - 1) {
                // Three photos is the limit, so the menu is not shown when it is reached.
                if (path.size() == 3) {
                    showToast("最多上传三张图片");
                    return;
                }
                selectCount = 3 - path.size();
                bottomMenuDialog03 = new BottomMenuDialog.Builder(mActivity)
                        .addMenu("拍摄新照片", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Camera capture returns through onActivityResult with 101. The
                                // authority string must match the app's declared FileProvider.
                                EasyPhotos.createCamera(mActivity)
                                        .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                        .start(101);
                                bottomMenuDialog03.dismiss();
                            }
                        })
                        .addMenu("从照片库选择", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Album selection is limited to the free slots and returns with
                                // 102.
                                EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                                        .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                        .setCount(selectCount).start(102);
                                bottomMenuDialog03.dismiss();
                            }
                        })
                        .create();
                bottomMenuDialog03.show();
            } else {//查看图片
                Intent intent = new Intent(mActivity, ShowPicActivity.class);
                // The preview receives files and the tapped index, so it depends on files matching
                // path position for position.
                intent.putExtra("IMG_LIST", files);
                intent.putExtra("IMG_INDEX", position);
                startActivity(intent);
            }
        }
    };

    /**
     * Shows a loading dialog and uploads files with the property id. On "200" it chooses the
     * submit call by "tags": "日常任务" goes to workDetailsModify, "sbwx" to
     * workMaintainDetailsModify, and an absent extra to equipmentInspectionSignin. Any other value
     * makes no further call. The dialog is closed here only on error; on success the chosen submit
     * call closes it.
     */
    private void pictureUp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.pictureUp(userLocalObj.getPropertyId(), files, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("pictureUp", json);
                String code = JSONParser.getStringFromJsonString("code", json);
                if ("200".equals(code)) {
                    // The upload result is parsed so its object string can be handed to the chosen
                    // submit method.
                    VactionTwoObj vactionTwoObj = JSONParser.JSON2Object(json, VactionTwoObj.class);
                    if (getIntent().getStringExtra("tags") != null) {
                        if (getIntent().getStringExtra("tags").equals("日常任务")) {
                            workDetailsModify(vactionTwoObj.getObject());
                        } else if (getIntent().getStringExtra("tags").equals("sbwx")) {
                            workMaintainDetailsModify(vactionTwoObj.getObject());
                        }
                    } else {
                        equipmentInspectionSignin(vactionTwoObj.getObject());
                    }
                } else {
                    LoadingDialogUtils.closeLoadingDialog();
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                }
            }

            @Override
            public void onFailure(String e) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    /**
     * Submits the task id, fixed status 4, the same files and the trimmed solution text. On "200"
     * it toasts and finishes; otherwise it shows the server message.
     */
    private void workMaintainDetailsModify(String object) {
        HttpUtil.workMaintainDetailsModify(getIntent().getIntExtra("TASK_ID", -1),
                4, files, task_new_shebei_input_ev.getText().toString().trim(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // Closed before the code check, so the dialog goes away on both outcomes.
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("workRepairService", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            showToast("操作成功");
                            finish();
                        } else {
                            LoadingDialogUtils.closeLoadingDialog();
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    /**
     * 日常缺陷
     *
     * @param object
     */
    private void workDetailsModify(String object) {
        // Same request shape as the maintenance submit: task id, status 4, files and trimmed text.
        // The response is handled in the same way.
        HttpUtil.workDetailsModify(getIntent().getIntExtra("TASK_ID", -1), 4, files,
                task_new_shebei_input_ev.getText().toString().trim(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("workRepairService", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            showToast("操作成功");
                            finish();
                        } else {
                            LoadingDialogUtils.closeLoadingDialog();
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    /**
     * 设备巡检 签到
     */
    private int isWarrantyOrder = 1;

    /**
     * Besides the shared fields, this call sends isWarrantyOrder and the trimmed repair amount
     * text, which may be empty when the money area was never filled.
     */
    private void equipmentInspectionSignin(String object) {
        if (isOnOrTwo) {
            isWarrantyOrder = 1;
        } else {
            isWarrantyOrder = 2;
        }
        HttpUtil.workRepairServiceModify(getIntent().getIntExtra("TASK_ID", -1),
                4,
                files,
                isWarrantyOrder,
                task_new_shebei_input_ev.getText().toString().trim(),
                et_repairmoney.getText().toString().trim(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // Closing first covers both the success and error branches that follow.
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.i("workRepairService", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            showToast("操作成功");
                            finish();
                        } else {
                            LoadingDialogUtils.closeLoadingDialog();
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }
}
