/*
 * Writes debug lines and error lines to logcat, under a tag the caller gives or a fixed one.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.util.Log;

/**
 * Debug logging of server replies.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void printJson(String tag, String label, String json) {
        // A null json logs only the label.
        Log.d(tag, label + (json == null ? "" : json));
    }

    public static void showError() {
        Log.e(TAG, "网络错误");
    }
}
