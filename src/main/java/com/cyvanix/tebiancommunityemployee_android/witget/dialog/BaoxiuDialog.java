/*
 * Bottom dialog for choosing a warranty count and a unit, which it then reports to a listener. Its
 * views are built in onCreate, which Dialog runs on the first show. show() then stretches the
 * window to full width at the bottom of the screen and applies the dialogWindowAnim animation.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 保修时长：选数量和单位（年 / 月），确定后回调。
 */
public class BaoxiuDialog extends Dialog {

    public interface BaoxiuDialogListener {
        void onItemClick(String danwei, int time);
    }

    private final BaoxiuDialogListener listener;

    public BaoxiuDialog(Context context, int themeResId, BaoxiuDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_baoxiu);
        setCanceledOnTouchOutside(true);
        final NumberPicker np_baoxiu_time = findViewById(R.id.np_baoxiu_time);
        // Counts range from 1 to 30.
        np_baoxiu_time.setMinValue(1);
        np_baoxiu_time.setMaxValue(30);
        final RadioGroup rg_baoxiu_danwei = findViewById(R.id.rg_baoxiu_danwei);
        findViewById(R.id.tv_baoxiu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_baoxiu_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback; with a null listener, OK only closes the dialog.
                dismiss();
                if (listener != null) {
                    // The month button gives 月, and any other state, including nothing checked,
                    // gives 年.
                    listener.onItemClick(rg_baoxiu_danwei.getCheckedRadioButtonId() == R.id.rb_baoxiu_month ? "月" : "年",
                            np_baoxiu_time.getValue());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // These window settings are applied on every show, after super.show(), which runs onCreate
        // the first time.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
