/*
 * Shows one phone number in tv_phone. Confirm opens the dialer with "tel:" plus that number and
 * then closes, and cancel only closes. The number is used exactly as given, without trimming or
 * splitting, so a value holding several numbers goes to the dialer as one string. Full width and
 * bottom gravity are applied in show() after super.show().
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 显示一个电话号码，"拨打"打开拨号盘。
 */
public class PropertyPhoneDialog extends Dialog {
    private Context context;
    private String phone;

    public PropertyPhoneDialog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_property_phone);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        findViewById(R.id.tv_property_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_property_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL prefills the dialer without placing the call. The dismiss that
                // follows closes the sheet whether or not the user dials.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window is resized after super.show() because the window's attributes are only in
        // effect once the dialog has been shown.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
