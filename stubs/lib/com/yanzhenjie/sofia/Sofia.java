// Small stand-in for the Sofia status-bar library: own code written from this app's callers, not the maker's.
package com.yanzhenjie.sofia;

import android.app.Activity;
import android.view.View;

/** Status-bar settings for one activity's window. */
public class Sofia {

    private final Activity activity;

    private Sofia(Activity activity) {
        this.activity = activity;
    }

    public static Sofia with(Activity activity) {
        return new Sofia(activity);
    }

    /** Dark status-bar icons and text, for a light status bar. */
    public Sofia statusBarDarkFont() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return this;
    }
}
