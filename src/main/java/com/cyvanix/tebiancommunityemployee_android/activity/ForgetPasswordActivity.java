/*
 * Takes an account name and hands it back to the calling screen with result code 2 under "RESULT";
 * no request is sent from here.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Forgot password: hands the entered account back to the login screen (result 2, "RESULT").
 */
@ContentView(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity {
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.tv_confirm)
    private View tv_confirm;

    @Override
    protected void init() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = et_account.getText().toString().trim();
                // A blank entry, or one of spaces only, shows a prompt and keeps the screen open.
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入账号");
                    return;
                }
                // The result code is 2, not RESULT_OK, so the caller must check for 2 to read the
                // account.
                setResult(2, new Intent().putExtra("RESULT", account));
                finish();
            }
        });
    }
}
