/*
 * Wraps one private preferences file named config in a singleton created on first use; callers
 * read and write booleans by key.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file.
 */
public class SharedpreferencesUtil {
    private static SharedpreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedpreferencesUtil(Context context) {
        // Uses the application context, so the singleton holds no reference to the activity that
        // first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SharedpreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedpreferencesUtil(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, yet a read right afterwards already sees the new
        // value in memory.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
