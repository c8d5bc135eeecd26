/*
 * Shows one repair-service order and lets staff dispatch it, accept it or mark it invalid, with
 * the mode taken from the TASK_STATUS extra of the launching Intent. init first sets button
 * visibility and text from the permission list, then registers click listeners, then requests the
 * details asynchronously; the response fills the list adapter, header and shortcut icons and
 * stores taskDetailsObj and repairer for later taps. The Intent extras TASK_ID, TASK_COOD and
 * TASK_STATUS are read again at each use rather than cached. The bottom button's text doubles as
 * the mode flag that onClick and the list's equipment-type callback compare against.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentTaskServiceAllExpentAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.PopwindowAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.PopwindowObj;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskDetailsObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.ViewUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.MaintenanceOccupyDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.PropertyPhoneDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.RepairRequestReplyDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskSelectDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskServiceDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskServiceOrderServiceDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskServiceToushuHousDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_equipment_task_service_detail)
public class EquipmentTaskServiceDetailActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.task_details_title)
    private TextView task_details_title;
    @ViewInject(R.id.task_details_date)
    private TextView task_details_date;
    @ViewInject(R.id.task_details_jinji_layout)
    private LinearLayout task_details_jinji_layout;
    @ViewInject(R.id.task_details_jinji)
    private TextView task_details_jinji;
    @ViewInject(R.id.right_icon)
    private ImageView right_icon;
    @ViewInject(R.id.ll_repairtime)
    private RelativeLayout ll_repairtime;
    @ViewInject(R.id.tv_repairtime)
    private TextView tv_repairtime;
    @ViewInject(R.id.et_time)
    private EditText et_time;
    @ViewInject(R.id.rl_make_order)
    private RelativeLayout rl_make_order;
    @ViewInject(R.id.rl_below_show)
    private RelativeLayout rl_below_show;
    @ViewInject(R.id.task_details_bottom_tape)
    private TextView task_details_bottom_tape;
    @ViewInject(R.id.task_details_bottom_wuxiao)
    private TextView task_details_bottom_wuxiao;
    @ViewInject(R.id.task_details_bottom_next)
    private TextView task_details_bottom_next;
    @ViewInject(R.id.task_details_recyclerview)
    private RecyclerView task_details_recyclerview;
    private TaskDetailsObj taskDetailsObj;
    private EquipmentTaskServiceAllExpentAdapter equipmentTaskServiceAllExpentAdapter;
    /**
     * Holds the row whose name matched the urgency picked in the dialog opened by
     * taskNewBaoxiuType; set together with urgentType.
     */
    private RepairTypeObj.RowsBean selectUrgentType;//紧急类型
    /**
     * -1 means no urgency picked yet; the 派单 path refuses to continue while it is still -1, and it
     * only changes when a picked name matches a server row.
     */
    private int urgentType = -1;//紧急程度
    /**
     * Work-time unit appended to the typed number when dispatching, e.g. "30" plus the default 分钟
     * gives "30分钟"; the unit dialog replaces it.
     */
    private String danwei = "分钟";
    private PopupWindow popupWindow;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.tool_right)
    private LinearLayout tool_right;
    @ViewInject(R.id.task_details_bottom_layout)
    private LinearLayout task_details_bottom_layout;
    @ViewInject(R.id.iv_order_housed)
    private ImageView iv_order_housed;
    @ViewInject(R.id.iv_toushu)
    private ImageView iv_toushu;
    @ViewInject(R.id.iv_house_repair)
    private ImageView iv_house_repair;

    /**
     * Filled from the loaded details and passed to the complaint-history dialog; before the
     * details arrive it is still the int default 0.
     */
    private int repairer;//报修人编号
    /**
     * A fresh dialog is created and stored here each time the work-time unit picker is opened.
     */
    private TaskSelectDialog taskSelectDialog;

    /**
     * Order matters: initPermission sets the bottom button text that later taps compare, and the
     * details request is sent last and answers asynchronously, so taps before it returns see
     * taskDetailsObj as null.
     */
    @Override
    protected void init() {
        initPermission();
        initData();//初始化页面数据
        getTaskDetails();//网络请求数据
        initEvent();
    }

    /**
     * 权限判断
     */
    private void initPermission() {

        // The list must be present whenever TASK_STATUS is 1 or 2, as both branches iterate it;
        // for any other status it is not read.
        List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList =
                (List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean>)
                getIntent().getSerializableExtra("menuChildList");
        // Status 1 configures the dispatch mode (派单), status 2 the accept mode (接受); any other
        // value, including the -1 default, leaves the bottom views as the layout inflated them.
        int taskStatus = getIntent().getIntExtra("TASK_STATUS", -1);
        if (taskStatus == 1) {
            //派单权限判断
            for (int i = 0; i < menuChildList.size(); i++) {
                if (menuChildList.get(i).getCode().equals("work_repairservice_dispatch")) {
                    if (menuChildList.get(i).getPermission() != 0) {
                        task_details_bottom_next.setVisibility(View.VISIBLE);
                        task_details_bottom_tape.setText("是否进行派遣？");
                        task_details_bottom_next.setText("派单");
                    } else {
                        task_details_bottom_next.setVisibility(View.GONE);
                    }
                }
                if (menuChildList.get(i).getCode().equals("work_repairservice_Invalidtag")) {
                    if (menuChildList.get(i).getPermission() != 0) {
                        task_details_bottom_wuxiao.setVisibility(View.VISIBLE);
                    } else {
                        task_details_bottom_wuxiao.setVisibility(View.GONE);
                    }
                }
            }
        } else if (taskStatus == 2) {
            // Missing extra defaults to false, which hides the whole bottom bar even when the
            // implement permission is granted.
            boolean contains = getIntent().getBooleanExtra("contains", false);
            //检修权限判断
            for (int i = 0; i < menuChildList.size(); i++) {
                if (menuChildList.get(i).getCode().equals("work_repairservice_implement")) {
                    if (menuChildList.get(i).getPermission() != 0 && contains) {
                        task_details_bottom_next.setVisibility(View.VISIBLE);
                        task_details_bottom_tape.setText("是否进行检修？");
                        task_details_bottom_next.setText("接受");
                    } else {
                        // Hiding the parent bar also hides the invalid button inside it, whatever
                        // visibility the Invalidtag check below gives that button.
                        task_details_bottom_layout.setVisibility(View.GONE);
                    }
                }
                if (menuChildList.get(i).getCode().equals("work_repairservice_Invalidtag")) {
                    if (menuChildList.get(i).getPermission() != 0) {
                        task_details_bottom_wuxiao.setVisibility(View.VISIBLE);
                    } else {
                        task_details_bottom_wuxiao.setVisibility(View.GONE);
                    }
                }
            }
            // In accept mode the urgency, work-time and make-order rows are hidden; the 接受 path
            // never reads urgentType, danwei or et_time.
            task_details_jinji_layout.setVisibility(View.GONE);
            ll_repairtime.setVisibility(View.GONE);
            rl_make_order.setVisibility(View.GONE);
            rl_below_show.setVisibility(View.GONE);

        }
    }

    /**
     * Called from init and again whenever a dialog reports a change; each call builds a new
     * adapter and listener set, so the list is fully replaced rather than patched.
     * Integer.parseInt throws if the stored user id is not numeric.
     */
    private void getTaskDetails() {
        HttpUtil.getTaskDetails(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()),
                getIntent().getIntExtra("TASK_ID", -1),
                getIntent().getStringExtra("TASK_COOD"),
                getIntent().getIntExtra("TASK_STATUS", -1),
                0,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        Log.i("getTaskDetails", t);
                        // Only a "200" code updates the screen. Any other code leaves the current
                        // contents as they are with no message; a failure says 网络错误.
                        if ("200".equals(JSONParser.getStringFromJsonString("code", t))) {
                            taskDetailsObj = JSONParser.JSON2Object(t, TaskDetailsObj.class);
                            task_details_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
                            // The nested result list goes to the adapter unchanged; the adapter
                            // decides how the inner lists are laid out.
                            List<List<TaskDetailsObj.ObjectBean.ResultBean>> result = taskDetailsObj.getObject().getResult();
                            // A new adapter per response means a reload discards anything set on
                            // the previous adapter instance.
                            equipmentTaskServiceAllExpentAdapter = new EquipmentTaskServiceAllExpentAdapter(mActivity);
                            task_details_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
                            task_details_recyclerview.setAdapter(equipmentTaskServiceAllExpentAdapter);
                            equipmentTaskServiceAllExpentAdapter.setData(result);
                            task_details_title.setText("订单号：" + taskDetailsObj.getObject().getCode());
                            task_details_date.setText(taskDetailsObj.getObject().getDate());
                            // Kept so the complaint-history dialog, opened from the icon or the
                            // popup menu, can pass the repairer number.
                            repairer = taskDetailsObj.getObject().getRepairer();
                            // The adapter reports two kinds of taps: a phone number, which opens
                            // the call dialog, and an equipment-type tap, which may open the type
                            // editor.
                            equipmentTaskServiceAllExpentAdapter.setSubClickListener(new EquipmentTaskServiceAllExpentAdapter.OnItemSubClickListener() {
                                @Override
                                public void onItemSubClick(String phone) {
                                    PropertyPhoneDialog phoneDialog = new PropertyPhoneDialog(mActivity, R.style.Dialog_Msg_two, phone);
                                    phoneDialog.show();
                                }

                                @Override
                                public void onEquipmentType() {
                                    // The type editor opens only while the button reads 派单 or 完成;
                                    // in 接受 mode, or when the button was never given text, the tap
                                    // does nothing.
                                    if (task_details_bottom_next.getText().equals("派单") || task_details_bottom_next.getText().equals("完成")) {
                                        TaskServiceDialog taskServiceDialog = new TaskServiceDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getIntExtra("TASK_ID", -1));
                                        taskServiceDialog.show();
                                        // Every callback from the type dialog ends in
                                        // getTaskDetails, so the list always reflects the server
                                        // after a change instead of a local edit.
                                        taskServiceDialog.setTVLoadingListener(new TaskServiceDialog.TVLoadingListener() {
                                            @Override
                                            public void onContent(String content) {
                                                equipmentTaskServiceAllExpentAdapter.setTaskType(content);
                                                getTaskDetails();
                                            }

                                            @Override
                                            public void onPublicNotice() {
                                                getTaskDetails();
                                            }

                                            @Override
                                            public void onShowDialog(MaintenanceOccupyDialog maintenanceOccupyDialog) {
                                                // TaskServiceDialog builds the occupy dialog and
                                                // hands it over; this activity shows it and reloads
                                                // the details when it reports content.
                                                maintenanceOccupyDialog.show();
                                                maintenanceOccupyDialog.setTVLoadingListener(new MaintenanceOccupyDialog.TVLoadingListener() {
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
                            // Each flag shows its icon only when it equals exactly 1; any other
                            // value, e.g. isComplaint 2, hides it, so a reload can also hide an
                            // icon shown earlier.
                            TaskDetailsObj.ObjectBean object = taskDetailsObj.getObject();
                            if (object.getIsFollowUp() == 1){
                                iv_order_housed.setVisibility(View.VISIBLE);
                            }else {
                                iv_order_housed.setVisibility(View.GONE);
                            }
                            if (object.getIsComplaint() == 1){
                                iv_toushu.setVisibility(View.VISIBLE);
                            }else {
                                iv_toushu.setVisibility(View.GONE);
                            }
                            if (object.getBuildingId() == 0){
                                //房屋没有维保价格不显示
                                iv_house_repair.setVisibility(View.GONE);
                            }else {
                                //房屋维保按钮显示
                                iv_house_repair.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(String ex) {
                        // A transport failure only shows the toast; fields from an earlier
                        // successful load stay in place.
                        showToast("网络错误");
                    }
                });
    }

    /**
     * All listeners point at this activity, so onClick's switch on view id is the single place
     * that handles these taps.
     */
    private void initData() {
        tool_back.setOnClickListener(this);
        task_details_jinji_layout.setOnClickListener(this);
        tv_repairtime.setOnClickListener(this);
        rl_make_order.setOnClickListener(this);//制作维保单
        task_details_bottom_wuxiao.setOnClickListener(this);
        task_details_bottom_next.setOnClickListener(this);
        iv_order_housed.setOnClickListener(this);//维保单跟进记录
        iv_toushu.setOnClickListener(this);//投诉历史
        iv_house_repair.setOnClickListener(this);//维修报价表


        tool_title.setText("报修详情");
        tool_right.setOnClickListener(this);

    }



    private void initEvent() {

    }



    /**
     * Ids not listed fall through with no action. Several cases read TASK_ID from the Intent,
     * which yields -1 when the extra is absent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_housed:
                //维保单跟进记录
                TaskServiceOrderServiceDialog taskServiceDialog = new TaskServiceOrderServiceDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1));
                taskServiceDialog.show();
                break;
            case R.id.iv_toushu:
                //投诉历史
                TaskServiceToushuHousDialog toushu = new TaskServiceToushuHousDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1), repairer);
                toushu.show();
                break;
            case R.id.iv_house_repair:
                //维修报价表
                Intent intentTask1 = new Intent(mActivity, TaskHelpActivity.class);
                intentTask1.putExtra("title", "维修报价表");
                intentTask1.putExtra("buildingId", taskDetailsObj.getObject().getBuildingId());
                startActivity(intentTask1);
                break;
            case R.id.tool_right:
                // The menu is rebuilt on every tap and replaces the popupWindow field.
                initPopupWindow();
                break;
            //制作维保单
            case R.id.rl_make_order:
                // The make-order screen gets the task id and a fixed "wuxiao" extra; what that
                // screen does with them is decided there.
                Intent maintenance = new Intent(mActivity, TaskAddWeihuActivity.class);
                maintenance.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                maintenance.putExtra("wuxiao", "wuxiao");
                startActivity(maintenance);
                break;
            //工时单位
            case R.id.tv_repairtime:
                // Three unit options are built locally in fixed order: index 0 is 分钟, 1 is 小时,
                // anything else 天; no request is made.
                List<RepairTypeObj.RowsBean> repairTypeList = new ArrayList<>();
                RepairTypeObj.RowsBean repairTypeObj;
                for (int i = 0; i < 3; i++) {
                    repairTypeObj = new RepairTypeObj.RowsBean();
                    if(i == 0){
                        repairTypeObj.setName("分钟");
                    }else if(i == 1){
                        repairTypeObj.setName("小时");
                    }else {
                        repairTypeObj.setName("天");
                    }
                    repairTypeList.add(repairTypeObj);
                }
                taskSelectDialog = new TaskSelectDialog(this, R.style.Dialog_Msg_two);
                taskSelectDialog.setTitle("选择工时单位");
                taskSelectDialog.setRepairTypeList(repairTypeList);
                // The dialog is told the currently shown unit so it can mark it as the present
                // choice.
                taskSelectDialog.setSelectTitle(tv_repairtime.getText().toString());
                taskSelectDialog.show();
                taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isOkClick, String message) {
                        // The unit is taken from message whatever isOkClick holds; the text and
                        // danwei always change together so the sent unit matches the displayed
                        // one.
                        danwei = message;
                        tv_repairtime.setText(message);
                    }
                });
                break;

            //紧急程度
            case R.id.task_details_jinji_layout:
                // The urgency options come from the server on every tap rather than from a local
                // list.
                taskNewBaoxiuType();
                break;
            //派单、接受
            case R.id.task_details_bottom_next:
                // Dispatch needs two inputs: a non-blank work time after trimming and a picked
                // urgency; e.g. et_time "  45 " with unit 小时 sends repairTime "45小时". Each missing
                // input stops with its own toast.
                if (task_details_bottom_next.getText().equals("派单")) {
                if (et_time.getText().toString().trim().equals("")){
                    showToast("请输入建议工时");
                    return;
                }
                    if (urgentType == -1) {
                        showToast("请选择紧急程度");
                        return;
                    }
                    Intent intent = new Intent(mActivity, TaskNewDetailPaidanActivity.class);
                    intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                    intent.putExtra("urgentType", urgentType);//紧急程度
                    // The dispatch screen receives the fixed code "BXMK" here rather than the
                    // TASK_COOD this activity was opened with.
                    intent.putExtra("TASK_COOD", "BXMK");
                    intent.putExtra("repairTime",et_time.getText().toString().trim()+ danwei);
                    startActivity(intent);
                } else if (task_details_bottom_next.getText().equals("接受") && taskDetailsObj != null) {
                    // A repairType of 1 needs a reply first: the reply dialog posts it through
                    // addReplyContent, and the order is accepted only after that succeeds. Any
                    // other type is accepted directly. Until the details have loaded the tap does
                    // nothing, as the repair type comes with them.
                    if (taskDetailsObj.getObject().getRepairType() == 1) {
                        RepairRequestReplyDialog repairRequestReply = new RepairRequestReplyDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1));
                        repairRequestReply.show();
                        repairRequestReply.setTVLoadingListener(new RepairRequestReplyDialog.TVLoadingListener() {
                            @Override
                            public void onContent(String content) {
                                addReplyContent(content);
                            }
                        });
                    } else {
                        // Types other than 1 accept straight away with no reply dialog.
                        repairServiceOrderRepair("2");
                    }
                }
                break;
            //标记无效
            case R.id.task_details_bottom_wuxiao:
                // The invalid request is sent on the first tap; no confirmation step is shown
                // here.
                repairServiceModify();
                break;
            case R.id.tool_back:
                // Back in the toolbar just closes this screen; nothing is saved.
                finish();
                break;
        }
    }

    /**
     * 初始化头部菜单选项
     */
    private void initPopupWindow() {
        // Four items in fixed order; their names double as the keys the item listener compares, so
        // renaming one here without the matching string below disables that item.
        List<PopwindowObj> datas = new ArrayList<>();
        PopwindowObj popwindowObj = new PopwindowObj();
        popwindowObj.setName("核查标准");
        PopwindowObj popwindowObj1 = new PopwindowObj();
        popwindowObj1.setName("房屋保修");
        PopwindowObj popwindowObj2 = new PopwindowObj();
        popwindowObj2.setName("投诉历史");
        PopwindowObj popwindowObj3 = new PopwindowObj();
        popwindowObj3.setName("跟进记录");
        datas.add(popwindowObj);
        datas.add(popwindowObj1);
        datas.add(popwindowObj2);
        datas.add(popwindowObj3);
        // Tapping the popup's own background, outside the list rows, dismisses it.
        View contentView = View.inflate(this, R.layout.popup_listview, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The menu list uses the same RecyclerView adapter pattern as the details list, with
        // setNewData supplying the four items.
        RecyclerView listview = contentView.findViewById(R.id.listView);
        PopwindowAdapter popwindowAdapter = new PopwindowAdapter(R.layout.my_item_view_popupwindow);
        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.setAdapter(popwindowAdapter);
        popwindowAdapter.setNewData(datas);
        popwindowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<PopwindowObj> data = adapter.getData();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Popup items are matched by their display name, so these strings must stay
                    // identical to the names built at the top of initPermission's sibling method
                    // initPopupWindow. The action runs only if the window was still showing when
                    // tapped; 房屋保修 also waits for the details, which carry the buildingId.
                    if (data.get(position).getName().equals("核查标准")) {
                        Intent intent = new Intent(mActivity, InspectionStandardActivity.class);
                        intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                        intent.putExtra("TASK_COOD", getIntent().getStringExtra("TASK_COOD"));
                        startActivity(intent);
                    } else if (data.get(position).getName().equals("房屋保修") && taskDetailsObj != null) {
                        Intent intent = new Intent(mActivity, TaskHelpActivity.class);
                        intent.putExtra("title", "维修报价表");
                        intent.putExtra("buildingId", taskDetailsObj.getObject().getBuildingId());
                        startActivity(intent);
                    } else if (data.get(position).getName().equals("投诉历史")) {
                        TaskServiceToushuHousDialog toushu = new TaskServiceToushuHousDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1), repairer);
                        toushu.show();
                    } else if (data.get(position).getName().equals("跟进记录")) {
                        //维保单跟进记录
                        TaskServiceOrderServiceDialog taskServiceDialog = new TaskServiceOrderServiceDialog(mActivity, R.style.Dialog_Msg_two, getIntent().getStringExtra("TASK_COOD"), getIntent().getIntExtra("TASK_ID", -1));
                        taskServiceDialog.show();
                    }
                }
            }
        });
        // Wrap-content in both directions sizes the window to the inflated menu.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable()); // 点击返回popupWindow消失
        popupWindow.setOutsideTouchable(true); // 设置外部可以点击
        // Focusable lets the popup take the back key, and with the background set above, outside
        // taps and back close it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        // The window is anchored at the top-right of the screen through tool_right's window,
        // offset by 10 and 50 dp converted to pixels by ViewUtils.dip2px.
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // 设置位置
        popupWindow.showAtLocation(tool_right, Gravity.TOP | Gravity.RIGHT, ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 50));
    }


    /**
     * 接单
     */
    private void repairServiceOrderRepair(String status) {
        // Only the task id is sent. A 200 code toasts and closes the screen; any other code shows
        // the server's msg text and keeps the screen open for another try.
        HttpUtil.repairServiceOrderRepair(getIntent().getIntExtra("TASK_ID", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.i("getTaskDetails", t);
                if ("200".equals(JSONParser.getStringFromJsonString("code", t))) {
                    showToast("接单成功");
                    finish();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", t));
                }
            }

            @Override
            public void onFailure(String ex) {
                showToast("网络错误");
            }
        });
    }


    /**
     * 提交报修回复内容，成功后接单
     */
    private void addReplyContent(String content) {
        // First step of the reply-then-accept chain: only a 200 here triggers the accept request,
        // so a rejected reply leaves the order unaccepted and shows the server message.
        HttpUtil.addReplyContent(getIntent().getIntExtra("TASK_ID", -1), content, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.i("repairServiceModify", t);
                if ("200".equals(JSONParser.getStringFromJsonString("code", t))) {
                    repairServiceOrderRepair("1");
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", t));
                }
            }

            @Override
            public void onFailure(String ex) {
                showToast("网络错误");
            }
        });

    }

    /**
     * 将报修单标记为无效(8)
     */
    private void repairServiceModify() {
        // On a 200 the screen closes; otherwise the server msg is shown and the order stays as it
        // was.
        HttpUtil.repairServiceModify(getIntent().getIntExtra("TASK_ID", -1), 8, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.i("repairServiceModify", t);
                if ("200".equals(JSONParser.getStringFromJsonString("code", t))) {
                    showToast("操作成功");
                    finish();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", t));
                }
            }

            @Override
            public void onFailure(String ex) {
                showToast("网络错误");
            }
        });

    }

    /**
     * 获取派单紧急程度类型
     */
    private void taskNewBaoxiuType() {
        // The fetched rows become the dialog options, and the dialog is told the urgency text
        // currently shown so it can mark it.
        HttpUtil.taskNewBaoxiuType("JJCDLX", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.i("taskNewBaoxiuType", t);
                if ("200".equals(JSONParser.getStringFromJsonString("code", t))) {
                    RepairTypeObj repairTypeObj = JSONParser.JSON2Object(t, RepairTypeObj.class);
                    TaskSelectDialog chooseItemDialogs = new TaskSelectDialog(mActivity, R.style.Dialog_Msg_two);
                    chooseItemDialogs.setTitle("选择紧急程度");
                    chooseItemDialogs.setRepairTypeList(repairTypeObj.getRows());
                    chooseItemDialogs.setSelectTitle(task_details_jinji.getText().toString());
                    chooseItemDialogs.show();
                    chooseItemDialogs.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(boolean isOkClick, String message) {
                            // The label changes first; urgentType changes only if a row's name
                            // equals the message, with the last matching row winning. If none
                            // matches, urgentType keeps its old value, e.g. still -1 on the first
                            // pick, so dispatch stays blocked.
                            task_details_jinji.setText(message);
                            List<RepairTypeObj.RowsBean> rows = repairTypeObj.getRows();
                            for (RepairTypeObj.RowsBean rows1 : rows) {
                                if (rows1.getName().equals(message)) {
                                    selectUrgentType = rows1;
                                    urgentType = rows1.getNumber();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String ex) {

            }
        });


    }
}
