/*
 * Shows one work order loaded from the server and, depending on intent extras and the caller's
 * menu permissions, lets the user complete it with up to three photos and a written solution, or
 * run the "催办", "通过" or "评分" action. init calls initPermission before initData because initData
 * reads the permission flags; initData arranges the bottom bar and inputs from the extras,
 * getTaskDetails fills the list asynchronously, and initEvent wires the checkboxes and photo grid.
 * In onClick the bottom button's current label picks the action. Completion uploads files in
 * pictureUp, then sends one of three update requests chosen by the "tags" extra.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentTaskServiceAllExpentAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.MerchantPhotoAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.ChooseManObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskDetailsObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionTwoObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.GlideEngine;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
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
 * 报修详情 去完成
 */
@ContentView(R.layout.activity_task_finish_order)
public class EquipmentTaskFinishOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = EquipmentTaskFinishOrderActivity.class.getSimpleName();

    @ViewInject(R.id.task_details_recyclerview)
    private RecyclerView task_details_recyclerview;
    @ViewInject(R.id.task_details_title)
    private TextView task_details_title;
    @ViewInject(R.id.task_details_date)
    private TextView task_details_date;
    @ViewInject(R.id.task_details_bottom_tape)
    private TextView task_details_bottom_tape;
    @ViewInject(R.id.task_details_bottom_next)
    private TextView task_details_bottom_next;
    @ViewInject(R.id.tv_bohui)
    private TextView tv_bohui;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.rl_foot)
    private RelativeLayout rl_foot;
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tv_phone_show)
    private TextView tv_phone_show;
    /**
     * Set together with urgentType when a name is picked in the dialog opened by
     * taskNewBaoxiuType; until then it is null.
     */
    private RepairTypeObj.RowsBean selectUrgentType;
    /**
     * Re-read from ConstantParser in onClick right before pictureUp, which takes its propertyId
     * for the upload.
     */
    private UserLocalObj userLocalObj;
    /**
     * Copied from the "bohui" extra only when "heicha" is present; after a successful tongguo the
     * score screen opens only when it equals "false".
     */
    private String bohui;
    /**
     * Holds the "heicha" extra once initData has run; the details response checks it to keep
     * ll_zhibao hidden in that mode.
     */
    private String heicha;
    /**
     * Permission flags filled by initPermission; each stays false unless its menu code appears
     * with a non-zero permission, and initData reads them to decide which bottom controls show.
     */
    private boolean work_repairservice_audit;
    private boolean work_repairservice_grade;
    private boolean work_maintenance_reminder;
    @ViewInject(R.id.tv_booten_context)
    private TextView tv_booten_context;
    private String danwei = "分钟";
    @ViewInject(R.id.add_images_spiritual)
    GridView add_images_spiritual;
    private MerchantPhotoAdapter merchantPhotoAdapter;

    /**
     * Kept as a field so the menu actions, built before the dialog is assigned, can dismiss it
     * after starting the picker.
     */
    private BottomMenuDialog bottomMenuDialog03;

    /**
     * files and path hold the same chosen photos index for index: onActivityResult appends to both
     * and the delete callback rebuilds files from path. files is what gets uploaded and previewed,
     * path feeds the grid adapter and the three-photo limit.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> path = new ArrayList<>();

    @Override
    protected void init() {
        // The order matters: initData reads the permission flags set by initPermission, and
        // initData sets heicha before the asynchronous details response, which reads it, can
        // arrive.
        initPermission();
        initData();
        getTaskDetails();
        initEvent();
    }

    private void initPermission() {
        List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList = (List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean>) getIntent().getSerializableExtra("menuChildList");
        getIntent().getIntExtra("TASK_STATUS", -1);
        // With no "menuChildList" extra every flag keeps its default of false, so the
        // permission-gated buttons in initData are not made visible.
        if (menuChildList != null) {
            for (int i = 0; i < menuChildList.size(); i++) {
                // Each entry is matched by code and entries with other codes are skipped; a code
                // that appears again later overwrites the earlier result. For example, code
                // "work_maintenance_grade" with permission 2 sets work_repairservice_grade to
                // true, and the code "work_maintenance_audit" drives work_repairservice_audit.
                if (menuChildList.get(i).getCode().equals("work_maintenance_audit")) {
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
                } else if (menuChildList.get(i).getCode().equals("work_maintenance_reminder")) {
                    if (menuChildList.get(i).getPermission() != 0) {
                        work_maintenance_reminder = true;
                    } else {
                        work_maintenance_reminder = false;
                    }
                }
            }
        }
    }

    private void initEvent() {
        // These listeners keep isOnOrTwo equal to the state of cb_man: checking cb_man or
        // unchecking cb_fal_man sets it true. When setCheckBoxSelected changes the boxes through
        // setChecked, any listener that fires writes back a value that agrees with the flag it
        // acted on.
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
        // Deleting rebuilds files from the remaining paths rather than removing by index from both
        // lists, so the two stay aligned; a position at or past path.size() is ignored.
        merchantPhotoAdapter.setDeleteOnclickListener(new MerchantPhotoAdapter.OnDeleteickListener() {
            @Override
            public void onDeleteClick(int pos) {
                if (pos < path.size()) {
                    path.remove(pos);
                    files = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        File file = new File(path.get(i));
                        files.add(file);
                    }
                    merchantPhotoAdapter.updateUi(path);
                }
            }
        });

        // Grid taps go to onItemClickListener below, which either opens the photo picker or
        // previews a chosen photo.
        add_images_spiritual.setAdapter(merchantPhotoAdapter);
        add_images_spiritual.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Replaced by each successful getTaskDetails response; the quotation-sheet click reads
     * buildingId from it.
     */
    private TaskDetailsObj taskDetailsObj;//任务详情

    /**
     * 获取任务详情
     */

    private void getTaskDetails() {
        // Asks for the order by the current user's id, which Integer.parseInt turns from a string
        // into an int, the TASK_ID, TASK_COOD and TASK_STATUS extras, with -1 standing for a
        // missing int extra, and a fixed 0.
        HttpUtil.getTaskDetails(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), getIntent().getIntExtra("TASK_ID", -1), getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_STATUS", -1), 0, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getTaskDetails", result);
                // Only a "code" of "200" updates the screen; any other response changes nothing
                // and shows no message.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    taskDetailsObj = JSONParser.JSON2Object(result, TaskDetailsObj.class);
                    List<TaskDetailsObj.ObjectBean.ResultBean> resultBeans = taskDetailsObj.getObject().getResult().get(0);
                    task_details_title.setText("订单号：" + taskDetailsObj.getObject().getCode());
                    task_details_date.setText(taskDetailsObj.getObject().getDate());
                    // These three values are kept for later actions: pingfenCood and categoryId go
                    // to TaskScoreActivity, repairer to TaskServiceToushuHousDialog.
                    pingfenCood = taskDetailsObj.getObject().getTaskCood();
                    categoryId = taskDetailsObj.getObject().getCategoryId();
                    repairer = taskDetailsObj.getObject().getRepairer();
                    // Because the response arrives after initData has run, this choice replaces
                    // whatever ll_zhibao visibility initData set: repairType 1 shows it unless the
                    // "heicha" extra was given, any other repairType hides it.
                    if (taskDetailsObj.getObject().getRepairType() == 1) {
                        if (heicha == null) {
                            ll_zhibao.setVisibility(View.VISIBLE);
                        } else {
                            ll_zhibao.setVisibility(View.GONE);
                        }
                    } else {
                        ll_zhibao.setVisibility(View.GONE);
                    }
                    List<List<TaskDetailsObj.ObjectBean.ResultBean>> result2 = taskDetailsObj.getObject().getResult();
                    // A new adapter is built on every call, so each refresh triggered from the
                    // dialogs below replaces the list's adapter and its click listener.
                    EquipmentTaskServiceAllExpentAdapter equipmentTaskServiceExpentAdapter = new EquipmentTaskServiceAllExpentAdapter(mActivity);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                    task_details_recyclerview.setLayoutManager(linearLayoutManager);
                    task_details_recyclerview.setAdapter(equipmentTaskServiceExpentAdapter);
                    equipmentTaskServiceExpentAdapter.setData(result2);
                    // onItemSubClick receives a phone number from the adapter and shows it in
                    // PropertyPhoneDialog.
                    equipmentTaskServiceExpentAdapter.setSubClickListener(new EquipmentTaskServiceAllExpentAdapter.OnItemSubClickListener() {
                        @Override
                        public void onItemSubClick(String phone) {
                            new PropertyPhoneDialog(mActivity, R.style.Dialog_Msg_two, phone).show();
                        }

                        @Override
                        public void onEquipmentType() {
                            // The equipment-type dialog opens only while the bottom button reads
                            // "派单" or "完成"; with the "催办", "通过" or "评分" labels set in initData the
                            // tap does nothing.
                            if (task_details_bottom_next.getText().equals("派单") || task_details_bottom_next.getText().equals("完成")) {
                                TaskServiceDialog taskServiceDialog = new TaskServiceDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getIntExtra("TASK_ID", -1));
                                taskServiceDialog.show();
                                // Every outcome of the dialog reloads the details so the list
                                // reflects the change; onContent also hands the chosen task types
                                // to the current adapter before that reload replaces it.
                                taskServiceDialog.setTVLoadingListener(new TaskServiceDialog.TVLoadingListener() {
                                    @Override
                                    public void onContent(String requestTaskTypes) {
                                        equipmentTaskServiceExpentAdapter.setTaskType(requestTaskTypes);
                                        getTaskDetails();
                                    }

                                    @Override
                                    public void onPublicNotice() {
                                        getTaskDetails();
                                    }

                                    @Override
                                    public void onShowDialog(MaintenanceOccupyDialog maintenanceDialog) {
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

                    TaskDetailsObj.ObjectBean objectBean = taskDetailsObj.getObject();
                    // isFollowUp and isComplaint each use 1 to show their icon; any other value
                    // hides it.
                    if (objectBean.getIsFollowUp() == 1) { // 被催办 显示
                        iv_order_housed.setVisibility(View.VISIBLE);
                    } else {//不显示
                        iv_order_housed.setVisibility(View.GONE);
                    }

                    if (objectBean.getIsComplaint() == 1) {//被投诉 显示
                        iv_toushu.setVisibility(View.VISIBLE);
                    } else {
                        iv_toushu.setVisibility(View.GONE);
                    }
                    if (getIntent().getStringExtra("rcrw") != null) {
                        iv_house_repair.setVisibility(View.GONE);
                    }
                    // A buildingId of 0 hides the quotation-sheet button, since that screen is
                    // opened with this buildingId; "rcrw" and "tags" keep it hidden.
                    if (objectBean.getBuildingId() == 0) {
                        iv_house_repair.setVisibility(View.GONE);
                    } else if (getIntent().getStringExtra("rcrw") == null && getIntent().getStringExtra("tags") == null) {
                        iv_house_repair.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed request leaves the screen as initData laid it out.
            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Repairer value from the latest details response, passed to TaskServiceToushuHousDialog; it
     * stays 0 until details load.
     */
    private int repairer;


    @ViewInject(R.id.fl_lines)
    private FrameLayout fl_lines;
    @ViewInject(R.id.fl_edittext)
    private FrameLayout fl_edittext;

    /**
     * Visibility is decided by a chain of intent-extra checks run in order, so a later block
     * overrides an earlier one. For example, with both "heicha" and "pingfeng" present the bottom
     * button ends up labelled "评分" and ll_zhibao stays hidden.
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
        // The title set here can still be replaced by the "tags" and "SBWX" checks at the end of
        // this method.
        if (getIntent().getStringExtra("maintain") != null) {
            tool_title.setText("任务详情");
        } else {
            tool_title.setText("报修详情");
        }
        // A "just_look" extra hides the bottom bar and every completion input; otherwise those
        // views are forced visible only when the user lacks audit permission and a "tags" extra is
        // present.
        String justLook = getIntent().getStringExtra("just_look");
        if (justLook != null) {
            rl_foot.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
        } else {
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

//        报修催办
        cuiban = getIntent().getStringExtra("cuiban");
        // With "cuiban" set the bottom button takes the "催办" label and shows only with the
        // reminder permission; tv_bohui is hidden either way, and the audit check further down
        // skips it because cuiban is non-null.
        if (cuiban != null) {
            task_details_bottom_next.setText("催办");
            task_details_bottom_tape.setText("是否进行催办?");
            if (work_maintenance_reminder) {//催办权限
                task_details_bottom_next.setVisibility(View.VISIBLE);
                tv_bohui.setVisibility(View.GONE);
            } else {
                task_details_bottom_next.setVisibility(View.GONE);
                tv_bohui.setVisibility(View.GONE);
            }

            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
        }

//                         报修黑茶
        heicha = getIntent().getStringExtra("heicha");
        // With "heicha" set the bottom button takes the "通过" label and shows only with audit
        // permission; bohui is read only here, so outside this mode it stays null.
        if (heicha != null) {
            task_details_bottom_next.setText("通过");
            if (work_repairservice_audit) {//有审核权限才显示通过按钮
                rl_foot.setVisibility(View.VISIBLE);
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
            bohui = getIntent().getStringExtra("bohui");
        }

//                        报修评分
        String pingfeng = getIntent().getStringExtra("pingfeng");
        // With "pingfeng" set, the whole bottom bar rather than just the button follows the grade
        // permission.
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
            if (work_repairservice_grade) {//有评分权限才显示评分
                rl_foot.setVisibility(View.VISIBLE);
            } else {
                rl_foot.setVisibility(View.GONE);
            }
        }

        // Audit permission makes tv_bohui visible unless cuiban is set, in which case the GONE
        // from the cuiban block stands.
        if (work_repairservice_audit) {
            if (cuiban == null) {
                tv_bohui.setVisibility(View.VISIBLE);
            }
        }

//                      报修无效
        String biaojiwuxiao = getIntent().getStringExtra("biaojiwuxiao");
        // INVISIBLE, unlike GONE, hides the button but keeps its space in the layout.
        if (biaojiwuxiao != null) {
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
        String gezhis = getIntent().getStringExtra("gezhi");
        // A "gezhi" extra hides the bottom bar and all completion inputs, overriding anything the
        // earlier blocks made visible.
        if (gezhis != null) {
            rl_foot.setVisibility(View.GONE);
            tv_booten_context.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            fl_edittext.setVisibility(View.GONE);
            task_new_shebei_inputTipe.setVisibility(View.GONE);
            tv_phone_show.setVisibility(View.GONE);
            add_images_spiritual.setVisibility(View.GONE);
            fl_lines.setVisibility(View.GONE);
        }
//       ----------------非报修类型的工单 隐藏【保修评分】---------------
        if (!"BXMK".equals(getIntent().getStringExtra("TASK_COOD"))) {
            // Only TASK_COOD "BXMK" leaves ll_zhibao as it was; the TASK_TYPE check below can
            // still show it again, and the details response sets it once more.
            ll_zhibao.setVisibility(View.GONE);
        }
//        ----------------公共报修工单 隐藏【保修评分】---------------
        String type = getIntent().getStringExtra("TASK_TYPE");
        // A non-empty TASK_TYPE decides ll_zhibao on its own: hidden for "公共报修", shown for any
        // other value, even if an earlier block such as cuiban hid it.
        if (!TextUtils.isEmpty(type)) {
            ll_zhibao.setVisibility("公共报修".equals(type) ? View.GONE : View.VISIBLE);
        }
        // The "tags" check runs after TASK_TYPE, so it hides ll_zhibao again; with tags set
        // getTaskDetails also leaves the quotation-sheet icon hidden.
        String tags_huashu = getIntent().getStringExtra("tags");
        if (tags_huashu != null) {
            iv_house_repair.setVisibility(View.GONE);
            ll_zhibao.setVisibility(View.GONE);
            tool_title.setText("任务详情");
        }

        // TASK_COOD "SBWX" sets the title last, so it wins over the "maintain" and "tags" titles.
        if ("SBWX".equals(getIntent().getStringExtra("TASK_COOD"))) {
            tool_title.setText("设备维修");
        }

    }


    /**
     * Non-null only when the "cuiban" extra is given; checked again in initData to keep tv_bohui
     * hidden.
     */
    private String cuiban = null;//催办标记
    /**
     * Order code from the details response, passed to TaskScoreActivity as "PingFeng_Cood"; empty
     * until details load.
     */
    private String pingfenCood = "";
    /**
     * Category id from the details response, passed to TaskScoreActivity as "TASK_CATEGORY_ID"; 0
     * until details load.
     */
    private int categoryId = 0;
    /**
     * Number of the row picked in the taskNewBaoxiuType dialog; -1 means nothing has been picked.
     */
    private int urgentType = -1;//紧急程度

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back://返回
                finish();
                break;
            case R.id.task_details_bottom_next://下一步
                // The action is chosen by the button's current label, which initData set from the
                // intent extras; a label that matches none of the cases does nothing.
                if (task_details_bottom_next.getText().equals("完成")) {
                    // Completion needs at least one photo and a non-blank solution; each missing
                    // item shows a toast and stops before anything is sent.
                    if (files.size() <= 0) {
                        showToast("请上传图片");
                        return;
                    }
                    if (task_new_shebei_input_ev.getText().toString().trim().equals("")) {
                        showToast("请输入问题的解决方案");
                        return;
                    }
                    // pictureUp needs this user's propertyId; if ConstantParser returns null
                    // nothing is uploaded and no message is shown.
                    userLocalObj = ConstantParser.getUserLocalObj();
                    if (userLocalObj != null) {
                        pictureUp();
                    }
                } else {
                    // Each of these branches returns at once, so one tap runs at most one action.
                    if (task_details_bottom_next.getText().equals("催办")) {
                        repairServiceReminder();
                        return;
                    }
                    if (task_details_bottom_next.getText().equals("通过")) {//工单通过
                        tongguo();
                        return;
                    }
                    // Opens scoring with the same four extras that tongguo passes after a
                    // successful request.
                    if (task_details_bottom_next.getText().equals("评分")) {//评分
                        Intent intent = new Intent(this, TaskScoreActivity.class);
                        intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                        intent.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                        intent.putExtra("PingFeng_Cood", pingfenCood);
                        intent.putExtra("TASK_CATEGORY_ID", categoryId);
                        startActivity(intent);
                        return;
                    }
                }
                break;
            case R.id.iv_house_repair://维修报价表
            {
                // Sends the buildingId from the loaded details; a buildingId of 0 keeps this icon
                // hidden in getTaskDetails.
                Intent intent = new Intent(mActivity, TaskHelpActivity.class);
                intent.putExtra("title", "维修报价表");
                intent.putExtra("buildingId", taskDetailsObj.getObject().getBuildingId());
                startActivity(intent);
            }
            break;
            case R.id.iv_order_housed: //催办
                // Both dialogs are built from the task's code and id; TaskServiceToushuHousDialog
                // also receives repairer from the details response.
                TaskServiceOrderServiceDialog taskServiceOrderServiceDialog = new TaskServiceOrderServiceDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1));
                taskServiceOrderServiceDialog.show();
                break;
            case R.id.iv_toushu://投诉
                TaskServiceToushuHousDialog taskServiceToushuHousDialog = new TaskServiceToushuHousDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1), repairer);
                taskServiceToushuHousDialog.show();
                break;
            case R.id.tv_bohui://驳回原因
            {
                // Opens TaskReplyActivity with this task's id and code and the "驳回原因" title.
                Intent intent = new Intent(mActivity, TaskReplyActivity.class);
                intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                intent.putExtra("Title", "驳回原因");
                intent.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                startActivity(intent);
            }
            break;

            // Tapping either row flips isOnOrTwo, then setCheckBoxSelected moves the checkboxes
            // and fee section to match. For example, from the default true a tap gives false,
            // which checks cb_fal_man and shows rl_get_money.
            case R.id.ll_man:
                if (isOnOrTwo) {
                    isOnOrTwo = false;
                } else {
                    isOnOrTwo = true;
                }
                setCheckBoxSelected();
                break;
            case R.id.ll_fal_man:
                if (!isOnOrTwo) {
                    isOnOrTwo = true;
                } else {
                    isOnOrTwo = false;
                }
                setCheckBoxSelected();
                break;
            // The fee rows work the same way on isgetMoneyOrNo, with setCheckBoxMoney showing
            // rl_money_detail while it is true.
            case R.id.ll_getmoney_yes:
                if (isgetMoneyOrNo) {
                    isgetMoneyOrNo = false;
                } else {
                    isgetMoneyOrNo = true;
                }
                setCheckBoxMoney();
                break;
            case R.id.ll_getmoney_no:
                if (!isgetMoneyOrNo) {
                    isgetMoneyOrNo = true;
                } else {
                    isgetMoneyOrNo = false;
                }
                setCheckBoxMoney();
                break;
            default:
                break;
        }
    }

    /**
     * No listeners are attached to the fee checkboxes in this class, so this method alone keeps
     * them matching isgetMoneyOrNo.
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

    //通过
    private void tongguo() {
        // Sends the current user id, the task's code and id and a fixed value 6.
        HttpUtil.taskTongguo(Integer.valueOf(ConstantParser.getUserLocalObj().getUserId()), getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1), 6, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.printJson(TAG, "通过", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    // The activity is closed through ActivityTaskManeger first; the score screen
                    // is then started from this activity's context.
                    ActivityTaskManeger.getInstance().closeActivity(mActivity);
                    // Only a "bohui" extra of "false" continues to TaskScoreActivity; any other
                    // value just closes the screen.
                    if (bohui.equals("false")) {
                        Intent intent = new Intent(EquipmentTaskFinishOrderActivity.this, TaskScoreActivity.class);
                        intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                        intent.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                        intent.putExtra("PingFeng_Cood", pingfenCood);
                        intent.putExtra("TASK_CATEGORY_ID", categoryId);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    //催办
    private void repairServiceReminder() {
        // Unlike the other requests this sends the user's propertyId, parsed as an int, together
        // with the task id and code.
        HttpUtil.repairServiceReminder(Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()), getIntent().getIntExtra("TASK_ID", -1), getIntent().getStringExtra("TASK_COOD"), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("repairServiceReminder", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    // The rows of the response are handed to ChooseManDialog along with the task
                    // code and id; a non-"200" code shows the server's "msg" instead.
                    ChooseManObj chooseManObj = JSONParser.JSON2Object(result, ChooseManObj.class);
                    List<ChooseManObj.RowsBean> rows = chooseManObj.getRows();
                    new ChooseManDialog(EquipmentTaskFinishOrderActivity.this, mActivity, R.style.Dialog_Msg_two, rows, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1)).show();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    //接单
    private void repairServiceOrderRepair() {
        // Sends only the task id; on "200" it toasts and closes the screen, otherwise it shows the
        // server's "msg".
        HttpUtil.repairServiceOrderRepair(getIntent().getIntExtra("TASK_ID", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getTaskDetails", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("接单成功");
                    finish();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    private void repairServiceModify() {
        // Same pattern as repairServiceOrderRepair, sending the task id and a fixed value 8.
        HttpUtil.repairServiceModify(getIntent().getIntExtra("TASK_ID", -1), 8, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("repairServiceModify", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("操作成功");
                    finish();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * 报修紧急程度类型
     */
    private void taskNewBaoxiuType() {
        // Loads the rows for code "JJCDLX" and shows them in a TaskSelectDialog; nothing is shown
        // unless the code is "200".
        HttpUtil.taskNewBaoxiuType("JJCDLX", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("taskNewBaoxiuType", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                    TaskSelectDialog<RepairTypeObj.RowsBean> taskSelectDialog = new TaskSelectDialog<>(mActivity, R.style.Dialog_Msg_two);
                    taskSelectDialog.setTitle("选择紧急程度");
                    taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                    taskSelectDialog.show();
                    taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(boolean whichButton, String typeName) {
                            // The picked name is matched back to a row; if several rows share that
                            // name the last one wins, and an unmatched name keeps the previous
                            // choice.
                            for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                if (bean.getName().equals(typeName)) {
                                    selectUrgentType = bean;
                                    urgentType = bean.getNumber();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * True means cb_man is the checked option; equipmentInspectionSignin maps true to
     * isWarrantyOrder 1 and false to 2.
     */
    private boolean isOnOrTwo = true;
    /**
     * True means the fee "yes" row is chosen; it decides whether rl_money_detail shows.
     */
    private boolean isgetMoneyOrNo = true;

    private void setCheckBoxSelected() {
        if (isOnOrTwo) {
            cb_man.setChecked(true);
            cb_fal_man.setChecked(false);
            // Choosing cb_man hides the fee section and shows "no" in its boxes, but
            // isgetMoneyOrNo itself is not changed, so switching back shows rl_money_detail
            // according to that earlier flag.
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

    /*PhotoPicker*/

    private int selectCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理拍照或相册选择完成后的结果
        if (RESULT_OK == resultCode) {
            // 101 and 102 are the camera and album request codes started from onItemClickListener;
            // other codes or a cancelled pick change nothing.
            if (requestCode == 101 || requestCode == 102) {
                //返回的resultPhotos是所有选中图片的集合
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (files == null) {
                    files = new ArrayList<>();
                }
                // Each returned photo is appended to both lists in the same order, keeping their
                // indexes paired, and the grid is then refreshed from path.
                for (Photo photo : resultPhotos) {
                    path.add(photo.path);
                    File file = new File(photo.path);
                    files.add(file);
                }
                merchantPhotoAdapter.updateUi(path);
            }
        }
    }

    /**
     * The loading dialog shown here stays open through the upload and the update request that
     * follows, which closes it; an error code or failure at this step closes it at once.
     */
    private void pictureUp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Uploads every file in files under the propertyId of the user read in onClick.
        HttpUtil.pictureUp(userLocalObj.getPropertyId(), files, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("pictureUp", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    VactionTwoObj vactionTwoObj = JSONParser.JSON2Object(result, VactionTwoObj.class);
                    // The "tags" extra picks the update call: "日常任务" goes to workDetailsModify,
                    // "sbwx" to workMaintainDetailsModify, and no tags at all to
                    // equipmentInspectionSignin; any other tags value sends no update.
                    String tags = getIntent().getStringExtra("tags");
                    if (tags != null) {
                        if (getIntent().getStringExtra("tags").equals("日常任务")) {//走日常
                            workDetailsModify(vactionTwoObj.getObject());
                        } else if (getIntent().getStringExtra("tags").equals("sbwx")) {//走设备维修
                            workMaintainDetailsModify(vactionTwoObj.getObject());
                        }
                    } else {
                        equipmentInspectionSignin(vactionTwoObj.getObject());
                    }
                } else {
                    LoadingDialogUtils.closeLoadingDialog();
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();

            }
        });
    }

    //设备维修完成
    private void workMaintainDetailsModify(String object) {

        // Sends the task id, a fixed value 4, the photo files and the trimmed solution text; on
        // "200" it toasts and closes the screen, otherwise the server's "msg" is shown.
        HttpUtil.workMaintainDetailsModify(getIntent().getIntExtra("TASK_ID", -1), 4, files, task_new_shebei_input_ev.getText().toString().trim(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("workRepairService", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("操作成功");
                    finish();
                } else {
                    LoadingDialogUtils.closeLoadingDialog();
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    //日常任务完成
    private void workDetailsModify(String object) {

        // Same request shape and result handling as workMaintainDetailsModify, sent through
        // workDetailsModify.
        HttpUtil.workDetailsModify(getIntent().getIntExtra("TASK_ID", -1), 4, files, task_new_shebei_input_ev.getText().toString().trim(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("workRepairService", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("操作成功");
                    finish();
                } else {
                    LoadingDialogUtils.closeLoadingDialog();
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    /**
     * Set from isOnOrTwo just before each submit in equipmentInspectionSignin: 1 while cb_man is
     * chosen, 2 otherwise.
     */
    private int isWarrantyOrder = 1;
    @ViewInject(R.id.task_new_shebei_input_ev)
    private EditText task_new_shebei_input_ev;//解决方案
    @ViewInject(R.id.task_new_shebei_inputTipe)
    private TextView task_new_shebei_inputTipe;

    @ViewInject(R.id.iv_toushu)
    private ImageView iv_toushu;
    @ViewInject(R.id.iv_house_repair)
    private ImageView iv_house_repair;
    @ViewInject(R.id.iv_order_housed)
    private ImageView iv_order_housed;


    @ViewInject(R.id.cb_man)
    private CheckBox cb_man;
    @ViewInject(R.id.cb_fal_man)
    private CheckBox cb_fal_man;
    @ViewInject(R.id.ll_man)
    private LinearLayout ll_man;
    @ViewInject(R.id.ll_fal_man)
    private LinearLayout ll_fal_man;
    @ViewInject(R.id.rl_get_money)
    private RelativeLayout rl_get_money;//是否有收费选择框外层布局
    @ViewInject(R.id.cb_ll_getmoney_yes)
    private CheckBox cb_ll_getmoney_yes;
    @ViewInject(R.id.cb_ll_getmoney_no)
    private CheckBox cb_ll_getmoney_no;
    @ViewInject(R.id.ll_getmoney_yes)
    private LinearLayout ll_getmoney_yes;
    @ViewInject(R.id.ll_getmoney_no)
    private LinearLayout ll_getmoney_no;
    @ViewInject(R.id.ll_zhibao)
    private LinearLayout ll_zhibao;
    @ViewInject(R.id.et_repairmoney)
    private EditText et_repairmoney;//总价
    @ViewInject(R.id.rl_money_detail)
    private RelativeLayout rl_money_detail;//收费布局


    private void equipmentInspectionSignin(String object) {
        if (isOnOrTwo) {
            isWarrantyOrder = 1;
        } else {
            isWarrantyOrder = 2;
        }
        // Adds isWarrantyOrder and the trimmed et_repairmoney text to the fields the other two
        // update methods send; the amount is sent as typed, even while rl_money_detail is hidden.
        HttpUtil.workRepairServiceModify(getIntent().getIntExtra("TASK_ID", -1), 4, files, isWarrantyOrder, task_new_shebei_input_ev.getText().toString().trim(), et_repairmoney.getText().toString().trim(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("workRepairService", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("操作成功");
                    finish();
                } else {
                    LoadingDialogUtils.closeLoadingDialog();
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });

    }


    /**
     * 相册添加
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int childCount = parent.getChildCount();
            // Only a tap on the last child of the grid opens the picker; taps on any other cell
            // preview photos.
            if (position == childCount - 1) {
                // At three photos no picker opens; otherwise selectCount is the room left, so with
                // one photo already chosen the album allows 2 more.
                if (path.size() == 3) {
                    showToast("最多上传三张图片");
                    return;
                }
                selectCount = 3 - path.size();

                // Both menu entries dismiss the dialog after starting EasyPhotos; results come
                // back in onActivityResult under 101 for the camera and 102 for the album.
                bottomMenuDialog03 = new BottomMenuDialog.Builder(mActivity)
                        .addMenu("拍摄新照片", (v1) -> {
                            EasyPhotos.createCamera(mActivity)
                                    .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")

                                    .start(101);
                            bottomMenuDialog03.dismiss();
                        })
                        .addMenu("从照片库选择", (v1) -> {
                            EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                                    //参数说明：
                                    //上下文，是否显示相机按钮，图片加载引擎
                                    .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                    .setCount(selectCount)//参数说明：最大可选数
                                    .start(102);
                            bottomMenuDialog03.dismiss();

                        }).create();

                bottomMenuDialog03.show();

            } else {
                // Passes the whole files list and the tapped position as the index to open.
                Intent intent = new Intent(mActivity, ShowPicActivity.class);
                intent.putExtra("IMG_LIST", files);
                intent.putExtra("IMG_INDEX", position);
                startActivity(intent);
            }
        }
    };

}
