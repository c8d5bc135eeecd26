// Small stand-in for the Android-PickerView library: own code written from this app's callers, not the maker's.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker shown as a Dialog: a bar with "取消" and "确定" over a DatePicker (year, month,
 * day) and a TimePicker (hours, minutes), as setType asks. It starts at now, kept within the
 * range; hidden fields (and the seconds) keep that start value. "确定" (or returnData()) calls
 * onTimeSelect with the shown time and closes; "取消" calls the cancel listener and closes. The non-dialog form is shown as a dialog too,
 * but then getDialog() is null as in the library.
 */
public class TimePickerView implements View.OnClickListener {

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final Button btnSubmit;
    private final Button btnCancel;
    private final Calendar start;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        dialog = new Dialog(options.context);
        rootView = new FrameLayout(options.context);
        contentContainer = new LinearLayout(options.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        btnCancel = new Button(options.context);
        btnCancel.setText("取消");
        btnCancel.setTag("cancel");
        btnCancel.setOnClickListener(this);
        btnSubmit = new Button(options.context);
        btnSubmit.setText("确定");
        btnSubmit.setTag("submit");
        btnSubmit.setOnClickListener(this);
        View gap = new View(options.context);
        bar.addView(btnCancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(btnSubmit);
        contentContainer.addView(bar);

        Calendar now = Calendar.getInstance();
        if (options.startDate != null && now.before(options.startDate)) now = (Calendar) options.startDate.clone();
        if (options.endDate != null && now.after(options.endDate)) now = (Calendar) options.endDate.clone();
        start = now;
        boolean[] type = options.type;

        datePicker = new DatePicker(options.context);
        if (options.startDate != null) datePicker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) datePicker.setMaxDate(options.endDate.getTimeInMillis());
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, y, m, d) -> changed());
        // Asking for any of year, month or day shows the whole DatePicker, unlike the library,
        // which shows only the wheels set true.
        datePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        contentContainer.addView(datePicker);

        timePicker = new TimePicker(options.context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(now.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener((view, h, m) -> changed());
        // Hours or minutes alone shows both, and type[5] (seconds) gets no field at all, unlike
        // the library's one wheel per field.
        timePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        contentContainer.addView(timePicker);

        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(rootView);
    }

    private void changed() {
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    /** The shown time, with the start's seconds. */
    private Date getTime() {
        Calendar c = (Calendar) start.clone();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the shown time to the OnTimeSelectListener (no view opened the picker: v is null). */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag())) {
            returnData();
        } else if ("cancel".equals(v.getTag()) && options.cancelListener != null) {
            options.cancelListener.onClick(v);
        }
        dismiss();
    }

    public Dialog getDialog() {
        return options.isDialog ? dialog : null;
    }

    /** The panel holding the buttons and fields; it sits in a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
