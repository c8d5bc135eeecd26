/*
 * Loads one meal order detail by the mealOrderDetailsId extra and shows its code, door time, name,
 * age, sex icon, phone, address and executor, then lets the user reschedule it. tv_gaipai opens
 * AssignedRepairOrderActivity with the current door time and id. tv_gaipai_taocan opens
 * BottomOpenDoorDialog with this activity passed in, and the dialog's confirm click comes back
 * into onClick as tv_open_door_sure. That case writes the picked time into the loaded detail and
 * posts it through detailDispatch. A dispatch answered with code "200" closes the screen.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.SpiritualReassignmentObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.BottomOpenDoorDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 心灵-关心：修改排期
 */
@ContentView(R.layout.activity_spiritual_reassigment)
public class SpiritualReassignmentActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_spiritual_inspection)
    private FrameLayout fl_back_spiritual_inspection;
    @ViewInject(R.id.tv_gaipai)
    private TextView tv_gaipai;
    @ViewInject(R.id.tv_gaipai_taocan)
    private TextView tv_gaipai_taocan;
    @ViewInject(R.id.tv_executorname)
    private TextView tv_executorname;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;

    @ViewInject(R.id.tv_doortime)
    private TextView tv_doortime;
    @ViewInject(R.id.tv_name_age)
    private TextView tv_name_age;
    @ViewInject(R.id.iv_sex)
    private ImageView iv_sex;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    /**
     * Set only after a response with code "200". The tv_gaipai handler and detailDispatch both
     * read fields from it; until then tv_gaipai and tv_gaipai_taocan do nothing.
     */
    private SpiritualReassignmentObj.ObjectBean object;
    private UserLocalObj userLocalObj;

    @Override
    protected void init() {
        initData();
        loadDateForAppDetails();
        userLocalObj = ConstantParser.getUserLocalObj();
    }

    private void loadDateForAppDetails() {
        // A loading dialog covers the request and is closed in both callbacks; a missing
        // mealOrderDetailsId extra is sent as -1.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.loadDateForAppDetails(getIntent().getIntExtra("mealOrderDetailsId", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("loadDateForAppDetails", result);
                // Only a "200" code parses the body into SpiritualReassignmentObj; any other code
                // leaves the views and object unchanged and shows no message.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    SpiritualReassignmentObj spiritualReassignmentObj = JSONParser.JSON2Object(result, SpiritualReassignmentObj.class);
                    object = spiritualReassignmentObj.getObject();
                    tv_code.setText("单号：" + object.getCode());
                    tv_doortime.setText(object.getDoorTime());
                    // Name and age share one line; for example, a name with age 70 renders as the
                    // name, three spaces, then "70岁".
                    tv_name_age.setText(object.getMealName() + "   " + object.getAge() + "岁");
                    // Sex 0 shows tb_b, and every other value shows tb_g.
                    if (object.getSex() == 0) {
                        iv_sex.setBackgroundResource(R.mipmap.tb_b);
                    } else {
                        iv_sex.setBackgroundResource(R.mipmap.tb_g);
                    }
                    tv_phone.setText(object.getPhone());
                    tv_address.setText(object.getAdress());
                    tv_executorname.setText(object.getExecutorName());

                }
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    //修改排期接口
    private void detailDispatch() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Sends the door time picked in BottomOpenDoorDialog (set on the loaded detail just before).
        HttpUtil.detailDispatch(object.getMealOrderDetailsId(), object.getMealRecordId(), object.getDoorTime(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("detailDispatch", result);
                // On a "200" code the screen closes; the msg field is toasted for every successful
                // response, whatever its code.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    ActivityTaskManeger.getInstance().closeActivity(mActivity);
                }
                showToast(JSONParser.getStringFromJsonString("msg", result));
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }


    private void initData() {
        fl_back_spiritual_inspection.setOnClickListener(this);
        tv_gaipai.setOnClickListener(this);
        tv_gaipai_taocan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_spiritual_inspection:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_gaipai:
                // Both reschedule actions wait for the detail, so taps made before it loads are
                // ignored.
                if (object == null) {
                    break;
                }
                // Passes the current door time as nextTime, together with the order detail id, to
                // AssignedRepairOrderActivity.
                Intent intent = new Intent(mActivity, AssignedRepairOrderActivity.class);
                intent.putExtra("nextTime", object.getDoorTime());
                intent.putExtra("mealOrderDetailsId", object.getMealOrderDetailsId());
                startActivity(intent);
                break;
            case R.id.tv_gaipai_taocan:
                if (object == null) {
                    break;
                }
                // The dialog receives this activity as its listener, which is how its confirm
                // click reaches the tv_open_door_sure case below.
                new BottomOpenDoorDialog(this, mActivity, R.style.Dialog_Msg_two).show();
                break;
            // BottomOpenDoorDialog's 确定 carries the new door time as its tag.
            case R.id.tv_open_door_sure:
                // The tag overwrites the door time in the cached detail before sending, so the
                // object keeps the new time even if the request fails.
                object.setDoorTime((String) v.getTag());
                detailDispatch();
                break;
        }
    }
}
