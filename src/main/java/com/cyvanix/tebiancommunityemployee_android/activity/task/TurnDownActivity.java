/*
 * Rejects one warehouse application. init reads the record id from the intent and wires the back
 * and reject buttons. onClick checks the typed reason, and turnDown sends it through
 * HttpUtil.wareHouseTurnDown while a loading dialog is shown. The screen closes only when the
 * response's "code" is "200". Otherwise the server's "msg" is toasted, and the user can edit the
 * reason and send it again.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Turns down the warehouse application "applicationRecordId" with a reason.
 */
@ContentView(R.layout.activity_turn_down)
public class TurnDownActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_turn)
    private FrameLayout fl_back_turn;
    @ViewInject(R.id.et_reason)
    private EditText et_reason;
    @ViewInject(R.id.bt_turn_down)
    private Button bt_turn_down;
    private int applicationRecordId;

    @Override
    protected void init() {
        // -1 is the value used when the extra is missing, and it is passed on to the request as
        // is.
        applicationRecordId = getIntent().getIntExtra("applicationRecordId", -1);
        fl_back_turn.setOnClickListener(this);
        bt_turn_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_turn:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.bt_turn_down:
                // The text is trimmed, so a reason made only of spaces counts as empty and is
                // refused with a toast before any request is sent.
                String reason = et_reason.getText().toString().trim();
                if (reason.isEmpty()) {
                    showToast("请输入驳回原因");
                    break;
                }
                turnDown(reason);
                break;
        }
    }

    private void turnDown(String reason) {
        // Both callbacks close this dialog, so every way out of the request dismisses it.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.wareHouseTurnDown(applicationRecordId, reason, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // Calling equals on the literal "200" keeps a missing code from throwing; any
                // other code falls through to showing the server's message.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("驳回成功");
                    finish();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                showToast("驳回失败");
            }
        });
    }
}
