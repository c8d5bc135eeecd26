/*
 * Logs an employee in with account and password, then stores the returned session and opens the
 * main screen. Text watchers on the account field keep nextStop and the login button's background
 * in step with whether the account is blank. The click handler checks nextStop, then a 6 to 8
 * character password, then the agreement checkbox, before commonLoadingHttp sends the request. A
 * successful reply is written into the local UserLocalObj row, the push alias is set to the
 * account, and the app moves to MainActivity. The forgot-password screen can hand back an account,
 * which is put into the account field.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.FastLoadingObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.OnMultiClickListener;
import com.cyvanix.tebiancommunityemployee_android.utils.SharedpreferencesUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoadingActivity.class.getSimpleName();
    @ViewInject(R.id.et_common_account)
    private EditText et_common_account;
    @ViewInject(R.id.et_common_passworld)
    private EditText et_common_passworld;
    @ViewInject(R.id.tv_fast_loading)
    private TextView tv_fast_loading;
    @ViewInject(R.id.tv_details)
    private TextView tv_details;
    @ViewInject(R.id.cb_agreed)
    private CheckBox cb_agreed;
    /**
     * Holds the parsed reply of the last successful login; it is only read inside the success
     * callback that sets it.
     */
    private FastLoadingObj fastLoadingObj;
    //快捷登录下一步判断
    private String nextStop = "0";
    /**
     * Entry 0 mirrors the agreement checkbox and is kept current by initCheckBox's listener; the
     * login click reads cb_agreed.isChecked() directly instead.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    @ViewInject(R.id.yanjin)
    ImageView yanjin;
    @ViewInject(R.id.denglu)
    TextView denglu;
    /**
     * True while the password is shown as plain text; it starts false, matching the field's masked
     * start.
     */
    private boolean switchButton = false;
    /**
     * Attached to denglu in init after setContinuous(5, 1000). When it fires, it stores
     * ConstantParser.isOnline() under "isOnLine" and toasts whether the online or the local domain
     * is now in use.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SharedpreferencesUtil.getInstance(mActivity).putBoolean("isOnLine", ConstantParser.isOnline());
            showToast(ConstantParser.isOnline() ? "切换为线上域名" : "切换为本地域名");
        }
    };

    @Override
    protected void init() {
        Sofia.with(mActivity).statusBarDarkFont();
        initEvent();
        onMultiClickListener.setContinuous(5, 1000);
        denglu.setOnClickListener(onMultiClickListener);
        // The entry is set and applied before initCheckBox adds its listener, so this
        // setChecked(false) fires no listener callback.
        map.put(0, false);
        cb_agreed.setChecked(map.get(0));
        initCheckBox();
    }

    private void initCheckBox() {
        cb_agreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    map.put(0, true);
                } else {
                    map.put(0, false);
                }
            }
        });
    }

    private void initEvent() {
        tv_fast_loading.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        et_common_account.addTextChangedListener(textWatcher);
        et_common_passworld.addTextChangedListener(textWatcherTwo);
    }

    /**
     * Flips the password field between masked and plain text after hiding the keyboard;
     * switchButton and the eye icon are changed together so the icon matches the field's mode
     * after each tap.
     */
    public void rlHiddenOrShow(View v) {
        hideKeyboard(v);
        if (switchButton) {
            //如果切换按钮的状态是true，点击之后则隐藏密码；
            et_common_passworld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //把按钮的状态预设为false；
            switchButton = false;
            //把按钮的效果变为隐藏图标；
            yanjin.setBackgroundResource(R.mipmap.hidden_bg);
        } else {
            //反之，如果切换按钮的状态是false，则点击之后把输入密码框里的内容显示出来。
            et_common_passworld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //把按钮的状态预设为true；
            switchButton = true;
            //把按钮的效果变为显示图标；
            yanjin.setBackgroundResource(R.mipmap.srk_eye2);
        }
    }

    //隐藏键盘
    private void hideKeyboard(View view) {
        // Uses the tapped view's window token; when no input method service is returned, nothing
        // is done.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // nextStop becomes "1" only for a non-blank account, so "   " counts as empty.
            // Each instance of this screen starts at "0", with an empty account.
            if (et_common_account.getText().toString().trim().equals("")) {
                nextStop = "0";
                tv_fast_loading.setBackgroundResource(R.drawable.bt_gray);
            } else {
                nextStop = "1";
                tv_fast_loading.setBackgroundResource(R.drawable.load_bg_green);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Moves the cursor to the end after every change, including text set by
            // onActivityResult, so an edit made mid-text leaves the cursor at the end.
            et_common_account.setSelection(editable.toString().length());
        }
    };

    private TextWatcher textWatcherTwo = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same cursor rule for the password field; the password length rule is checked only
            // when login is tapped.
            et_common_passworld.setSelection(s.toString().length());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in the order account, password, agreement, and only the first failing one
            // is toasted. The password length is taken untrimmed and must be 6 to 8: "12345" (5)
            // fails, "123456" (6) and "12345678" (8) pass, "123456789" (9) fails. The request
            // sends it trimmed, so "123456 " passes here with 7 characters but is sent with 6.
            case R.id.tv_fast_loading:
                if (nextStop.equals("1")) {
                    if (!TextUtils.isEmpty(et_common_passworld.getText().toString()) && et_common_passworld.getText().toString().length() >= 6 && et_common_passworld.getText().toString().length() <= 8) {
                        if (!cb_agreed.isChecked()) {
                            showToast("请先同意服务协议");
                        } else {
                            commonLoadingHttp();
                        }
                    } else {
                        showToast("请输入6-8密码");
                    }
                } else {
                    showToast("账号输入有误");
                }
                break;
            case R.id.tv_details:
                startActivity(new Intent(mActivity, PrivacyPolicyDetailActivity.class));
                break;
        }
    }

    private void commonLoadingHttp() {
        // Every stored UserLocalObj is removed before the request, so a rejected or failed login
        // leaves no local session behind.
        LitePal.deleteAll(UserLocalObj.class);
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.commonLoadingHttp(et_common_account.getText().toString().trim(), et_common_passworld.getText().toString().trim(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // Only a "code" of "200" counts as success; any other reply shows its "msg" text
                // and the user stays on this screen.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    fastLoadingObj = JSONParser.JSON2Object(result, FastLoadingObj.class);
                    UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
                    // Both branches fill the same fields from the reply and reset photo and name
                    // to empty and signout to false; one inserts a new row, the other updates the
                    // existing one.
                    if (userLocalObj == null) {
                        UserLocalObj userLocalObj1 = new UserLocalObj();
                        userLocalObj1.setUserId(fastLoadingObj.getObject().getUserId());
                        userLocalObj1.setPropertyId(fastLoadingObj.getObject().getPropertyId());
                        userLocalObj1.setToken(fastLoadingObj.getObject().getToken());
                        userLocalObj1.setCharacterType(fastLoadingObj.getObject().getCharacterType());
                        userLocalObj1.setDepartmentId(fastLoadingObj.getObject().getDepartmentId());
                        // The phone is stored as it was sent, trimmed.
                        userLocalObj1.setPhone(et_common_account.getText().toString().trim());
                        userLocalObj1.setPhoto("");
                        userLocalObj1.setName("");
                        userLocalObj1.setSignout(false);//是否退出
                        userLocalObj1.setJobId(fastLoadingObj.getObject().getJobId());
                        userLocalObj1.save();
                    } else {
                        userLocalObj.setUserId(fastLoadingObj.getObject().getUserId());
                        userLocalObj.setPropertyId(fastLoadingObj.getObject().getPropertyId());
                        userLocalObj.setToken(fastLoadingObj.getObject().getToken());
                        userLocalObj.setCharacterType(fastLoadingObj.getObject().getCharacterType());
                        userLocalObj.setDepartmentId(fastLoadingObj.getObject().getDepartmentId());
                        userLocalObj.setPhone(et_common_account.getText().toString().trim());
                        userLocalObj.setPhoto("");
                        userLocalObj.setName("");
                        userLocalObj.setSignout(false);
                        userLocalObj.setJobId(fastLoadingObj.getObject().getJobId());
                        userLocalObj.save();
                    }
                    //设置极光推送别名
                    JPushInterface.setAlias(mActivity, 1, et_common_account.getText().toString().trim());
                    startAty(MainActivity.class);
                    ActivityTaskManeger.getInstance().closeAllActivity();
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                // A transport failure only dismisses the dialog and shows no toast; the local user
                // rows were already deleted before the request.
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    //忘记密码
    public void tvForgetPassword(View view) {
        // Request code 1 is the one onActivityResult matches to take back the returned account.
        startActivityForResult(new Intent(this, ForgetPasswordActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with a "RESULT" extra fills the account field; the account text watcher
        // then recomputes nextStop and the button background.
        if (requestCode == 1 && resultCode == 2) {
            et_common_account.setText(data.getStringExtra("RESULT"));
        }

    }
}
