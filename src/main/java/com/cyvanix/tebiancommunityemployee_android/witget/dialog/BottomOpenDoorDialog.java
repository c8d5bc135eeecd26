/*
 * Offers six visit times as tappable rows in ll_door_times: 09:00:00 and 14:00:00 on each of the
 * next three calendar days. Tapping a row stores its string in doorTime and highlights that row
 * only. Sure does nothing until a time is picked. After that it puts the time on
 * tv_open_door_sure's tag and passes that view to the host listener, which reads it with getTag(),
 * and then closes. Cancel only closes. The bottom-anchored window is set up inside onCreate, so
 * this class has no show() override.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom sheet to pick a new door (上门) time: the morning and afternoon slots of the next three
 * days. 确定 hands the chosen time, as the tag of tv_open_door_sure, to the host's click listener.
 */
public class BottomOpenDoorDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener listener;
    private Context context;
    private LinearLayout ll_door_times;
    private TextView tv_open_door_sure;
    /**
     * Null until a row is tapped. After that it holds the full row text, in the form "yyyy-MM-dd
     * 09:00:00" or "yyyy-MM-dd 14:00:00".
     */
    private String doorTime;

    public BottomOpenDoorDialog(View.OnClickListener listener, Context context, int themeResId) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_open_door);
        setCanceledOnTouchOutside(true);
        ll_door_times = findViewById(R.id.ll_door_times);
        tv_open_door_sure = findViewById(R.id.tv_open_door_sure);
        tv_open_door_sure.setOnClickListener(this);
        findViewById(R.id.tv_open_door_cancel).setOnClickListener(this);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current moment and moves forward one day before each format,
        // so today is never offered. DAY_OF_MONTH addition rolls over month and year ends, so the
        // last day of a month is followed by the first of the next.
        for (int day = 1; day <= 3; day++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String date = format.format(calendar.getTime());
            addTime(date + " 09:00:00");
            addTime(date + " 14:00:00");
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }

    private void addTime(final String time) {
        final TextView textView = new TextView(context);
        textView.setText(time);
        textView.setGravity(Gravity.CENTER);
        // This padding is in raw pixels, not dp.
        textView.setPadding(0, 24, 0, 24);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doorTime = time;
                // Clearing every row's background first means at most one row is ever highlighted.
                for (int i = 0; i < ll_door_times.getChildCount(); i++) {
                    ll_door_times.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }
                textView.setBackgroundColor(Color.parseColor("#D6ECF8"));
            }
        });
        ll_door_times.addView(textView);
    }

    @Override
    public void onClick(View v) {
        // Sure with no time picked returns before dismiss(), so the sheet stays open.
        if (v.getId() == R.id.tv_open_door_sure) {
            if (doorTime == null) {
                return;
            }
            tv_open_door_sure.setTag(doorTime);
            listener.onClick(tv_open_door_sure);
        }
        // This line is reached by cancel, and by sure once a time has been handed to the listener.
        dismiss();
    }
}
