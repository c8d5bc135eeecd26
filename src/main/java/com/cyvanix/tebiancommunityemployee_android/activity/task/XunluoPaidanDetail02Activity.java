/*
 * Executor variant of the patrol detail screen. It reuses the parent's layout, loading and click
 * wiring. It overrides only the two hooks the parent calls: initButton during init, and onSure
 * when the bottom button is tapped. The status extra read in initButton is kept in a field so that
 * onSure can choose between accepting the order over HTTP and opening CruiserActivity.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;

/**
 * An executor's view of one patrol ("id", "status"): status 2 offers "接单" (accept), status 3
 * "开始巡逻" (CruiserActivity). With "just_look" (neither operator nor executor) it only shows.
 * The detail is the operator's (XunluoPaidanDetailActivity); only the button differs.
 */
@ContentView(R.layout.activity_xunluo_paidan_detail)
public class XunluoPaidanDetail02Activity extends XunluoPaidanDetailActivity {
    private int status;

    @Override
    protected void initButton() {
        // The status is read here rather than in onSure, because the parent calls initButton from
        // init before any click can reach onSure.
        status = getIntent().getIntExtra("status", -1);
        // Any status other than 2 or 3, including the -1 default for a missing extra, hides the
        // button, so onSure only ever sees 2 or 3.
        if (getIntent().getStringExtra("just_look") != null || (status != 2 && status != 3)) {
            tv_sure.setVisibility(View.GONE);
        } else {
            tv_sure.setText(status == 2 ? "接单" : "开始巡逻");
        }
    }

    @Override
    protected void onSure() {
        if (status == 2) {
            jiedan();
        } else {
            // Only status 3 can reach this branch, because every other status hid the button.
            startAty(CruiserActivity.class);
        }
    }

    private void jiedan() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.patrolDetailsJiedan(Integer.parseInt(userLocalObj.getUserId()), getIntent().getIntExtra("id", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // The server message is shown for every reply, but the screen closes only on
                // "200", so a refused accept leaves the detail open.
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
}
