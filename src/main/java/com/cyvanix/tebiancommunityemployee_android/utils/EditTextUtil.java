/*
 * Two keyboard helpers: one sets the window's soft-input mode, the other hides the keyboard for a
 * given field.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard helpers.
 */
public class EditTextUtil {
    /** 输入法不遮挡EditeText: resize the window for the keyboard; show it at once when asked. */
    public static void setSoftInputModel(Activity activity, boolean showKeyboard) {
        // ADJUST_RESIZE shrinks the window so that focused fields stay above the keyboard; the
        // STATE flag decides whether the keyboard opens when the screen is entered.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | (showKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
    }

    public static void close(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText only supplies the window token. If the field is not attached to a window,
        // the token is null and nothing is hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
