/*
 * Keeps at most one loading dialog, in a static field: creating a new dialog first closes the old
 * one, and closing always clears the field.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * The one loading dialog shown while a request runs; closeLoadingDialog is safe when none is open.
 */
public class LoadingDialogUtils {
    private static Dialog dialog;

    /**
     * Returns the dialog without showing it, so the caller must call show(); the back key
     * dismisses it because it is cancelable.
     */
    public static Dialog createLoadingDialog(Context context) {
        closeLoadingDialog();
        dialog = new Dialog(context, R.style.Dialog_Msg_two);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(true);
        return dialog;
    }

    public static void closeLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the screen that showed it is already gone
            }
        }
        // The field is cleared even when the dialog was not showing, so the next create always
        // starts fresh.
        dialog = null;
    }
}
