/*
 * Shows a screen whose content comes entirely from the activity_privacy_policy_detail layout; no
 * data is loaded and no views are bound in code.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * The service agreement and privacy policy that the login screen links to.
 */
@ContentView(R.layout.activity_privacy_policy_detail)
public class PrivacyPolicyDetailActivity extends BaseActivity {
    /**
     * Left empty because the layout needs no listeners or data.
     */
    @Override
    protected void init() {
    }
}
