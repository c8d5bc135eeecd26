/*
 * Reuses the property-phone layout as a list of numbers: it hides the single-number text and the
 * confirm button, then splits phone on commas into one inflated row per number in ll_phone_list.
 * Tapping a row opens the dialer prefilled with that number and closes the sheet. Cancel only
 * closes. A null or empty phone leaves the list empty, with cancel as the only action.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 维修记录里的联系电话（可能是逗号分隔的多个号码），点一个号码打开拨号盘。
 */
public class PhoneListDialog extends Dialog {
    private Context context;
    private String phone;

    public PhoneListDialog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_property_phone);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_phone).setVisibility(View.GONE);
        findViewById(R.id.tv_property_confirm).setVisibility(View.GONE);
        LinearLayout list = findViewById(R.id.ll_phone_list);
        if (!TextUtils.isEmpty(phone)) {
            // For example, "123, 456" gives two rows labelled "123" and " 456". The label keeps
            // the space, while the dial string uses the trimmed "456".
            for (final String number : phone.split(",")) {
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.my_item_view_popupwindow, list, false);
                item.setText(number);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, and no call permission is involved.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
                        dismiss();
                    }
                });
                // The explicit full-width, wrap-height params replace whatever the inflated item's
                // root declared.
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        findViewById(R.id.tv_property_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(), so the window exists when they are
        // applied.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
