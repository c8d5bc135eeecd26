/*
 * Runs once per process before any screen opens: it initialises xUtils, so injected layouts and
 * x.app() work, and then LitePal for the local database.
 */
package com.cyvanix.tebiancommunityemployee_android;

import android.app.Application;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * Initialises xUtils (view injection, x.app()) and LitePal (the local user record) at start.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        LitePal.initialize(this);
    }
}
