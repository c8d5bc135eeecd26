/*
 * Reads a patrol spot code typed by the user and either signs the spot in as normal or starts an
 * exception report. onClick trims the code once, rejects an empty one, then routes to signNormal
 * or reportYichang. Each of those shows a loading dialog that both of its callbacks close.
 * signNormal sends the sign-in and clears the field on success. reportYichang resolves the spot
 * first and hands the parsed PatrolspotByCodeObj on to TaskAddActivity.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.PatrolspotByCodeObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Patrolling: the spot's code (as its QR code reads) is signed in as normal
 * (patroldetailsSignlnYC, situation 1) for the user's patrol through that spot, or reported as an
 * exception: the spot is looked up (patrolspotByCode) and TaskAddActivity opens in its patrol mode
 * ("cruiser", "obj", "url", "patrolDetailsId").
 */
@ContentView(R.layout.activity_cruiser)
public class CruiserActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_cruiser)
    private FrameLayout fl_back_cruiser;
    @ViewInject(R.id.et_spot_code)
    private EditText et_spot_code;
    @ViewInject(R.id.tv_sign_normal)
    private TextView tv_sign_normal;
    @ViewInject(R.id.tv_sign_yichang)
    private TextView tv_sign_yichang;

    @Override
    protected void init() {
        fl_back_cruiser.setOnClickListener(this);
        tv_sign_normal.setOnClickListener(this);
        tv_sign_yichang.setOnClickListener(this);
    }

    /**
     * The user id is parsed from the stored user. Going by CruiserYichangActivity's call, the -1,
     * "" and "" fill the patrol details id, url and remark slots.
     */
    private void signNormal(String code) {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.patroldetailsSignlnYC(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), code, 1, -1, "", "", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("签到成功");
                    // The field is emptied only on success; on an error code the typed code stays
                    // so the user can retry.
                    et_spot_code.setText("");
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

    /**
     * On a non-"200" reply only the server msg is shown and nothing opens.
     */
    private void reportYichang(String code) {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.patrolspotByCode(code, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    Intent intent = new Intent(mActivity, TaskAddActivity.class);
                    intent.putExtra("cruiser", "cruiser");
                    // The whole response is parsed into PatrolspotByCodeObj and passed on as an
                    // extra; CruiserYichangActivity reads the spot code back out of this "obj".
                    intent.putExtra("obj", JSONParser.JSON2Object(result, PatrolspotByCodeObj.class));
                    // "url" and "patrolDetailsId" are the keys CruiserYichangActivity reads. Here
                    // they carry an empty string and -1.
                    intent.putExtra("url", "");
                    intent.putExtra("patrolDetailsId", -1);
                    startActivity(intent);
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

    @Override
    public void onClick(View v) {
        // The code is read before the switch, so even the back button reads it. Trimming makes a
        // code of only spaces count as empty.
        String code = et_spot_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.fl_back_cruiser:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_sign_normal:
            case R.id.tv_sign_yichang:
                if (code.isEmpty()) {
                    showToast("请输入巡逻点编号");
                } else if (v.getId() == R.id.tv_sign_normal) {
                    signNormal(code);
                } else {
                    reportYichang(code);
                }
                break;
        }
    }
}
