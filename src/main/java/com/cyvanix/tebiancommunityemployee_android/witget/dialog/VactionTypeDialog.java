/*
 * A bottom sheet dialog with a list view and a cancel button. onCreate inflates the layout, looks
 * up the list, sends cancel taps to this class's onClick, then sizes the window through initView.
 * Tapping outside, pressing back or tapping cancel all close it.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;

public class VactionTypeDialog extends Dialog implements View.OnClickListener{

    private RecyclerView rv_vaction;

    private OnDialogClickListener dialogClickListener;

    public VactionTypeDialog(Context context) {
        super(context);
    }

    public VactionTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VactionTypeDialog(Context context, int themeResId, String typeCode) {
        super(context, themeResId);
    }
    public interface OnDialogClickListener{
        void onClick(boolean isOK, String inputNumber);
    }

    /**
     * Returns this dialog so the setter can be chained onto the constructor call.
     */
    public VactionTypeDialog setDialogClickListener(OnDialogClickListener listener){
        dialogClickListener = listener;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vaction_type);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        rv_vaction = findViewById(R.id.rv_vaction);
        findViewById(R.id.task_dialog_cancel).setOnClickListener(this);
        initView();
    }

    /**
     * Must run after setContentView, because it edits the window that shows the layout. It makes
     * the window full width and as tall as its content, pins it to the bottom centre, and removes
     * decor padding so the sheet meets the screen edges.
     */
    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        getWindow().setWindowAnimations(R.style.dialogWindowAnim); //添加动画
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.task_dialog_cancel){
            dismiss();
        }
    }

}
