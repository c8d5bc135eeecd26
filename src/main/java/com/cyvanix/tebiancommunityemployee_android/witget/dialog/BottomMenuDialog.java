/*
 * Builds a menu sheet that sits at the bottom of the screen. The Builder collects label and
 * listener pairs in two parallel lists, and create() hands those same lists to the private
 * constructor. When the dialog is first shown, onCreate turns each pair into a full-width row in
 * ll_bottom_menu, and the fixed cancel row below them only dismisses. A row's listener belongs to
 * the caller, so a tapped menu row leaves the sheet open unless that listener closes it.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单：每个菜单一行，最下面是取消。菜单的点击由调用者处理（自己关闭对话框）。
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Parallel lists: entry i of texts is the label for listener i. addMenu is the only place
     * either list grows, so the two always have the same length.
     */
    private final List<String> texts;
    private final List<View.OnClickListener> listeners;

    private BottomMenuDialog(Context context, List<String> texts, List<View.OnClickListener> listeners) {
        super(context, R.style.Dialog_Msg_two);
        this.texts = texts;
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        setCanceledOnTouchOutside(true);
        LinearLayout menus = findViewById(R.id.ll_bottom_menu);
        // Rows are added in the order addMenu was called, under whatever the layout already holds
        // in ll_bottom_menu.
        for (int i = 0; i < texts.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(texts.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Converts 50dp to whole pixels with the current display density. For example, on a
            // density 3.0 screen this is 150, and the cast drops any fraction.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getContext().getResources().getDisplayMetrics());
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            item.setOnClickListener(listeners.get(i));
            menus.addView(item);
        }
        findViewById(R.id.tv_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window attributes are read and changed after super.show(), which creates the dialog
        // and its window if needed.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // Zero decor padding removes the theme's window inset, so the full-width sheet reaches
        // both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * The Builder passes its own lists by reference rather than copies. Menus added after create()
     * but before the first show() still appear, because onCreate reads the lists only then.
     */
    public static class Builder {
        private final Context context;
        private final List<String> texts = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder's lists.
         */
        public BottomMenuDialog create() {
            return new BottomMenuDialog(context, texts, listeners);
        }
    }
}
