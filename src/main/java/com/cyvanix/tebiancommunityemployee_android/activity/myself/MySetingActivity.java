/*
 * Offers a back button and sign-out. Sign-out deletes every stored UserLocalObj row through
 * LitePal, closes all tracked activities, and then starts LoadingActivity.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.myself;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.LoadingActivity;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置: signing out forgets the stored user and goes back to the login screen.
 */
@ContentView(R.layout.activity_my_seting)
public class MySetingActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.seting_logout)
    TextView seting_logout;

    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        seting_logout.setOnClickListener(this);
        tool_title.setText("设置");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_back) {
            finish();
        } else if (v.getId() == R.id.seting_logout) {
            // Deletes all UserLocalObj rows, not only the current user's.
            LitePal.deleteAll(UserLocalObj.class);
            // LoadingActivity is started after this call, so it is not among the activities this
            // call closes.
            ActivityTaskManeger.getInstance().closeAllActivity();
            startAty(LoadingActivity.class);
        }
    }
}
