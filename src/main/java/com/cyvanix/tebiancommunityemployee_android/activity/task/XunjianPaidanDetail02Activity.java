/*
 * Shows the detail of one inspection dispatch and forwards it to EquipmentPaidan02Activity. On
 * start, if a local user exists, it sends the user id and the incoming "inspectionDetailsId" and
 * "status" extras in one request. From the response it fills the header fields and the equipment
 * list. Confirm works only after that load; it passes the detail's ids and time slot, plus the
 * incoming "position" and "obj" extras, to the next screen and then finishes.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.XunJianDeTailAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.XunJianPaidanDetailObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xunluo_paidan_detail)
public class XunjianPaidanDetail02Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_xunluo_paidan_detail)
    private FrameLayout fl_back_xunluo_paidan_detail;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.tv_patrolname)
    private TextView tv_patrolname;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.tv_patroltime)
    private TextView tv_patroltime;
    @ViewInject(R.id.tv_executorcount)
    private TextView tv_executorcount;
    @ViewInject(R.id.rv_xunluo_detail)
    private RecyclerView rv_xunluo_detail;
    private UserLocalObj userLocalObj;
    /**
     * Stays null until a successful load. Confirm reads its ids and time slot, so it is guarded on
     * this field.
     */
    private XunJianPaidanDetailObj.ObjectBean object;

    @Override
    protected void init() {
        initData();
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            loadDateForApp();
        }

    }
    private void loadDateForApp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The user id must parse as an int. Missing "inspectionDetailsId" or "status" extras are
        // sent as -1.
        HttpUtil.equpmentLoadDateForApp(Integer.parseInt(userLocalObj.getUserId()),getIntent().getIntExtra("inspectionDetailsId",-1),
                getIntent().getIntExtra("status",-1),new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("equpmentLoad",result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    XunJianPaidanDetailObj xunJianPaidanDetailObj = JSONParser.JSON2Object(result, XunJianPaidanDetailObj.class);
                    object = xunJianPaidanDetailObj.getObject();
                    tv_patrolname.setText(object.getInspectionName());
                    // Only statuses 1 to 3 get a label. Any other value leaves tv_status with
                    // whatever text it already had.
                    if (object.getStatus()==1){
                        tv_status.setText("待派单");
                    }else if (object.getStatus()==2){
                        tv_status.setText("待接单");
                    }else if (object.getStatus()==3){
                        tv_status.setText("待巡");
                    }
                    tv_code.setText(object.getCode());
                    tv_patroltime.setText(object.getInspectionTime());
                    // String.valueOf is needed because setText with an int would be read as a
                    // string resource id.
                    tv_executorcount.setText(String.valueOf(object.getExecutorCount()));
                    List<XunJianPaidanDetailObj.ObjectBean.EquipmentInFoBean> equipmentInFo = xunJianPaidanDetailObj.getObject().getEquipmentInFo();
                    // The adapter is sized from the equipment list, then filled with it.
                    XunJianDeTailAdapter xunJianDeTailAdapter = new XunJianDeTailAdapter(R.layout.xunluo_detail_item, equipmentInFo.size());
                    rv_xunluo_detail.setAdapter(xunJianDeTailAdapter);
                    rv_xunluo_detail.setLayoutManager(new LinearLayoutManager(mActivity));
                    xunJianDeTailAdapter.setNewData(equipmentInFo);
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    private void initData() {
        fl_back_xunluo_paidan_detail.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_xunluo_paidan_detail:
                finish();
                break;
            case R.id.tv_sure:
                // Until the detail has loaded there is nothing to forward.
                if (object == null) {
                    break;
                }
                // The next screen receives the detail's own ids, not the extras this screen was
                // opened with.
                Intent intent = new Intent(mActivity, EquipmentPaidan02Activity.class);
                intent.putExtra("inspectionDetailsId",object.getInspectionDetailsId());
                intent.putExtra("id",object.getDepartmentId());
                intent.putExtra("timeSlot",object.getTimeSlot());
                // The incoming "position" is relayed unchanged, defaulting to -1.
                intent.putExtra("position",getIntent().getIntExtra("position",-1));
                // This calls equals on the "obj" extra, so this path expects the caller to have
                // supplied it. An empty string is forwarded as an empty string, and any other
                // value is passed on as is.
                if (getIntent().getSerializableExtra("obj").equals("")) {
                    intent.putExtra("obj","");
                } else {
                    intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                }
                startActivity(intent);
                // This screen finishes after starting the next, so back from the next screen skips
                // it.
                finish();
                break;
        }
    }
}
