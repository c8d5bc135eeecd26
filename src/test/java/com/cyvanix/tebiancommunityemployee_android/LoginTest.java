/*
 * Drives the login screen against the back-end server from TestSupport. Each test builds a fresh
 * LoadingActivity, and login() fills account, password and the agreement box before tapping the
 * fast-login button. The result arrives asynchronously, so tests wait before checking. Checks read
 * three places: the stored user from ConstantParser, the server's own store, and what Robolectric
 * records as toasts and started activities. The assertions assume user 1001 starts with an empty
 * token on the server.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.activity.ForgetPasswordActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.LoadingActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.utils.SharedpreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Account 13800000001 with password 123456 is the working login the other tests build on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;
    private LoadingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /**
     * All three inputs are set on every call, so values from an earlier attempt in the same test
     * never carry into the next one.
     */
    private void login(String account, String password, boolean agreed) {
        ((EditText) activity.findViewById(R.id.et_common_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_common_passworld)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_agreed)).setChecked(agreed);
        activity.findViewById(R.id.tv_fast_loading).performClick();
    }

    @Test
    public void goodLoginStoresTheUserAndOpensMain() {
        // The account is stored as it was sent, without the space typed after it.
        login("13800000001 ", "123456", true);
        // Login runs asynchronously; the stored user appearing is the sign that the reply was
        // handled.
        TestSupport.waitFor(() -> ConstantParser.getUserLocalObj() != null);
        UserLocalObj user = ConstantParser.getUserLocalObj();
        assertEquals("1001", user.getUserId());
        assertEquals("21", user.getJobId());
        assertEquals("13800000001", user.getPhone());
        // The push alias stored in the jpush preferences is the trimmed phone as well.
        assertEquals("13800000001", activity.getSharedPreferences("jpush", 0).getString("alias", null));
        // The stored token must be the very one the server saved for user 1001.
        assertEquals(server.store.find("users", "userId", "1001").get("token").getAsString(), user.getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800000001", "1234567", true);
        // The message comes from the server's reply, so the test waits for that exact text, the
        // server's wrong account or password message; afterwards nothing is stored and no screen
        // has opened.
        TestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ConstantParser.getUserLocalObj());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clientChecksRejectAndSendNothing() {
        // Each row holds account, password, the agreed flag as "1" or "0", and the expected toast:
        // a blank account, passwords of 5 and 9 characters just outside the 6 to 8 range, and an
        // unticked agreement.
        String[][] cases = {
                {" ", "123456", "1", "账号输入有误"},
                {"13800000001", "12345", "1", "请输入6-8密码"},
                {"13800000001", "123456789", "1", "请输入6-8密码"},
                {"13800000001", "123456", "0", "请先同意服务协议"}};
        for (String[] c : cases) {
            login(c[0], c[1], "1".equals(c[2]));
            // These rejections happen on the client during the tap, so the toast is checked right
            // away without waiting.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        TestSupport.waitFor(() -> true);
        // User 1001's token is still empty, showing that none of the four taps logged in on the
        // server.
        assertEquals("", server.store.find("users", "userId", "1001").get("token").getAsString());
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() {
        // signIn stores a valid session; replacing its token with one the server never issued
        // makes the server reject MainActivity's requests.
        TestSupport.signIn(server, "13800000001");
        UserLocalObj user = ConstantParser.getUserLocalObj();
        user.setToken("not-issued");
        user.save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Handling the rejection clears the stored user; the expiry toast and a return to
        // LoadingActivity follow.
        TestSupport.waitFor(() -> ConstantParser.getUserLocalObj() == null);
        assertTrue(ShadowToast.showedToast("登录过期，或在别处登录"));
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The controller is taken through pause, stop and destroy so this MainActivity ends before
        // the test does.
        controller.pause().stop().destroy();
    }

    @Test
    public void fiveTapsOnTheTitleStoreTheAddressChoice() {
        TextView title = activity.findViewById(R.id.denglu);
        // Five taps in a row flip the stored address choice; the toast announces the switch to the
        // online domain and isOnLine becomes true.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals("切换为线上域名", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedpreferencesUtil.getInstance(activity).getBoolean("isOnLine", false));
    }

    @Test
    public void eyeTogglesThePasswordAndForgotPasswordFillsTheAccount() {
        EditText password = activity.findViewById(R.id.et_common_passworld);
        // The click handler sits on the eye icon's parent, so the parent is what gets clicked.
        View eye = (View) activity.findViewById(R.id.yanjin).getParent();
        eye.performClick();
        // The first click shows the password in plain text, the second hides it again.
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Called directly with a null View, which works only because the handler does not read its
        // argument.
        activity.tvForgetPassword(null);
        Intent forget = shadowOf(activity).getNextStartedActivityForResult().intent;
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        ((EditText) screen.findViewById(R.id.et_account)).setText("13800000002");
        screen.findViewById(R.id.tv_confirm).performClick();
        // Robolectric does not route one built activity's result to another on its own, so the
        // result is passed back by hand; the returned account then fills the login field.
        shadowOf(activity).receiveResult(forget, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("13800000002", ((EditText) activity.findViewById(R.id.et_common_account)).getText().toString());
    }
}
