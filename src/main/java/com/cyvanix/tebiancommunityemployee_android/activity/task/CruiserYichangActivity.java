/*
 * A one-step form that sends an exception sign-in for a patrol spot. The remark is required. The
 * spot code from the "obj" extra, the "patrolDetailsId" and "url" extras and the remark then go
 * through patroldetailsSignlnYC. On success every screen tracked by ActivityTaskManeger is closed
 * and MainActivity is started. On another code the server message is shown and the form stays
 * open.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.PatrolspotByCodeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 巡查异常：写明异常情况后签到这个巡查点（状态 2 = 异常），带上巡查拍的照片 "url"。
 */
@ContentView(R.layout.activity_cruiser_yichang)
public class CruiserYichangActivity extends BaseActivity {

    @ViewInject(R.id.tool_back)
    View tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.et_yichang_remark)
    EditText et_yichang_remark;
    @ViewInject(R.id.tv_yichang_ok)
    TextView tv_yichang_ok;

    @Override
    protected void init() {
        tool_title.setText("巡查异常");
        // Back only finishes this screen; nothing is sent.
        tool_back.setOnClickListener(v -> finish());
        tv_yichang_ok.setOnClickListener(v -> submit());
    }

    private void submit() {
        String remark = et_yichang_remark.getText().toString().trim();
        // The remark is trimmed first, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(remark)) {
            showToast("请填写异常情况");
            return;
        }
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        PatrolspotByCodeObj obj = (PatrolspotByCodeObj) getIntent().getSerializableExtra("obj");
        // A missing stored user or spot object ends the submit silently, with no toast and no
        // request.
        if (userLocalObj == null || obj == null) {
            return;
        }
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The spot code comes from the looked-up object, not from typing; missing
        // "patrolDetailsId" and "url" extras fall back to -1 and null.
        HttpUtil.patroldetailsSignlnYC(Integer.parseInt(userLocalObj.getUserId()), obj.getObject().getCode(), 2,
                getIntent().getIntExtra("patrolDetailsId", -1), getIntent().getStringExtra("url"), remark, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("操作成功");
                            // All tracked screens are closed before MainActivity starts, so back
                            // from it does not lead into the report flow.
                            ActivityTaskManeger.getInstance().closeAllActivity();
                            startAty(MainActivity.class);
                        } else {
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
