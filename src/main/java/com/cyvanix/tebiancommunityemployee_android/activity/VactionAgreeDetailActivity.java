/*
 * Loads the reviewers of one vacation request and lists them in order. The request id comes from
 * the int extra vacationId, which VactionActivity sets; if the extra is missing, -1 is sent to
 * vacationDetails. The request runs once in init behind a loading dialog, and both callbacks close
 * that dialog.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.VactionAgreeDetailAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionAgreeDetailObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The review chain of one vacation request ("vacationId").
 */
@ContentView(R.layout.activity_vaction_agree_detail)
public class VactionAgreeDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_vaction_detail)
    private FrameLayout fl_back_vaction_detail;
    @ViewInject(R.id.rv_vaction_detail)
    private RecyclerView rv_vaction_detail;

    @Override
    protected void init() {
        fl_back_vaction_detail.setOnClickListener(this);
        rv_vaction_detail.setLayoutManager(new LinearLayoutManager(mActivity));
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Uses -1 as the default when no vacationId was passed, and the server's reply then
        // decides what is shown.
        HttpUtil.vacationDetails(getIntent().getIntExtra("vacationId", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // On code 200, the reviewUsers of the response object feed a new adapter.
                // Otherwise the server's msg is shown and the list stays empty.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    VactionAgreeDetailObj obj = JSONParser.JSON2Object(result, VactionAgreeDetailObj.class);
                    rv_vaction_detail.setAdapter(new VactionAgreeDetailAdapter(obj.getObject().getReviewUsers()));
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure only closes the dialog, which leaves an empty list and shows
                // no message.
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back_vaction_detail) {
            // Back goes through ActivityTaskManeger, the same way the list screen does.
            ActivityTaskManeger.getInstance().closeActivity(mActivity);
        }
    }
}
