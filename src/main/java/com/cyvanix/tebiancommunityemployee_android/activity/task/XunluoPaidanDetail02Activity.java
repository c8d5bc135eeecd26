package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.CruiserMainTwoDetailAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserTwoDetailObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * An executor's view of one patrol ("id", "status"): status 2 offers "接单" (accept), status 3
 * "开始巡逻" (CruiserActivity). With "just_look" (neither operator nor executor) it only shows.
 */
@ContentView(R.layout.activity_xunluo_paidan_detail)
public class XunluoPaidanDetail02Activity extends BaseActivity implements View.OnClickListener {
    private static final String[] STATUS = {"", "待派单", "待接单", "待巡", "巡逻中", "巡逻完成"};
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
    private int status;

    @Override
    protected void init() {
        fl_back_xunluo_paidan_detail.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        status = getIntent().getIntExtra("status", -1);
        if (getIntent().getStringExtra("just_look") != null || (status != 2 && status != 3)) {
            tv_sure.setVisibility(View.GONE);
        } else {
            tv_sure.setText(status == 2 ? "接单" : "开始巡逻");
        }
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            loadDateForApp();
        }
    }

    private void loadDateForApp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.loadDateForApp(Integer.parseInt(userLocalObj.getUserId()), getIntent().getIntExtra("id", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    CruiserTwoDetailObj.ObjectBean object = JSONParser.JSON2Object(result, CruiserTwoDetailObj.class).getObject();
                    tv_patrolname.setText(object.getPatrolName());
                    tv_status.setText(object.getStatus() >= 1 && object.getStatus() <= 5 ? STATUS[object.getStatus()] : "");
                    tv_code.setText(object.getCode());
                    tv_patroltime.setText(object.getPatrolTime());
                    tv_executorcount.setText(String.valueOf(object.getExecutorCount()));
                    CruiserMainTwoDetailAdapter adapter = new CruiserMainTwoDetailAdapter(R.layout.cruisermain_view_detail_item, object.getSpotDetailsInOrders().size(), mActivity);
                    rv_xunluo_detail.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_xunluo_detail.setAdapter(adapter);
                    adapter.setNewData(object.getSpotDetailsInOrders());
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    private void jiedan() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.patrolDetailsJiedan(Integer.parseInt(userLocalObj.getUserId()), getIntent().getIntExtra("id", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                showToast(JSONParser.getStringFromJsonString("msg", result));
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_xunluo_paidan_detail:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_sure:
                if (status == 2) {
                    jiedan();
                } else {
                    startAty(CruiserActivity.class);
                }
                break;
        }
    }
}
