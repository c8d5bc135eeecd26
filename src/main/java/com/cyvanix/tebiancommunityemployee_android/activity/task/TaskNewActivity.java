/*
 * Screen that creates one of three records, chosen by the "mTitle" extra: a repair request
 * ("新建报修"), a daily task ("创建任务") or a device entry ("新增设备"). init shows the matching form and
 * wires its pickers. A workbench permission request then sets the submit buttons to either post
 * directly or hand off to TaskNewPaidanActivity for dispatch, and later code reads that button
 * text to pick the path. Picker dialogs store the chosen rows in fields, photos go into the shared
 * path/files lists, and when the "cruiser" extra is present a patrol check-in runs first and its
 * returned id is passed to the create call.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MyHouseActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.HouseAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.MerchantPhotoAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.PatrolspotByCodeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserInfroObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.DateFormatUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.DateUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.EditTextUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.GlideEngine;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.OnMultiClickListener;
import com.cyvanix.tebiancommunityemployee_android.utils.StringUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.view.CustomDatePicker;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.BaoxiuDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.BottomMenuDialog;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskSelectDialog;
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

@ContentView(R.layout.activity_task_new)
public class TaskNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = TaskNewActivity.class.getSimpleName();
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.tool_title_next)
    TextView tool_title_next;
    /**
     * A new picker is built on every date-field tap, so this only ever refers to the most recently
     * opened one.
     */
    private CustomDatePicker mDatePicker;
    @ViewInject(R.id.task_new_baoxiu)
    FrameLayout task_new_baoxiu; //新建报修的父布局
    @ViewInject(R.id.task_new_baoxiu_tv)
    TextView task_new_baoxiu_tv;//报修类型
    @ViewInject(R.id.task_new_input_ev)
    EditText task_new_input_ev;//报修描述
    @ViewInject(R.id.task_new_jinji)
    TextView task_new_jinji; //紧急程度
    @ViewInject(R.id.task_new_ok)
    TextView task_new_ok;

    @ViewInject(R.id.task_new_renwu)
    FrameLayout task_new_renwu; //新建任务父布局
    @ViewInject(R.id.task_new_jinji_renwu)
    TextView task_new_jinji_renwu; //紧急程度
    @ViewInject(R.id.task_new_renwu_tv)
    TextView task_new_renwu_tv;//任务类型
    @ViewInject(R.id.task_new_input_ev_renwu)
    EditText task_new_input_ev_renwu;//报修描述
    @ViewInject(R.id.task_new_ok_renwu)
    TextView task_new_ok_renwu;
    @ViewInject(R.id.inputTipe_renwu)
    TextView inputTipe_renwu;//输入文本限制
    @ViewInject(R.id.rl_add_images_renwu)
    GridView rl_add_images_renwu;//创建任务添加图片控件

    @ViewInject(R.id.task_new_shebei)
    FrameLayout task_new_shebei; //新增设备的父布局
    @ViewInject(R.id.shebei_name)
    EditText shebei_name; //  设备名称
    @ViewInject(R.id.shebei_leixing)
    TextView shebei_leixing; // 设备类型
    @ViewInject(R.id.shebei_importat)
    TextView shebei_importat; // 重要等级
    /**
     * Checked means an owner repair (typeCode "JJWXLX") that needs a phone, owner and house;
     * unchecked means a public repair ("GGWXLX").
     */
    @ViewInject(R.id.checkbox_on_off)
    CheckBox checkbox_on_off;   // 切换报修的维修类型
    /**
     * The selected state of fast versus shoudong decides at device submit which address is sent:
     * the picked house ids or the typed address text.
     */
    @ViewInject(R.id.fast)
    ImageView fast; // 快捷录入
    @ViewInject(R.id.shoudong)
    ImageView shoudong; // 手动录入
    /**
     * Manual-entry address text; it is cleared before sending when quick entry is selected.
     */
    @ViewInject(R.id.shebei_suozaidi)
    TextView shebei_suozaidi; // 设备所在地
    /**
     * Quick-entry address, filled only from the MyHouseActivity result.
     */
    @ViewInject(R.id.shebei_house)
    TextView shebei_house; // 设备所在地
    @ViewInject(R.id.shebei_gongyingshang)
    EditText shebei_gongyingshang; // 供应商
    @ViewInject(R.id.shebei_pingpai)
    EditText shebei_pingpai; // 品牌
    @ViewInject(R.id.shebei_xinghao)
    EditText shebei_xinghao; // 型号
    @ViewInject(R.id.shebei_changshang)
    EditText shebei_changshang; // 厂商
    @ViewInject(R.id.shebei_phone)
    EditText shebei_phone; // 电话
    @ViewInject(R.id.shebei_chandi)
    EditText shebei_chandi; // 产地
    @ViewInject(R.id.shebei_bianhao)
    EditText shebei_bianhao; // 出厂编号
    @ViewInject(R.id.shebei_baoxiu_start)
    TextView shebei_baoxiu_start; // 生产日期
    /**
     * Warranty end date; it is never typed, only computed from the production date plus the
     * warranty length.
     */
    @ViewInject(R.id.shebei_baoxiu_end)
    TextView shebei_baoxiu_end; // 质保期结束
    @ViewInject(R.id.shebei_baoxiu_time)
    TextView shebei_baoxiu_time; // 保修时长
    @ViewInject(R.id.shebei_date_start)
    TextView shebei_date_start; // 启用日期
    @ViewInject(R.id.shebei_date_end)
    TextView shebei_date_end; // 入账日期
    @ViewInject(R.id.shebei_danwei)
    EditText shebei_danwei; // 保修单位
    @ViewInject(R.id.shebei_fuzeren)
    EditText shebei_fuzeren; // 负责人
    @ViewInject(R.id.shebei_remark)
    EditText shebei_remark; // 备注
    @ViewInject(R.id.rl_add_images_shebei)
    GridView rl_add_images_shebei;//新建设备添加图片控件
    @ViewInject(R.id.task_new_ok_shebei)
    TextView task_new_ok_shebei;

    /**
     * Production date in milliseconds; 0 means none chosen yet, which blocks the warranty-length
     * picker.
     */
    private long start_times = 0L;
    /**
     * Set together with time_danwei by BaoxiuDialog, and kept so the end date can be recomputed if
     * the production date is changed afterwards.
     */
    private int time_baoxiu;
    private String time_danwei;
    @ViewInject(R.id.new_baoxiu_name)
    EditText new_baoxiu_name;
    @ViewInject(R.id.new_baoxiu_phone)
    EditText new_baoxiu_phone;
    @ViewInject(R.id.new_baoxiu_jiage)
    TextView new_baoxiu_jiage;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    /**
     * Typed number of suggested hours for a repair dispatch; danwei is appended to it, e.g. "30"
     * and "小时" give "30小时".
     */
    @ViewInject(R.id.et_time)
    EditText et_time; //报修的建议工时
    /**
     * Typed suggested-hours number for a task dispatch, combined with danwei the same way as
     * et_time.
     */
    @ViewInject(R.id.et_time02)
    private TextView et_time02; //任务的时间
    @ViewInject(R.id.rl_add_images)
    GridView rl_add_images;//新建报修添加图片控件
    @ViewInject(R.id.rl_address)
    private RelativeLayout rl_address;
    @ViewInject(R.id.ll_repairtime)
    private RelativeLayout ll_repairtime;
    @ViewInject(R.id.ll_repairtime_rcrw)
    private RelativeLayout ll_repairtime_rcrw;
    @ViewInject(R.id.tv_repairtime)
    TextView tv_repairtime;
    @ViewInject(R.id.tv_repairtime02)
    private TextView tv_repairtime02;
    @ViewInject(R.id.inputTipe)
    TextView inputTipe;//输入文本限制
    @ViewInject(R.id.task_new_baoxiu_dailu)
    LinearLayout task_new_baoxiu_dailu;
    @ViewInject(R.id.house_recyclerview)
    RecyclerView house_recyclerview;
    @ViewInject(R.id.house_tipe)
    TextView house_tipe;
    private String mTitle;
    private String nextTitle;
    private UserLocalObj userLocalObj;
    private String typeCode = "GGWXLX"; //默认 GGWXLX，勾选后为 JJWXLX
    /**
     * Shared by the repair-type picker and the task-type picker; only one of those forms is
     * visible, so one field serves both.
     */
    private RepairTypeObj.RowsBean selectRepairType;//选择报修类型
    /**
     * Shared by both urgency pickers (repair and task forms) for the same reason.
     */
    private RepairTypeObj.RowsBean selectUrgentType;//选择紧急等级
    private RepairTypeObj.RowsBean selectShebeiType;//选择设备类型
    private RepairTypeObj.RowsBean selectImportantType;//选择重要等级

    private MerchantPhotoAdapter merchantPhotoAdapter;
    private BottomMenuDialog bottomMenuDialog;
    private int selectCount;
    /**
     * Photo paths shown by merchantPhotoAdapter; files holds a File for each entry in the same
     * order and is what gets uploaded.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Stays null until a photo is added or removed; submit checks treat null and empty alike as
     * "no photo".
     */
    private ArrayList<File> files;
    private HouseAdapter houseAdapter;
    /**
     * selectHous and selectUserInfroObj are set and cleared together, so the non-null check on
     * selectHous in creatBaoxiu also covers the owner object used in taskNewBaoXiiu.
     */
    private UserInfroObj.ObjectBean.HouseCertificationListBean selectHous;
    private TaskSelectDialog taskSelectDialog;
    private UserInfroObj selectUserInfroObj;  //选择房屋对应的用户信息
    /**
     * Parsed from the stored user's property id in init and reused for the phone lookup and the
     * type-list requests.
     */
    private int propertyId = 0;
    private GongZuoTaiObj02 gongZuoTaiObj;
    private PatrolspotByCodeObj obj;
    /**
     * Building of the selected house; -1 until a house is picked, and new_baoxiu_jiage refuses to
     * open the price table while it is -1.
     */
    private int getBuildingId = -1; // 楼栋id
    /**
     * Unit text for suggested hours, written by both unit dialogs and appended to whichever hours
     * field is sent; "分钟" until one is picked.
     */
    private String danwei = "分钟";
    /**
     * Set once a send or dispatch hand-off starts so that further taps on the submit buttons do
     * nothing; onStart clears it.
     */
    private boolean isSend = false;
    /**
     * Owner user id from the phone lookup, forwarded as "user_id" when an owner repair is
     * dispatched.
     */
    private int hoursUserId; // 房屋对应业主的id

    /**
     * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
     *
     * @加载图片
     * --------------------------------------------------------------------------------
     */
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    /**
     * buildingId, buildName, houseName, housingId and floor come from the MyHouseActivity result;
     * a value of 0 means that part was not given, and manual entry forces the ids to 0.
     */
    private int buildingId; //楼栋的id
    private String buildName; //楼栋名
    private String houseName; // 房屋名
    private int housingId; // 房屋id
    private int floor; // 楼层
    /**
     * Set from the workbench response: the first flag controls the repair submit button, the
     * second the task submit button.
     */
    private boolean isOrNoPermission = false;//是否有权限
    private boolean isWorkDailytaskDispatch = false;//是否有权限
    /**
     * Request code for the house picker; the photo pickers use 101 (camera) and 102 (album).
     */
    private static final int REQUEST_CODE_HOUSE = 10031;

    @Override
    protected void init() {
        // The permission request is started before the form is wired; its response changes button
        // texts that the submit handlers compare later.
        MakePermission();
        Sofia.with(mActivity).statusBarDarkFont();
        EditTextUtil.setSoftInputModel(TaskNewActivity.this, false);//输入法不遮挡EditeText
        // The title selects the form; it is matched exactly against the three Chinese titles
        // below, and any other value leaves all three frames as the layout sets them.
        mTitle = getIntent().getStringExtra("mTitle");
        nextTitle = getIntent().getStringExtra("nextTitle");
        tool_back.setOnClickListener(this);
        tool_title.setText(mTitle);
        // The toolbar's right-hand text is clickable only when a nextTitle extra is supplied; its
        // text later decides between preview and device submit.
        if (!TextUtils.isEmpty(nextTitle)){
            tool_title_next.setText(nextTitle);
            tool_title_next.setOnClickListener(onMultiClickListener);
        }
        // Throws NumberFormatException if the stored property id is not numeric, since
        // Integer.valueOf parses it directly.
        propertyId = Integer.valueOf(ConstantParser.getUserLocalObj().getPropertyId());
        merchantPhotoAdapter = new MerchantPhotoAdapter(mActivity);
        // One delete listener serves all three photo grids because they share
        // merchantPhotoAdapter.
        merchantPhotoAdapter.setDeleteOnclickListener(new MerchantPhotoAdapter.OnDeleteickListener() {
            @Override
            public void onDeleteClick(int postion) {
                // Ignores out-of-range positions, then rebuilds files from path so the two lists
                // stay aligned; e.g. paths [a, b, c] with position 1 gives [a, c] and two Files.
                if (postion < path.size()) {
                    path.remove(postion);
                    files = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        File file = new File(path.get(i));
                        files.add(file);
                    }
                    merchantPhotoAdapter.updateUi(path);
                }
            }
        });

        //---------------------------------------------------------
        if ("新建报修".equals(mTitle)) {
            task_new_baoxiu.setVisibility(View.VISIBLE);
            task_new_renwu.setVisibility(View.GONE);
            task_new_shebei.setVisibility(View.GONE);
            // The repair form's photo grid; tapping its last cell opens the add-photo menu in
            // onItemClick.
            rl_add_images.setAdapter(merchantPhotoAdapter);
            rl_add_images.setOnItemClickListener(this);
            checkbox_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    task_new_baoxiu_dailu.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    rl_address.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    // Checking shows the owner-and-house section and hides the address row.
                    // Unchecking does the reverse. A repair type picked from the other kind's list
                    // is dropped.
                    typeCode = isChecked ? "JJWXLX" : "GGWXLX";
                    selectRepairType = null;
                    task_new_baoxiu_tv.setText("");
                }
            });
            task_new_jinji.setOnClickListener(this);
            task_new_baoxiu_tv.setOnClickListener(this);
            task_new_ok.setOnClickListener(onMultiClickListener);
            ll_repairtime.setOnClickListener(this);
            // Vertical list of the owner's houses, filled by the phone lookup below.
            house_recyclerview.setLayoutManager(new LinearLayoutManager(this));
            houseAdapter = new HouseAdapter(R.layout.dailog_task_select_item);
            house_recyclerview.setAdapter(houseAdapter);

            //输入文字响应
            task_new_input_ev.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only updates the counter text, e.g. 12 typed characters give "可输入 12/200字";
                    // no length limit is enforced here.
                    String tipe = "可输入 " + s.length() + "/" + 200 + "字";
                    inputTipe.setText(tipe);
                }
            });
            new_baoxiu_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The lookup runs only once at least 11 characters are entered; shorter input
                    // clears the chosen house in the else branch.
                    if (s.length() >= 11) {
                        // Hides the soft keyboard as soon as the number is long enough.
                        EditTextUtil.close(TaskNewActivity.this, new_baoxiu_phone);
                        //查询业主信息
                        if (!StringUtils.isMobileNO(new_baoxiu_phone.getText().toString())){
                            showToast("请输入正确的手机号");
                            selectHous = null;
                            selectUserInfroObj = null;
                            house_tipe.setVisibility(View.GONE);
                            house_recyclerview.setVisibility(View.GONE);
                            return;
                        }
                        // The owner lookup is scoped to this user's property via propertyId.
                        HttpUtil.userByPhone(s.toString(), propertyId, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.printJson(TAG, "业主房屋信息", result);
                                // Only a "200" code fills the list; any other code or a network
                                // failure shows house_tipe and hides the list.
                                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                                    house_tipe.setVisibility(View.GONE);
                                    house_recyclerview.setVisibility(View.VISIBLE);
                                    UserInfroObj userInfroObj = JSONParser.JSON2Object(result, UserInfroObj.class);
                                    // The nickname is shown first and replaced by the house's real
                                    // name once a house is chosen.
                                    new_baoxiu_name.setText(userInfroObj.getObject().getNickName());
                                    hoursUserId = userInfroObj.getObject().getUserId(); // 房屋用户Id
                                    // Each successful lookup replaces the list and reattaches the
                                    // click listener, so the listener always refers to the newest
                                    // response.
                                    houseAdapter.setNewData(userInfroObj.getObject().getHouseCertificationList());
                                    houseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Single choice with toggling: the tapped row flips
                                            // and all others are cleared. Tapping an already
                                            // selected row unselects it and leaves selectHous
                                            // null.
                                            List<UserInfroObj.ObjectBean.HouseCertificationListBean> list = adapter.getData();
                                            selectHous = null;
                                            selectUserInfroObj = null;
                                            for (UserInfroObj.ObjectBean.HouseCertificationListBean user : list
                                            ) {
                                                if (user == list.get(position)) {
                                                    user.setSelect(!user.isSelect());
                                                } else {
                                                    user.setSelect(false);
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                            // Selection fields are filled only when the tapped row
                                            // ended up selected after the flip above.
                                            if (list.get(position).isSelect()) {
                                                selectHous = list.get(position);
                                                selectUserInfroObj = userInfroObj;
                                                // Recorded so the price table (new_baoxiu_jiage) can
                                                // be opened for this building.
                                                getBuildingId = list.get(position).getBuildingId();
                                                new_baoxiu_name.setText(list.get(position).getRealName());
                                            }
                                            Log.d(TAG, "onItemClick: " + selectHous);
                                        }
                                    });
                                } else {
                                    house_tipe.setVisibility(View.VISIBLE);
                                    house_recyclerview.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String result) {
                                house_tipe.setVisibility(View.VISIBLE);
                                house_recyclerview.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        //号码不足11位时清除所选房屋
                        selectHous = null;
                        selectUserInfroObj = null;
                        house_tipe.setVisibility(View.GONE);
                        house_recyclerview.setVisibility(View.GONE);
                    }
                }
            });

            //维修报价表
            new_baoxiu_jiage.setOnClickListener(this);
        } else if ("创建任务".equals(mTitle)) {
            task_new_baoxiu.setVisibility(View.GONE);
            task_new_renwu.setVisibility(View.VISIBLE);
            task_new_shebei.setVisibility(View.GONE);
            task_new_jinji_renwu.setOnClickListener(this);
            task_new_renwu_tv.setOnClickListener(this);
            task_new_ok_renwu.setOnClickListener(onMultiClickListener);
            rl_add_images_renwu.setAdapter(merchantPhotoAdapter);
            rl_add_images_renwu.setOnItemClickListener(this);
            //时间
            ll_repairtime_rcrw.setOnClickListener(this);
            //输入文字响应
            task_new_input_ev_renwu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String tipe = "可输入 " + s.length() + "/" + 200 + "字";
                    inputTipe_renwu.setText(tipe);
                }
            });
        } else if ("新增设备".equals(mTitle)) {
            task_new_baoxiu.setVisibility(View.GONE);
            task_new_renwu.setVisibility(View.GONE);
            task_new_shebei.setVisibility(View.VISIBLE);
            shebei_leixing.setOnClickListener(onClickListener);
            shebei_importat.setOnClickListener(onClickListener);
            shebei_suozaidi.setOnClickListener(onClickListener);
            shebei_house.setOnClickListener(onClickListener);
            shebei_baoxiu_start.setOnClickListener(onClickListener);
            shebei_baoxiu_time.setOnClickListener(onClickListener);
            shebei_date_start.setOnClickListener(onClickListener);
            shebei_date_end.setOnClickListener(onClickListener);
            task_new_ok_shebei.setOnClickListener(onMultiClickListener);
            rl_add_images_shebei.setAdapter(merchantPhotoAdapter);
            rl_add_images_shebei.setOnItemClickListener(this);
            // Quick entry starts selected, but shebei_house and shebei_suozaidi visibility is
            // changed only by the fast/shoudong clicks.
            fast.setSelected(true);
            shoudong.setSelected(false);
            fast.setOnClickListener(this);
            shoudong.setOnClickListener(this);
        }
        // Read last; submit paths check it for null before sending and skip sending when it is
        // null.
        userLocalObj = ConstantParser.getUserLocalObj();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isSend = false;
    }

    /**
     * Only delegates to the workbench request.
     */
    private void MakePermission() {
        workFragmentHttp();
    }

    private void workFragmentHttp() {
        // The loading dialog is closed in both callbacks.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.loadGongzuotai02(2, ConstantParser.getUserLocalObj().getJobId(),
                Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        LogUtil.printJson(TAG, "工作台权限", result);
                        gongZuoTaiObj = JSONParser.JSON2Object(result, GongZuoTaiObj02.class);
                        // Only the first menu node's children are searched; its absence or a null
                        // list makes this line throw.
                        List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> beanList = gongZuoTaiObj.getObject().getMenuNodes().get(0).getMenuChildList();
                        for (int i = 0; i < beanList.size(); ++i) {
                            // Looks for the repair service entry and reads the permission of its
                            // "work_repairservice_dispatch" child; a non-zero permission counts as
                            // granted.
                            if (beanList.get(i).getCode().equals("work_repairservice")) {
                                for (int j = 0; j < beanList.get(i).getMenuChildList().size(); ++j) {
                                    if (beanList.get(i).getMenuChildList().get(j).
                                            getCode().equals("work_repairservice_dispatch")) {
                                        if (beanList.get(i).getMenuChildList().get(j).getPermission() != 0) {
                                            isOrNoPermission = true;
                                        } else {
                                            isOrNoPermission = false;
                                        }
                                    }
                                }
                            }
                            // Same search for the daily task entry and its
                            // "work_dailytask_dispatch" child; if neither code appears, both flags
                            // stay false.
                            if (beanList.get(i).getCode().equals("work_dailytask")) {
                                for (int j = 0; j < beanList.get(i).getMenuChildList().size(); j++) {
                                    if (beanList.get(i).getMenuChildList().get(j).
                                            getCode().equals("work_dailytask_dispatch")) {
                                        if (beanList.get(i).getMenuChildList().get(j).getPermission() != 0) {
                                            isWorkDailytaskDispatch = true;
                                        } else {
                                            isWorkDailytaskDispatch = false;
                                        }
                                    }
                                }
                            }
                        }
                        // The button labels set here are the state that creatBaoxiu and the task
                        // submit branch compare against: "派单" routes to the dispatch screen, "提交"
                        // posts directly.
                        if (isOrNoPermission) {
                            task_new_ok.setText("派单");
                            ll_repairtime.setVisibility(View.VISIBLE);
                        } else {
                            task_new_ok.setText("提交");
                            ll_repairtime.setVisibility(View.GONE);
                        }
                        if (isWorkDailytaskDispatch) {
                            task_new_ok_renwu.setText("派单");
                            ll_repairtime_rcrw.setVisibility(View.VISIBLE);
                        } else {
                            task_new_ok_renwu.setText("提交");
                            ll_repairtime_rcrw.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    /**
     * OnMultiClickListener handles the three submit buttons and the toolbar text; the isSend check
     * stops repeated sends while one is in flight or handed off.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (isSend){
                return;
            }
            switch (view.getId()) {
                case R.id.tool_title_next:
                    // "预览" opens TaskPreviewActivity; "提交" runs the same device submit as
                    // task_new_ok_shebei; any other text does nothing.
                    if ("预览".equals(nextTitle)) {
                        startAty(TaskPreviewActivity.class);
                    } else if ("提交".equals(nextTitle)) {
                        CreatNewShebei();
                    }
                    break;
                case R.id.task_new_ok:  //提交按钮
                    creatBaoxiu();
                    break;
                case R.id.task_new_ok_renwu:
                    //创建任务，点击提交
                    if (selectRepairType == null) {
                        showToast("请选择任务类型");
                        return;
                    }
                    if (selectUrgentType == null) {
                        showToast("请选择紧急程度");
                        return;
                    }
                    if (TextUtils.isEmpty(task_new_input_ev_renwu.getText().toString())) {
                        showToast("请填写报修描述");
                        return;
                    }
                    if (files == null || files.size() <= 0) {
                        showToast("请添加照片");
                        return;
                    }
                    // Dispatch path: requires a typed hours number, then hands all form data to
                    // TaskNewPaidanActivity instead of posting here.
                    if (task_new_ok_renwu.getText().equals("派单")){
                        if (et_time02.getText().toString().trim().equals("")) {
                            showToast("请输入建议工时");
                        } else {
                            isSend = true;
                            // The unit comes from danwei, shared with the repair form, e.g. "2"
                            // and "天" give "2天".
                            String str = et_time02.getText().toString().trim() + danwei;
                            Intent intent = new Intent(mActivity, TaskNewPaidanActivity.class);
                            // Only the task hand-off sends "categoryId" (the row id) in addition
                            // to "selectRepairType" (the row number).
                            intent.putExtra("categoryId", selectRepairType.getId());
                            intent.putExtra("remark", task_new_input_ev_renwu.getText().toString().trim());
                            intent.putExtra("selectRepairType", selectRepairType.getNumber());
                            intent.putExtra("urgentType", selectUrgentType.getNumber());
                            intent.putExtra("userRemark", task_new_input_ev.getText().toString());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flist", files);
                            intent.putExtras(bundle);
                            // Tasks have no house, so -1 is passed.
                            intent.putExtra("houseId", -1);
                            intent.putExtra("repairTime", str + "");
                            intent.putExtra("typeCode", typeCode); // 维修类型
                            // Marks the hand-off as a daily task so the dispatch screen can tell
                            // it apart from a repair.
                            intent.putExtra("rcrw", "rcrw");
                            // Patrol extras are copied through only when this screen was opened
                            // with "cruiser", so the dispatch screen can do the check-in itself.
                            if (getIntent().getStringExtra("cruiser") != null) {
                                intent.putExtra("cruiser", "cruiser");
                                intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                                intent.putExtra("url", getIntent().getStringExtra("url"));
                                intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
                            }
                            startActivity(intent);
                        }
                        return;
                    }
                    // Direct path: a patrol launch checks in first and creates the task from
                    // signInPatrolSpot; otherwise the task is created with objectId -1.
                    if (userLocalObj != null) {
                        if (getIntent().getStringExtra("cruiser") != null) {
                            obj = (PatrolspotByCodeObj) getIntent().getSerializableExtra("obj");
                            String url = getIntent().getStringExtra("url");
                            userLocalObj = ConstantParser.getUserLocalObj();
                            if (userLocalObj != null) {
                                signInPatrolSpot(url);
                            }
                        } else {
                            taskNew(-1);
                        }
                    }
                    break;

                case R.id.task_new_ok_shebei:  //  提交
                    CreatNewShebei();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_back:
                // Closes this activity through the shared activity manager rather than calling
                // finish directly.
                ActivityTaskManeger.getInstance().closeActivity();
                break;
            case R.id.task_new_baoxiu_tv://选择报修类型
                // The list is fetched with typeCode, so the choices differ between public and
                // owner repairs; the checkbox clears the earlier pick for that reason.
                HttpUtil.taskNewBaoxiuType(typeCode, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.printJson(TAG, "选择紧急程度", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                            taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(TaskNewActivity.this, R.style.Dialog_Msg_two);
                            taskSelectDialog.setTitle("选择报修类型");
                            taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                            // Passing the current text lets the dialog mark the existing choice.
                            taskSelectDialog.setSelectTitle(task_new_baoxiu_tv.getText().toString());
                            taskSelectDialog.show();
                            taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean isSuccess, String title) {
                                    task_new_baoxiu_tv.setText(title);
                                    // The picked row is found by name; if several rows share a
                                    // name the last one wins, since the loop does not stop at the
                                    // first match.
                                    for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                        if (bean.getName().equals(title)) {
                                            selectRepairType = bean;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LogUtil.printJson(TAG, "网络错误", null);
                    }
                });
                break;
            case R.id.task_new_renwu_tv://选择任务类型
                // Task types are fetched per property rather than by a fixed code.
                HttpUtil.taskNewType(propertyId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.printJson(TAG, "选择任务类型", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                            taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(TaskNewActivity.this, R.style.Dialog_Msg_two);
                            taskSelectDialog.setTitle("选择任务类型");
                            taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                            taskSelectDialog.setSelectTitle(task_new_renwu_tv.getText().toString());
                            taskSelectDialog.show();
                            taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean isSuccess, String title) {
                                    task_new_renwu_tv.setText(title);
                                    for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                        if (bean.getName().equals(title)) {
                                            selectRepairType = bean;
                                        }
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(String result) {
                        LogUtil.showError();
                    }
                });


                break;
            case R.id.task_new_jinji_renwu://选则紧急程度
                // Urgency for the task form comes from the fixed "JJCDLX" list, the same list used
                // by the repair form below.
                HttpUtil.taskNewBaoxiuType("JJCDLX", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.printJson(TAG, "选择紧急程度", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                            taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(TaskNewActivity.this, R.style.Dialog_Msg_two);
                            taskSelectDialog.setTitle("选择紧急程度");
                            taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                            taskSelectDialog.setSelectTitle(task_new_jinji_renwu.getText().toString());
                            taskSelectDialog.show();
                            taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean isSuccess, String title) {
                                    task_new_jinji_renwu.setText(title);
                                    for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                        if (bean.getName().equals(title)) {
                                            selectUrgentType = bean;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LogUtil.printJson(TAG, "网络错误", null);
                    }
                });
                break;
            case R.id.task_new_jinji://选则紧急程度
                HttpUtil.taskNewBaoxiuType("JJCDLX", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.printJson(TAG, "选择紧急程度", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                            taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(TaskNewActivity.this, R.style.Dialog_Msg_two);
                            taskSelectDialog.setTitle("选择紧急程度");
                            taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                            taskSelectDialog.setSelectTitle(task_new_jinji.getText().toString());
                            taskSelectDialog.show();
                            taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean isSuccess, String title) {
                                    task_new_jinji.setText(title);
                                    for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                        if (bean.getName().equals(title)) {
                                            selectUrgentType = bean;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LogUtil.printJson(TAG, "网络错误", null);
                    }
                });
                break;
            case R.id.ll_repairtime://建议工时
                // Builds the three unit rows locally (minutes, hours, days); no request is made.
                List<RepairTypeObj.RowsBean> list = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    RepairTypeObj.RowsBean rowsBean = new RepairTypeObj.RowsBean();
                    if (i == 0) {
                        rowsBean.setName("分钟");
                    } else if (i == 1) {
                        rowsBean.setName("小时");
                    } else {
                        rowsBean.setName("天");
                    }
                    list.add(rowsBean);
                }
                taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(this, R.style.Dialog_Msg_two);
                taskSelectDialog.setTitle("选择工时单位");
                taskSelectDialog.setRepairTypeList(list);
                taskSelectDialog.setSelectTitle(tv_repairtime.getText().toString());
                taskSelectDialog.show();
                taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isSuccess, String title) {
                        // Writes the shared danwei, so picking a unit here also changes what the
                        // task form would send.
                        danwei = title;
                        tv_repairtime.setText(title);
                    }
                });
                break;
            case R.id.ll_repairtime_rcrw: //任务建议工时
                List<RepairTypeObj.RowsBean> list02 = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    RepairTypeObj.RowsBean rowsBean = new RepairTypeObj.RowsBean();
                    if (i == 0) {
                        rowsBean.setName("分钟");
                    } else if (i == 1) {
                        rowsBean.setName("小时");
                    } else {
                        rowsBean.setName("天");
                    }
                    list02.add(rowsBean);
                }
                taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(this, R.style.Dialog_Msg_two);
                taskSelectDialog.setTitle("选择工时单位");
                taskSelectDialog.setRepairTypeList(list02);
                taskSelectDialog.setSelectTitle(tv_repairtime02.getText().toString());
                taskSelectDialog.show();
                taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isSuccess, String title) {
                        // Same shared danwei, written from the task form's unit picker.
                        danwei = title;
                        tv_repairtime02.setText(title);
                    }
                });
                break;
            case R.id.new_baoxiu_jiage:
                // getBuildingId stays -1 until a house is chosen from the phone lookup.
                if (getBuildingId == -1) {
                    showToast("请先填写联系号码，选择房屋");
                    return;
                }
                Intent intent1 = new Intent(this, TaskHelpActivity.class);
                intent1.putExtra("title", "维修报价表");
                // The price table is opened for the selected house's building.
                intent1.putExtra("buildingId", getBuildingId);
                startActivity(intent1);
                break;
            case R.id.fast: //快捷录入
                // Quick entry: the house picker row is shown and the free-text address row hidden.
                fast.setSelected(true);
                shoudong.setSelected(false);
                shebei_house.setVisibility(View.VISIBLE);
                shebei_suozaidi.setVisibility(View.GONE);
                break;
            case R.id.shoudong: // 手动录入
                // Manual entry: the address is typed, and the house ids are zeroed at submit.
                fast.setSelected(false);
                shoudong.setSelected(true);
                shebei_house.setVisibility(View.GONE);
                shebei_suozaidi.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Posts a daily task; objectId is -1 for a normal create, or the id returned by a patrol
     * check-in.
     */
    private void taskNew(int objectId) {
        LoadingDialogUtils.createLoadingDialog(this).show();
        // Assumes selectRepairType and selectUrgentType are set, which the submit branch checks
        // before calling this.
        HttpUtil.taskNew(Integer.valueOf(userLocalObj.getUserId()), Integer.valueOf(userLocalObj.getPropertyId()),
                selectRepairType.getId(), selectUrgentType.getNumber(),
                task_new_input_ev_renwu.getText().toString(), files, objectId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // isSend is set only when a response arrives, so the submit button can be
                        // tapped again while the request is still pending.
                        isSend = true;
                        LoadingDialogUtils.closeLoadingDialog();
                        LogUtil.printJson(TAG, "新建任务", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("新建成功");
                            // A non-200 code leaves the screen open and shows no message.
                            ActivityTaskManeger.getInstance().closeActivity(mActivity);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    // 新增设备
    private void CreatNewShebei() {
        // Checks stop at the first empty or missing field, in the order of the form: name, photos,
        // type, importance, address, phone, then the text fields and dates.
        if (TextUtils.isEmpty(shebei_name.getText().toString())) {
            showToast("请填写设备名称");
            return;
        }
        if (files == null || files.size() <= 0) {
            showToast("请添加照片");
            return;
        }
        if (selectShebeiType == null) {
            showToast("请选择设备类型");
            return;
        }
        if (selectImportantType == null) {
            showToast("请选择设备重要程度");
            return;
        }
        // Which address is required depends on the entry mode: typed text for manual, a picked
        // house for quick.
        if (!fast.isSelected() && TextUtils.isEmpty(shebei_suozaidi.getText().toString())) {
            showToast("请输入设备所在地址");
            return;
        }
        if (fast.isSelected() && TextUtils.isEmpty(shebei_house.getText().toString())) {
            showToast("请选择设备所在地址");
            return;
        }
        // The contact phone must pass the mobile-number check; a failure also clears the repair
        // form's house choice.
        if (!StringUtils.isMobileNO(shebei_phone.getText().toString())) {
            showToast("请输入正确的手机号");
            selectHous = null;
            selectUserInfroObj = null;
            house_tipe.setVisibility(View.GONE);
            house_recyclerview.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(shebei_gongyingshang.getText().toString())) {
            showToast("请填写供应商");
            return;
        }
        if (TextUtils.isEmpty(shebei_pingpai.getText().toString())) {
            showToast("请填写设备品牌");
            return;
        }
        if (TextUtils.isEmpty(shebei_xinghao.getText().toString())) {
            showToast("请选填写设备型号");
            return;
        }
        if (TextUtils.isEmpty(shebei_changshang.getText().toString())) {
            showToast("请选填写设备厂商");
            return;
        }
        if (TextUtils.isEmpty(shebei_chandi.getText().toString())) {
            showToast("请选填写设备产地");
            return;
        }
        if (TextUtils.isEmpty(shebei_bianhao.getText().toString())) {
            showToast("请选填写出厂编号");
            return;
        }
        // The warranty end date is not checked here; it is filled when a warranty length is
        // picked, which in turn needs a production date.
        if (TextUtils.isEmpty(shebei_baoxiu_start.getText().toString())) {
            showToast("请选择生产日期");
            return;
        }
        if (TextUtils.isEmpty(shebei_baoxiu_time.getText().toString())) {
            showToast("请选择保修时长");
            return;
        }
        if (TextUtils.isEmpty(shebei_date_start.getText().toString())) {
            showToast("请选择启用日期");
            return;
        }
        if (TextUtils.isEmpty(shebei_date_end.getText().toString())) {
            showToast("请选择入账日期");
            return;
        }

        if (TextUtils.isEmpty(shebei_danwei.getText().toString())) {
            showToast("请选填写保修单位");
            return;
        }
        if (TextUtils.isEmpty(shebei_fuzeren.getText().toString())) {
            showToast("请选填写负责人");
            return;
        }
        if (userLocalObj != null) {
            String promulgatorDate = null, repairDateEnd = null, warrantyDate = null, propertyDate = null;
            // Each displayed date is converted with DateFormatUtils.getDateString before sending;
            // the checks above make all but repairDateEnd non-empty.
            if (!TextUtils.isEmpty(shebei_baoxiu_start.getText().toString())) {
                promulgatorDate = DateFormatUtils.getDateString(shebei_baoxiu_start.getText().toString());
            }
            if (!TextUtils.isEmpty(shebei_baoxiu_end.getText().toString())) {
                repairDateEnd = DateFormatUtils.getDateString(shebei_baoxiu_end.getText().toString());
            }
            if (!TextUtils.isEmpty(shebei_date_start.getText().toString())) {
                warrantyDate = DateFormatUtils.getDateString(shebei_date_start.getText().toString());
            }
            if (!TextUtils.isEmpty(shebei_date_end.getText().toString())) {
                propertyDate = DateFormatUtils.getDateString(shebei_date_end.getText().toString());
            }
            // Only one address kind is sent: quick entry clears the typed text, manual entry
            // zeroes the building, floor and house ids.
            if (fast.isSelected()) {
                // 快捷录入
                shebei_suozaidi.setText("");
            } else {
                // 手动录入
                buildingId = 0;
                floor = 0;
                housingId = 0;
            }

            // isSend is set before the request, so another tap cannot start a second upload.
            isSend = true;
            LoadingDialogUtils.createLoadingDialog(this).show();
            HttpUtil.taskNewShebei(Integer.valueOf(userLocalObj.getPropertyId()), shebei_name.getText().toString(), files,
                    selectShebeiType.getId(), selectImportantType.getNumber(), buildingId, floor,
                    housingId, shebei_suozaidi.getText().toString(), shebei_gongyingshang.getText().toString(),
                    shebei_pingpai.getText().toString(), shebei_xinghao.getText().toString(),
                    shebei_changshang.getText().toString(), shebei_chandi.getText().toString(),
                    shebei_bianhao.getText().toString(), promulgatorDate, time_baoxiu, time_danwei,
                    repairDateEnd, shebei_remark.getText().toString(), warrantyDate, propertyDate,
                    shebei_danwei.getText().toString(), shebei_phone.getText().toString(),
                    shebei_fuzeren.getText().toString(), Integer.valueOf(ConstantParser.getUserLocalObj().getUserId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LoadingDialogUtils.closeLoadingDialog();
                            LogUtil.printJson(TAG, "新增设备", result);
                            // The server's "msg" is shown for every successful response, and the
                            // screen closes only on code "200".
                            showToast(JSONParser.getStringFromJsonString("msg", result));
                            if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                                ActivityTaskManeger.getInstance().closeActivity();
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                            LoadingDialogUtils.closeLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Click handler for the device form's pickers and date fields.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shebei_leixing:
                    // Device types are fetched per property and parsed without checking the
                    // response code first.
                    HttpUtil.taskNewShebeiType(propertyId, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.printJson(TAG, "选择设备类型", result);
                            RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                            taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(TaskNewActivity.this, R.style.Dialog_Msg_two);
                            taskSelectDialog.setTitle("选择设备类型");
                            taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                            taskSelectDialog.setSelectTitle(shebei_leixing.getText().toString());
                            taskSelectDialog.show();
                            taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(boolean isSuccess, String title) {
                                    shebei_leixing.setText(title);
                                    for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                        if (bean.getName().equals(title)) {
                                            selectShebeiType = bean;
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String result) {
                            LogUtil.showError();
                        }
                    });
                    break;
                case R.id.shebei_importat:
                    // 设备重要等级
                    HttpUtil.taskNewBaoxiuType("SBDJLX", new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.printJson(TAG, "选择紧急程度", result);
                            if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                                RepairTypeObj repairTypeObj = JSONParser.JSON2Object(result, RepairTypeObj.class);
                                taskSelectDialog = new TaskSelectDialog<RepairTypeObj.RowsBean>(TaskNewActivity.this, R.style.Dialog_Msg_two);
                                taskSelectDialog.setTitle("选择重要等级");
                                taskSelectDialog.setRepairTypeList(repairTypeObj.getRows());
                                taskSelectDialog.setSelectTitle(shebei_importat.getText().toString());
                                taskSelectDialog.show();
                                taskSelectDialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(boolean isSuccess, String title) {
                                        shebei_importat.setText(title);
                                        for (RepairTypeObj.RowsBean bean : repairTypeObj.getRows()) {
                                            if (bean.getName().equals(title)) {
                                                selectImportantType = bean;
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                            LogUtil.printJson(TAG, "网络错误", null);
                        }
                    });
                    break;
                // The tag string doubles as the picker title and tells showDatePicker this is the
                // production date.
                case R.id.shebei_baoxiu_start : //生产日期
                    showDatePicker((TextView) v,"选择生产日期");
                    break;
                case R.id.shebei_baoxiu_time:
                    // A production date must exist first, because the end date is computed from
                    // it.
                    if (start_times <= 0) {
                        showToast("请先选择生产日期");
                        return;
                    }
                    BaoxiuDialog baoxiuDialog = new BaoxiuDialog(mActivity, R.style.Dialog_Msg_two, new BaoxiuDialog.BaoxiuDialogListener() {
                        @Override
                        public void onItemClick(String danwei, int time) {
                            time_danwei = danwei;
                            time_baoxiu = time;
                            // Label example: time 2 with unit "年" gives "2 年"; any other unit U
                            // gets "个" added, giving "2 个U".
                            shebei_baoxiu_time.setText(time_baoxiu + " " + ("年".equals(time_danwei) ? time_danwei : ("个" + time_danwei)));
                            // The last argument says whether the count is in years; the end date
                            // is computed from start_times by DateUtil.
                            shebei_baoxiu_end.setText(DateUtil.dateFormat(start_times, time, ("年".equals(time_danwei) ? true : false)));
                        }
                    });
                    baoxiuDialog.show();
                    break;
                case R.id.shebei_house:
                    Intent intent = new Intent(mActivity, MyHouseActivity.class);
                    // The result comes back in onActivityResult under REQUEST_CODE_HOUSE.
                    startActivityForResult(intent, REQUEST_CODE_HOUSE);
                    break;
                case R.id.shebei_date_start: //启用日期
                    showDatePicker((TextView) v, "选择启用日期");
                    break;
                case R.id.shebei_date_end: // 入账日期
                    showDatePicker((TextView) v, "选择入账日期");
                    break;
            }
        }
    };

    /**
     * Opens a date-only picker limited to a fixed earliest date through today, and writes the
     * chosen date into showView.
     */
    private void showDatePicker(TextView showView, String tag) {
        long beginTimestamp = DateFormatUtils.str2Long("1996-09-26", false);
        long endTimestamp = System.currentTimeMillis();

        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                showView.setText(DateFormatUtils.long2Str(timestamp, false));
                // Only the production-date picker records start_times; the other date fields just
                // show their value.
                if ("选择生产日期".equals(tag)) {
                    start_times = timestamp; //记录生产日期
                    // If a warranty length was already picked, its label and end date are
                    // recomputed from the new production date.
                    if (!TextUtils.isEmpty(time_danwei) && time_baoxiu > 0) {
                        shebei_baoxiu_time.setText(time_baoxiu + " " + ("年".equals(time_danwei) ? time_danwei : ("个" + time_danwei)));
                        shebei_baoxiu_end.setText(DateUtil.dateFormat(start_times, time_baoxiu, ("年".equals(time_danwei) ? true : false)));
                    }
                }

            }
        }, beginTimestamp, endTimestamp, tag);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不显示滚动动画
        mDatePicker.setCanShowAnim(false);

        // The picker starts at the field's current date, or today when the field is empty.
        mDatePicker.show(TextUtils.isEmpty(showView.getText().toString()) ? DateFormatUtils.long2Str(endTimestamp, false) : showView.getText().toString());
    }


    /**
     * Submits the repair form; the checkbox's typeCode picks between public and owner repair, and
     * the button label set by the permission response picks direct post or dispatch.
     */
    private void creatBaoxiu() {
        // Public repair: needs urgency, type and description; no owner, house or photo is
        // required.
        if ("GGWXLX".equals(typeCode)) {
            if (selectUrgentType == null) {
                showToast("请选择紧急程度");
                return;
            }
            if (selectRepairType == null) {
                showToast("请选择报修类型");
                return;
            }
            if (TextUtils.isEmpty(task_new_input_ev.getText().toString())) {
                showToast("请填写报修描述");
                return;
            }
            // "提交": direct post, with a patrol check-in first when launched with "cruiser".
            if (task_new_ok.getText().equals("提交")) {
                // 提交公共维修
                if (userLocalObj != null) {
                    /**
                     * 巡更调用
                     */
                    if (getIntent().getStringExtra("cruiser") != null) {
                        obj = (PatrolspotByCodeObj) getIntent().getSerializableExtra("obj");
                        String url = getIntent().getStringExtra("url");
                        userLocalObj = ConstantParser.getUserLocalObj();
                        if (userLocalObj != null) {
                            signInPatrolSpot(url);
                        }
                    } else {
                        submitPublicRepair(-1);
                    }
                }
            } else if (task_new_ok.getText().equals("派单")) {
                if (et_time.getText().toString().trim().equals("")) {
                    showToast("请输入建议工时");
                } else {
                    isSend = true;
                    String str = et_time.getText().toString().trim() + danwei;
                    Intent intent = new Intent(mActivity, TaskNewPaidanActivity.class);
                    intent.putExtra("selectRepairType", selectRepairType.getNumber());
                    intent.putExtra("urgentType", selectUrgentType.getNumber());
                    intent.putExtra("userRemark", task_new_input_ev.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flist", files);
                    intent.putExtras(bundle);
                    // Public repairs have no house, so -1 is sent and no "user_id" is added.
                    intent.putExtra("houseId", -1);
                    intent.putExtra("repairTime", str + "");
                    intent.putExtra("typeCode", typeCode); // 维修类型
                    if (getIntent().getStringExtra("cruiser") != null) {
                        intent.putExtra("cruiser", "cruiser");
                        intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                        intent.putExtra("url", getIntent().getStringExtra("url"));
                        intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
                    }
                    startActivity(intent);
                }
            }
        } else {
            if (TextUtils.isEmpty(new_baoxiu_name.getText().toString())) {
                showToast("请填写业主的姓名");
                return;
            }
            if (TextUtils.isEmpty(new_baoxiu_phone.getText().toString())) {
                showToast("请填写业主的电话");
                return;
            }
            if (selectHous == null) {
                showToast("请选择房间号");
                return;
            }
            if (selectUrgentType == null) {
                showToast("请选择紧急程度");
                return;
            }
            if (selectRepairType == null) {
                showToast("请选择报修类型");
                return;
            }
            if (TextUtils.isEmpty(task_new_input_ev.getText().toString())) {
                showToast("请填写报修描述");
                return;
            }
            // Dispatch returns here after launching, so the direct-post code below runs only for
            // "提交".
            if (task_new_ok.getText().equals("派单")) {
                if (et_time.getText().toString().trim().equals("")) {
                    showToast("请输入建议工时");
                } else {
                    isSend = true;
                    String str = et_time.getText().toString().trim() + danwei;
                    Intent intent = new Intent(mActivity, TaskNewPaidanActivity.class);
                    intent.putExtra("selectRepairType", selectRepairType.getNumber());
                    intent.putExtra("urgentType", selectUrgentType.getNumber());
                    intent.putExtra("userRemark", task_new_input_ev.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flist", files);
                    intent.putExtras(bundle);
                    // The house id and owner id come from the phone lookup's selected row and
                    // response.
                    intent.putExtra("houseId", selectHous.getHouseId());
                    intent.putExtra("repairTime", str + "");
                    intent.putExtra("typeCode", typeCode); // 维修类型
                    intent.putExtra("user_id", hoursUserId);
                    if (getIntent().getStringExtra("cruiser") != null) {
                        intent.putExtra("cruiser", "cruiser");
                        intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                        intent.putExtra("url", getIntent().getStringExtra("url"));
                        intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
                    }
                    startActivity(intent);
                }
                return;
            }
            // Direct post: a patrol launch checks in first, otherwise the owner repair is created
            // with objectId -1.
            if (userLocalObj != null) {
                /**
                 * 巡更调用
                 */
                if (getIntent().getStringExtra("cruiser") != null) {
                    obj = (PatrolspotByCodeObj) getIntent().getSerializableExtra("obj");
                    String url = getIntent().getStringExtra("url");
                    userLocalObj = ConstantParser.getUserLocalObj();
                    if (userLocalObj != null) {
                        signInPatrolSpot(url);
                    }
                } else {
                    taskNewBaoXiiu(-1);
                }
            }
        }
    }

    /**
     * Posts an owner repair with the selected house and the owner from the phone lookup; objectId
     * -1 or a patrol check-in id.
     */
    private void taskNewBaoXiiu(int objectId) {
        // Set before the request, so a second tap is ignored even while the request is pending.
        isSend = true;
        LoadingDialogUtils.createLoadingDialog(this).show();
        HttpUtil.taskNewBaoxiu(Integer.parseInt(userLocalObj.getPropertyId()), selectRepairType.getNumber(),
                selectUrgentType.getNumber(), task_new_input_ev.getText().toString(), files,
                selectUserInfroObj.getObject().getUserId(), selectHous.getHouseId(), objectId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        LogUtil.printJson(TAG, "新建报修", result);
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("新建成功");
                            // On "200" this screen closes; other codes leave it open with no
                            // message.
                            ActivityTaskManeger.getInstance().closeActivity(mActivity);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }


    /**
     * Posts a public repair through the taskNewBaoxiu variant that takes the current user's id
     * first and no owner or house.
     */
    private void submitPublicRepair(int objectId) {
        LoadingDialogUtils.createLoadingDialog(this).show();
        HttpUtil.taskNewBaoxiu(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), Integer.parseInt(userLocalObj.getPropertyId()),
                selectRepairType.getNumber(),
                selectUrgentType.getNumber(), task_new_input_ev.getText().toString(), files, objectId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        LogUtil.printJson(TAG, "新建报修", result);
                        // Success handling matches the owner repair: close on "200", otherwise
                        // stay.
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("新建成功");
                            ActivityTaskManeger.getInstance().closeActivity(mActivity);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogUtils.closeLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell of the grid is the add-photo cell; any other cell previews the photos.
        if (position == parent.getChildCount() - 1) {
            // At most three photos: e.g. with one already added, selectCount becomes 2 and the
            // album allows two more.
            if (path.size() == 3) {
                showToast("最多上传三张图片");
                return;
            }
            selectCount = 3 - path.size();
            bottomMenuDialog = new BottomMenuDialog.Builder(mActivity).addMenu("拍摄新照片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera result comes back with request code 101 and goes through the same
                    // handling as the album's 102.
                    EasyPhotos.createCamera(mActivity)
                            .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                            .start(101);
                    bottomMenuDialog.dismiss();
                }
            }).addMenu("从照片库选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album picker is capped at selectCount so the total cannot go over three.
                    EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                            .setCount(selectCount).start(102);
                    bottomMenuDialog.dismiss();
                }
            }).create();
            bottomMenuDialog.show();
        } else {
            Intent intent = new Intent(mActivity, ShowPicActivity.class);
            // Passes files, not path, with the tapped index for the full-screen preview.
            intent.putExtra("IMG_LIST", files);
            intent.putExtra("IMG_INDEX", position);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, including from the house picker, change nothing.
        if (RESULT_OK != resultCode) {
            return;
        }
        // New photos are appended to both path and files in the same order, and files is created
        // on first use.
        if (requestCode == 101 || requestCode == 102) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (files == null) {
                files = new ArrayList<>();
            }
            File file;
            for (Photo photo : photos
            ) {
                path.add(photo.path);
                file = new File(photo.path);
                files.add(file);
            }
            merchantPhotoAdapter.updateUi(path);

        }

        // The house picker reports building, floor and house separately; a missing part comes back
        // as 0.
        if (requestCode == REQUEST_CODE_HOUSE){
            if (resultCode == RESULT_OK){
                buildName = data.getStringExtra("buildName");
                buildingId = data.getIntExtra("buildId", 0);
                houseName = data.getStringExtra("houseName");
                housingId = data.getIntExtra("housingId", 0);
                floor = data.getIntExtra("floor", 0);
                // Only the parts greater than 0 are joined, e.g. building "A", floor 3, housingId
                // 0 gives "A3层".
                shebei_house.setText((buildingId > 0 ? buildName : "") + (floor > 0 ? (floor + "层") : "") + (housingId > 0 ? houseName : ""));
            }
        }
    }

    /**
     * Checks in at the patrol spot passed in the "obj" extra, then creates the record for this
     * form using the id the check-in returns.
     */
    private void signInPatrolSpot(String url) {
        // patrolDetailsId is -1 when the launching intent lacks it.
        int id = getIntent().getIntExtra("patrolDetailsId", -1);
        // obj must have been read from the intent by the caller before this runs; the spot code
        // comes from it.
        HttpUtil.patroldetailsSignlnYC(Integer.parseInt(userLocalObj.getUserId()), obj.getObject().getCode(), 2, id, url, "", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("patroldetails", result);
                String code = JSONParser.getStringFromJsonString("code", result);
                if ("200".equals(code)) {
                    // The screens are closed before the follow-up create call is sent. That call
                    // reads the selections, files and form text still held by this instance, and
                    // its answer closes this screen, not MainActivity, which is on top by then.
                    finish();
                    ActivityTaskManeger.getInstance().closeAllActivity();
                    startAty(MainActivity.class);
                    showToast("操作成功");
                    // The "object" field must parse as an int, otherwise Integer.parseInt throws
                    // before any create call is made.
                    String object = JSONParser.getStringFromJsonString("object", result);
                    // A public repair (GGWXLX) has no owner or house: it goes through submitPublicRepair.
                    if ("新建报修".equals(mTitle) && "JJWXLX".equals(typeCode)) {
                        taskNewBaoXiiu(Integer.parseInt(object));
                    } else if ("创建任务".equals(mTitle)) {
                        taskNew(Integer.parseInt(object));
                    } else if (!"新增设备".equals(mTitle)) {
                        submitPublicRepair(Integer.parseInt(object));
                    }
                } else {
                    // A check-in failure shows the server message and keeps the screen open so the
                    // user can retry.
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
