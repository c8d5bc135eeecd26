/*
 * Shows a dialog with the platform DatePicker and a 24-hour TimePicker for picking a date,
 * optionally with hour and minute, between two timestamps. The constructor builds the dialog and
 * wires its buttons, and show() seeds the pickers from a date string and opens the dialog at the
 * bottom of the screen. On confirm, the picked fields are rebuilt into milliseconds, clamped to
 * the range and passed to the callback after the dialog closes. Call setCanShowPreciseTime before
 * show(), because it decides how the string is parsed and whether hour and minute are used.
 */
package com.cyvanix.tebiancommunityemployee_android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.utils.DateFormatUtils;

import java.util.Calendar;

/**
 * 日期（可精确到分）选择框：在 beginTimestamp 与 endTimestamp 之间选，确定后回调所选时间戳。
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Dialog dialog;
    private final Callback callback;
    private final long beginTimestamp;
    private final long endTimestamp;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private boolean canShowPreciseTime;
    private boolean canShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp, String title) {
        this.callback = callback;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        dialog = new Dialog(context, R.style.Dialog_Msg_two);
        dialog.setContentView(R.layout.dialog_date_picker);
        ((TextView) dialog.findViewById(R.id.tv_date_title)).setText(title);
        datePicker = dialog.findViewById(R.id.date_picker);
        timePicker = dialog.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // The date picker limits the range only by day, so the time of day is limited by the clamp
        // on confirm.
        datePicker.setMinDate(beginTimestamp);
        datePicker.setMaxDate(endTimestamp);
        dialog.findViewById(R.id.tv_date_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_date_ok).setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Clearing zeroes the seconds and milliseconds, so without precise time the result is
            // local midnight of the picked day.
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (canShowPreciseTime) {
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
            }
            // Clamp example: if begin is 10:30 on some day and the user picks that day without
            // precise time, midnight is below begin and is raised to 10:30. A day past the end is
            // lowered to endTimestamp the same way.
            long picked = Math.max(this.beginTimestamp, Math.min(this.endTimestamp, calendar.getTimeInMillis()));
            dialog.dismiss();
            this.callback.onTimeSelected(picked);
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        timePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** The platform picker always scrolls within its range. */
    public void setScrollLoop(boolean canLoop) {
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** Shows the picker at the given date text (its format follows setCanShowPreciseTime). */
    public void show(String dateStr) {
        long timestamp = DateFormatUtils.str2Long(dateStr, canShowPreciseTime);
        // A result of 0 is taken as an unusable string, so the picker opens at endTimestamp.
        if (timestamp == 0) {
            timestamp = endTimestamp;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.max(beginTimestamp, Math.min(endTimestamp, timestamp)));
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        // The animation is set only if setCanShowAnim(false) was not called before show().
        if (canShowAnim) {
            dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }
}
