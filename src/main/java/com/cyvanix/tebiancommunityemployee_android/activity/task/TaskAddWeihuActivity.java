/*
 * Lets a user file a repair request for a piece of equipment. The user picks the device from a
 * list screen or a QR scan, attaches up to three photos and writes a remark. At start the screen
 * can reload the photos of an existing order given by TASK_ID. It also asks the server whether the
 * user holds the maintenance dispatch permission; with it the button becomes a dispatch, which
 * also needs a repair time and an urgency. New photos are always uploaded first. A dispatch then
 * hands everything to TaskNewPaidanActivity, while a plain submit creates the maintenance record
 * directly or, when launched from a patrol, first signs in the patrol spot and then creates the
 * record.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.EquipmentMaintainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.MerchantPhotoAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.PatrolspotByCodeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.QRcodeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionTwoObj;
import com.cyvanix.tebiancommunityemployee_android.bean.loadForRepairRemarkObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.EditTextUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.GlideEngine;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.BottomMenuDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskSelectDialog;
import com.cyvanix.tebiancommunityemployee_android.zxing.ZxingActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.yanzhenjie.sofia.Sofia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述: 设备维护
 */
@ContentView(R.layout.activity_task_add_weihu)
public class TaskAddWeihuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = TaskAddWeihuActivity.class.getSimpleName();

    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.tool_right)
    LinearLayout tool_right;
    @ViewInject(R.id.right_icon)
    ImageView right_icon;

    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;

    /**
     * Request code for the camera permission asked before opening the QR scanner.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 1010;
    /**
     * Request code for ZxingActivity; its QR_CODE result is looked up with HttpUtil.shebeiDetails
     * in onActivityResult.
     */
    public static final int SHEBEI_QR_CODE = 1011;

    @ViewInject(R.id.task_new_shebei_code)
    TextView task_new_shebei_code;
    @ViewInject(R.id.task_new_shebei_input_ev)
    EditText task_new_shebei_input_ev;
    @ViewInject(R.id.task_new_shebei_ok)
    TextView task_new_shebei_ok;

    @ViewInject(R.id.task_new_shebei_name_layout)
    LinearLayout task_new_shebei_name_layout;
    @ViewInject(R.id.task_new_shebei_name)
    TextView task_new_shebei_name;
    @ViewInject(R.id.task_new_shebei_weizhi_layout)
    LinearLayout task_new_shebei_weizhi_layout;
    @ViewInject(R.id.task_new_shebei_weizhi)
    TextView task_new_shebei_weizhi;

    @ViewInject(R.id.task_new_shebei_jinji_layout)
    LinearLayout task_new_shebei_jinji_layout;
    @ViewInject(R.id.task_new_shebei_jinji)
    TextView task_new_shebei_jinji;

    @ViewInject(R.id.task_new_weihu_add_images)
    GridView task_new_weihu_add_images;

    /**
     * Id of the chosen device, set from the list screen (defaulting to 0 if the extra is absent)
     * or from the QR lookup, and sent both when dispatching and when creating the record.
     */
    private int shebei_id = 0;
    private String shebei_name;
    private String shebei_address;
    /**
     * Raw text returned by the scanner, passed unchanged to the device lookup.
     */
    private String qrString;
    /**
     * TASK_ID from the launching intent, or -1 when absent, in which case no earlier photos are
     * loaded.
     */
    private int task_id;
    /**
     * How many more photos the album picker may return, recomputed each time the add cell is
     * tapped.
     */
    private int selectCount;
    private InvokeParam invokeParam;

    private TakePhoto takePhoto;
    /**
     * Every photo shown in the grid, in display order: earlier photos from the order first, then
     * photos picked here. Delete and preview positions index into this list.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Only the photos picked on this screen, in the order they appear in path; this is what gets
     * uploaded.
     */
    private ArrayList<File> files = new ArrayList<>();
    private MerchantPhotoAdapter merchantPhotoAdapter;

    /**
     * Urgency row whose name matches the label chosen in the urgency dialog; its number is sent
     * when dispatching.
     */
    private RepairTypeObj.RowsBean selectUrgentType;
    private TaskSelectDialog taskSelectDialog;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Patrol spot passed in the intent's obj extra, read only on the patrol path before signing
     * in.
     */
    private PatrolspotByCodeObj obj;
    private UserLocalObj userLocalObj;
    /**
     * Comma-joined addresses of earlier photos still kept, or null when there are none; appended
     * after uploaded addresses by withEarlierPhotos.
     */
    private String userPhotos;
    private String photos;
    /**
     * Scratch values written by initPhotos while splitting userPhotos.
     */
    private int first;
    private String new1;
    private String new2;
    private String new3;
    private String new4;
    /**
     * Earlier photo addresses as split by initPhotos; the delete handler removes from it and
     * rebuilds userPhotos from it.
     */
    private List<String> list;
    @ViewInject(R.id.ll_repairtime)
    private RelativeLayout ll_repairtime;
    //维修时间
    @ViewInject(R.id.et_time)
    private EditText et_time;
    //维修时间单位切换
    @ViewInject(R.id.tv_repairtime)
    private TextView tv_repairtime;
    /**
     * Unit appended to the typed repair time, minutes by default; replaced by the unit dialog's
     * choice.
     */
    private String danwei = "分钟";
    /**
     * Becomes true only when the server grants the dispatch permission; it is never reset within
     * this screen.
     */
    private boolean work_maintenance_dispatch = false;
    /**
     * Child menu entries of the first menu node from the permission lookup, searched for the
     * dispatch code.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menuChildList;
    //维修时间行
    @ViewInject(R.id.fl_line)
    private FrameLayout fl_line;

    /**
     * Wires every click target to onClick, sets up the photo grid, then starts the two optional
     * server loads. Both loads run asynchronously, so until they answer, the grid holds no earlier
     * photos and the button keeps its layout text.
     */
    @Override
    protected void init() {
        Sofia.with(mActivity).statusBarDarkFont();
        EditTextUtil.setSoftInputModel(this, false);

        tool_title.setText("设备维修");
        tool_right.setVisibility(View.VISIBLE);
        right_icon.setImageResource(R.mipmap.an_sys2);

        tool_back.setOnClickListener(this);
        tool_right.setOnClickListener(this);
        task_new_shebei_ok.setOnClickListener(this);
        task_new_shebei_weizhi_layout.setOnClickListener(this);
        task_new_shebei_name_layout.setOnClickListener(this);
        task_new_shebei_jinji_layout.setOnClickListener(this);
        tv_repairtime.setOnClickListener(this);

        merchantPhotoAdapter = new MerchantPhotoAdapter(mActivity);
        task_new_weihu_add_images.setAdapter(merchantPhotoAdapter);
        task_new_weihu_add_images.setOnItemClickListener(this);
        // Removing a grid photo keeps path, list, userPhotos and files consistent, so that only
        // photos still shown are uploaded or sent as earlier ones.
        merchantPhotoAdapter.setDeleteOnclickListener(new MerchantPhotoAdapter.OnDeleteickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Positions outside path are ignored.
                if (position < path.size()) {
                    String removed = path.remove(position);
                    // An earlier photo (one of list) leaves userPhotos, which is null once none
                    // is left.
                    if (list != null && list.remove(removed)) {
                        userPhotos = list.isEmpty() ? null : TextUtils.join(",", list);
                    }

                    // files is rebuilt from the photos of path picked on this screen, in the
                    // same order.
                    files.clear();
                    for (int i = 0; i < path.size(); i++) {
                        final File file = new File(path.get(i));
                        if (list == null || !list.contains(path.get(i))) {
                            files.add(file);
                        }
                    }

                    merchantPhotoAdapter.updateUi(path);
                }
            }
        });
        //每次进入重新查找
        task_id = getIntent().getIntExtra("TASK_ID", -1);
        if (-1 != task_id) {
            loadForRepairRemark();
        }
        // The permission lookup needs the stored user; without one the button stays in its
        // non-dispatch form.
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            workFragmentHttp();
        }
    }

    /**
     * Reads the user's menu tree: within the first node it looks for the work_maintenance entry
     * and, under it, work_maintenance_dispatch with a non-zero permission. The propertyId text
     * must parse as an integer.
     */
    private void workFragmentHttp() {
        HttpUtil.loadGongzuotai02(2, userLocalObj.getJobId(), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("workfragmentHttp", json);
                GongZuoTaiObj02 obj = JSONParser.JSON2Object(json, GongZuoTaiObj02.class);
                menuChildList = obj.getObject().getMenuNodes().get(0).getMenuChildList();
                for (int i = 0; i < menuChildList.size(); i++) {
                    if (menuChildList.get(i).getCode().equals("work_maintenance")) {
                        for (int j = 0; j < menuChildList.get(i).getMenuChildList().size(); j++) {
                            if (menuChildList.get(i).getMenuChildList().get(j).getCode().equals("work_maintenance_dispatch")) {
                                if (menuChildList.get(i).getMenuChildList().get(j).getPermission() != 0) {
                                    work_maintenance_dispatch = true;
                                }
                            }
                        }
                    }
                }
                // onClick chooses between dispatch and submit by the button's text, not by the
                // flag, so the label set here decides the path. Without permission the repair time
                // row, the urgency row and the line between them are hidden, because only dispatch
                // uses them.
                if (work_maintenance_dispatch) {
                    task_new_shebei_ok.setText("派单");
                } else {
                    task_new_shebei_ok.setText("提交");
                    ll_repairtime.setVisibility(View.GONE);
                    task_new_shebei_jinji_layout.setVisibility(View.GONE);
                    fl_line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {

            }

        });
    }

    /**
     * Fetches the order given by task_id and, on code 200 with non-empty userPhotos, shows those
     * photos in the grid.
     */
    private void loadForRepairRemark() {
        HttpUtil.loadForRepairRemark(task_id, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("loadForRepairRemark", json);
                String code = JSONParser.getStringFromJsonString("code", json);
                if ("200".equals(code)) {
                    loadForRepairRemarkObj obj = JSONParser.JSON2Object(json, loadForRepairRemarkObj.class);
                    // Each earlier photo is an entry of path, a cell of the grid. files is not
                    // touched, so these photos reach the server through userPhotos instead of
                    // being uploaded again. An order without photos leaves userPhotos null.
                    if (!TextUtils.isEmpty(obj.getObject().getUserPhotos())) {
                        userPhotos = obj.getObject().getUserPhotos();
                        path.addAll(initPhotos(userPhotos));
                        merchantPhotoAdapter.updateUi(path);
                    }
                }
            }


            @Override
            public void onFailure(String error) {
                LogUtil.printJson(TAG, "网络错误", null);
            }
        });
    }


    /**
     * Handles every click wired in init; each case either opens a chooser or starts the submit
     * flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Offers three fixed units (minutes, hours, days) and stores the choice in danwei as
            // well as on the label.
            case R.id.tv_repairtime:
                List<RepairTypeObj.RowsBean> datas = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    RepairTypeObj.RowsBean viewBean = new RepairTypeObj.RowsBean();
                    if (i == 0) {
                        viewBean.setName("分钟");
                    } else if (i == 1) {
                        viewBean.setName("小时");
                    } else {
                        viewBean.setName("天");
                    }
                    datas.add(viewBean);
                }
                // The dialog is rebuilt on each tap with the current label preselected.
                taskSelectDialog = new TaskSelectDialog<>(TaskAddWeihuActivity.this, R.style.Dialog_Msg_two);
                taskSelectDialog.setTitle("选择工时单位");
                taskSelectDialog.setRepairTypeList(datas);
                taskSelectDialog.setSelectTitle(tv_repairtime.getText().toString());
                taskSelectDialog.show();
                taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean bool, String content) {
                        danwei = content;
                        tv_repairtime.setText(content);
                    }
                });
                break;
            case R.id.task_new_shebei_ok:
                // The && binds tighter than ||, so submitting needs either at least one newly
                // picked photo or earlier photos still kept.
                if (files != null && files.size() > 0 || userPhotos != null) {
                    // A device counts as chosen when its code label is non-blank, which both the
                    // list screen and the QR lookup fill.
                    if (task_new_shebei_code.getText().toString().trim().equals("")) {
                        showToast("请选择设备");
                    } else {
                        // Dispatch path: the time and urgency must be filled, then new photos are
                        // uploaded before moving to the dispatch screen.
                        if (task_new_shebei_ok.getText().toString().trim().equals("派单")) {
                            if (et_time.getText().toString().trim().equals("")) {
                                showToast("请输入建议工时");
                                return;
                            }
                            if (task_new_shebei_jinji.getText().toString().trim().equals("")) {
                                showToast("请选择紧急程度");
                                return;
                            }
                            LoadingDialogUtils.createLoadingDialog(mActivity).show();
                            HttpUtil.pictureUp(ConstantParser.getUserLocalObj().getPropertyId(), files, new HttpCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    Log.i("pictureUp", json);
                                    String code = JSONParser.getStringFromJsonString("code", json);
                                    if ("200".equals(code)) {
                                        VactionTwoObj obj = JSONParser.JSON2Object(json, VactionTwoObj.class);
                                        StringBuilder el = new StringBuilder();
                                        // The repair time is the typed number followed by the
                                        // unit, for example 30 with hours gives "30小时".
                                        el.append(et_time.getText().toString().trim() + danwei);
                                        Intent intent = new Intent(mActivity, TaskNewPaidanActivity.class);
                                        intent.putExtra("DEPARTMENT_ID", ConstantParser.getUserLocalObj().getDepartmentId());
                                        intent.putExtra("equipmentMaintenanceId", shebei_id);
                                        // Relies on the urgency dialog having set selectUrgentType
                                        // when it set the urgency label checked above.
                                        intent.putExtra("urgentType", selectUrgentType.getNumber());
                                        intent.putExtra("repairRemark", task_new_shebei_input_ev.getText().toString());
                                        intent.putExtra("repairPhoto", withEarlierPhotos(obj.getObject()));
                                        intent.putExtra("repairTime", el.toString());
                                        intent.putExtra("sbwx", "sbwx");
                                        // The wuxiao marker, TASK_ID and patrol extras of this
                                        // screen's own intent are forwarded so the dispatch screen
                                        // sees the same context.
                                        String wuxiao = getIntent().getStringExtra("wuxiao");
                                        int task_id = getIntent().getIntExtra("TASK_ID", -1);
                                        if (wuxiao != null) {
                                            intent.putExtra("wuxiao", "wuxiao");
                                        }
                                        //失效数据传回来的task_id
                                        if (-1 != task_id) {
                                            intent.putExtra("TASK_ID", getIntent().getIntExtra("TASK_ID", -1));
                                        }
                                        if (getIntent().getStringExtra("cruiser") != null) {
                                            intent.putExtra("cruiser", "cruiser");
                                            intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                                            intent.putExtra("url", getIntent().getStringExtra("url"));
                                            intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
                                        }
                                        startActivity(intent);
                                    } else {
                                        showToast(JSONParser.getStringFromJsonString("msg", json));
                                    }

                                    // On success the loading dialog is closed on both the 200 and
                                    // the error branch.
                                    LoadingDialogUtils.closeLoadingDialog();
                                }

                                @Override
                                public void onFailure(String error) {
                                    LoadingDialogUtils.closeLoadingDialog();
                                }

                            });
                        } else {
                            pictureUp();
                        }


                    }
                } else {
                    showToast("请上传照片");
                }
                break;
            // Name and location rows both open the device list, passing the current name; the
            // result comes back under request code 1007.
            case R.id.task_new_shebei_name_layout:
            case R.id.task_new_shebei_weizhi_layout:
                Intent intent = new Intent(mActivity, EquipmentMaintainActivity.class);
                intent.putExtra("NAME", shebei_name);
                intent.putExtra("TYPE", "新增设备维护");
                startActivityForResult(intent, 1007);
                break;
            // Urgency options come from the server under the JJCDLX type each time the row is
            // tapped; a failed load only logs.
            case R.id.task_new_shebei_jinji_layout:
                HttpUtil.taskNewBaoxiuType("JJCDLX", new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtil.printJson(TAG, "选择紧急程度", json);
                        String code = JSONParser.getStringFromJsonString("code", json);
                        if ("200".equals(code)) {
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(json, RepairTypeObj.class);
                            TaskSelectDialog type_dialog = new TaskSelectDialog<>(TaskAddWeihuActivity.this, R.style.Dialog_Msg_two);
                            type_dialog.setTitle("选择紧急程度");
                            type_dialog.setRepairTypeList(repairTypeObj.getRows());
                            type_dialog.setSelectTitle(task_new_shebei_jinji.getText().toString());
                            type_dialog.show();
                            type_dialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean bool, String content) {
                                    task_new_shebei_jinji.setText(content);
                                    // Matches the chosen label back to its row by name; if several
                                    // rows share a name, the last one wins.
                                    for (RepairTypeObj.RowsBean ro : repairTypeObj.getRows()) {
                                        if (ro.getName().equals(content)) {
                                            selectUrgentType = ro;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtil.printJson(TAG, "网络错误", null);
                    }
                });
                break;
            case R.id.tool_back:
                ActivityTaskManeger.getInstance().closeActivity();
                break;
            // Opens the QR scanner for a device. On API 23 and above without camera permission
            // this tap only requests it and does not open the scanner.
            case R.id.tool_right:
                Intent intent1 = new Intent(mActivity, ZxingActivity.class);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
                    } else {
                        startActivityForResult(intent1, SHEBEI_QR_CODE);
                    }
                } else {
                    startActivityForResult(intent1, SHEBEI_QR_CODE);
                }
        }
    }

    /**
     * Plain submit: uploads files, then either signs in a patrol spot (when the intent carries
     * cruiser) or creates the maintenance record with the uploaded plus earlier photo addresses
     * and patrol id -1. The loading dialog stays open until the last request answers.
     */
    private void pictureUp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.pictureUp(userLocalObj.getPropertyId(), files, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("pictureUp", json);
                String code = JSONParser.getStringFromJsonString("code", json);
                if ("200".equals(code)) {
                    VactionTwoObj obj = JSONParser.JSON2Object(json, VactionTwoObj.class);
                    if (getIntent().getStringExtra("cruiser") != null) {
                        // The field obj receives the patrol spot, while the local obj below is the
                        // upload response whose object is the address string.
                        TaskAddWeihuActivity.this.obj = (PatrolspotByCodeObj) getIntent().getSerializableExtra("obj");
                        String url = obj.getObject();
                        userLocalObj = ConstantParser.getUserLocalObj();
                        if (userLocalObj != null) {
                            signInPatrolSpot(url);
                        }
                    } else {
                        taskAddShebeiWeihu(withEarlierPhotos(obj.getObject()), -1);
                    }
                } else {
                    LoadingDialogUtils.closeLoadingDialog();
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    /**
     * Signs the user in at the patrol spot with the photo addresses. A 200 answer carries the new
     * patrol detail id as text, which is parsed and passed on to create the maintenance record.
     */
    private void signInPatrolSpot(String urls) {
        // The patrol detail id defaults to -1 when the intent lacks it. The urls passed here are the
        // uploaded photos' addresses.
        HttpUtil.patroldetailsSignlnYC(Integer.parseInt(userLocalObj.getUserId()), obj.getObject().getCode(), 2, getIntent().getIntExtra("patrolDetailsId", -1), urls, "", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("patroldetails", json);
                String code = JSONParser.getStringFromJsonString("code", json);
                if ("200".equals(code)) {
                    // This screen finishes, the whole task stack is cleared and the app returns to
                    // MainActivity. The maintenance record is created after that, from this
                    // still-running callback, and its answer closes this screen, not MainActivity.
                    finish();
                    ActivityTaskManeger.getInstance().closeAllActivity();
                    startAty(MainActivity.class);
                    showToast("操作成功");
                    String obj = JSONParser.getStringFromJsonString("object", json);
                    taskAddShebeiWeihu(urls, Integer.parseInt(obj));
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    /**
     * Creates the maintenance record from the chosen device, property, user, remark and photo
     * addresses; patrolDetailsId is -1 unless a patrol sign-in produced one. Property and user ids
     * must parse as integers.
     */
    private void taskAddShebeiWeihu(String urls, int patrolDetailsId) {
        HttpUtil.taskAddShebeiWeuhu03(shebei_id, Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()), Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), task_new_shebei_input_ev.getText().toString(), urls, patrolDetailsId, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingDialogUtils.closeLoadingDialog();
                LogUtil.printJson(TAG, "设备维护", json);
                String code = JSONParser.getStringFromJsonString("code", json);
                if ("200".equals(code)) {
                    // Only a 200 response closes this screen (from a patrol it is already closed,
                    // and MainActivity is on top). Other responses leave it open with no message.
                    ActivityTaskManeger.getInstance().closeActivity(mActivity);
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    /**
     * Puts uploaded addresses before earlier ones: uploaded "a,b" with userPhotos "c" gives
     * "a,b,c"; uploaded "" gives "c"; with userPhotos null the uploaded string is returned as is.
     */
    private String withEarlierPhotos(String uploaded) {
        if (userPhotos != null && !uploaded.equals("")) {
            return uploaded + "," + userPhotos;
        } else if (userPhotos != null && uploaded.equals("")) {
            return userPhotos;
        } else {
            return uploaded;
        }
    }

    /**
     * Splits at the first two commas only, so "a,b,c" gives [a, b, c] and "a,b,c,d" gives [a, b,
     * "c,d"]. A string without commas gives one entry. The result is also kept in list for the
     * delete handler.
     */
    private List<String> initPhotos(String s) {
        list = new ArrayList<>();
        photos = s;
        first = photos.indexOf(",");
        if (first >= 0) {
            new1 = photos.substring(0, first);
            list.add(new1);
            new2 = photos.substring(first + 1, photos.length());
            int two = new2.indexOf(",");
            if (two >= 0) {
                new3 = new2.substring(0, two);
                list.add(new3);
                new4 = new2.substring(two + 1, new2.length());
                list.add(new4);
            } else {
                list.add(new2);
            }
        } else {
            list.add(photos);
        }
        return list;

    }

    /**
     * The grid's last child is the add cell; any other cell opens a full-screen preview.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getChildCount() - 1) {
            // At most three photos in total, counting earlier ones; for example with one photo
            // shown, selectCount becomes 2 for the album.
            if (path.size() == 3) {
                showToast("最多上传三张图片");
                return;
            }
            selectCount = 3 - path.size();

            bottomMenuDialog = new BottomMenuDialog.Builder(mActivity)
                    .addMenu("拍摄新照片", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Camera results come back with request code 101, album results with
                            // 102; onActivityResult handles both the same way.
                            EasyPhotos.createCamera(mActivity)
                                    .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                    .start(101);
                            bottomMenuDialog.dismiss();
                        }
                    })
                    .addMenu("从照片库选择", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
                                    .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                    .setCount(selectCount)//参数说明：最大可选图片数
                                    .start(102);
                            bottomMenuDialog.dismiss();
                        }
                    })
                    .create();

            bottomMenuDialog.show();
        } else {
            Intent intent = new Intent(mActivity, ShowPicActivity.class);
            // Preview indexes into path, the grid's photos in order (earlier ones and picked ones).
            intent.putExtra("IMG_LIST", path);
            intent.putExtra("IMG_INDEX", position);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1007 is the request code used when opening EquipmentMaintainActivity.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            // The device screen returns ID, NAME, ADERSS and CODE; an address containing "null" is
            // shown as a single space.
            shebei_id = data.getIntExtra("ID", 0);
            shebei_name = data.getStringExtra("NAME");
            shebei_address = data.getStringExtra("ADERSS");
            shebei_address = shebei_address.contains("null") ? " " : data.getStringExtra("ADERSS");
            task_new_shebei_name.setText(shebei_name);
            task_new_shebei_code.setText(data.getStringExtra("CODE"));
            task_new_shebei_weizhi.setText(shebei_address);
            return;
        }
        // The scan result is resolved to a device on the server; only a 200 answer changes the
        // chosen device, so a failed lookup keeps the previous choice.
        if (requestCode == SHEBEI_QR_CODE && resultCode == RESULT_OK) {
            qrString = "";
            qrString = data.getStringExtra("QR_CODE");
            HttpUtil.shebeiDetails(qrString, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.printJson(TAG, "二维码扫描 设备", json);
                    String code = JSONParser.getStringFromJsonString("code", json);
                    if ("200".equals(code)) {
                        QRcodeObj obj = JSONParser.JSON2Object(json, QRcodeObj.class);
                        shebei_id = obj.getObject().getId();
                        shebei_name = obj.getObject().getName();
                        shebei_address = obj.getObject().getAddress();
                        task_new_shebei_name.setText(shebei_name);
                        task_new_shebei_code.setText(obj.getObject().getCode());
                        task_new_shebei_weizhi.setText(shebei_address);
                    }
                }

                @Override
                public void onFailure(String error) {
                    LogUtil.showError();
                }
            });
        }
        // EasyPhotos returns the chosen photos under keyOfEasyPhotosResult.
        if (RESULT_OK == resultCode && (requestCode == 101 || requestCode == 102)) {
            final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            // Each pick is appended to both path (the grid, which delete and preview index) and
            // files (the uploads), in the same order.
            for (Photo photo : resultPhotos) {
                path.add(photo.path);
                File file = new File(photo.path);
                files.add(file);
            }
            merchantPhotoAdapter.updateUi(path);
        }
    }
}
