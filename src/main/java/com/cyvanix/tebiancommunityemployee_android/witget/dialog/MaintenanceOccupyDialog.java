/*
 * Takes a trimmed occupancy remark for task taskId and posts it with HttpUtil.maintenanceOccupy.
 * Only a response with code "200" fires the optional TVLoadingListener.onContent() and closes the
 * sheet. Any other code toasts the server's msg and keeps the typed text for another try. The
 * listener field is read inside the network callback, so setting it any time before the reply
 * arrives is enough.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

/**
 * 维修占用：填写说明后记到工单上（maintenanceOccupy），成功后回调 onContent()。
 */
public class MaintenanceOccupyDialog extends Dialog {
    private Context context;
    private int taskId;
    /**
     * Optional. When it is null, a successful save only dismisses.
     */
    private TVLoadingListener tvLoadingListener;

    /**
     * onContent() carries no data. It only signals that the server accepted the remark, so the
     * host can reload what it shows.
     */
    public interface TVLoadingListener {
        void onContent();
    }

    public MaintenanceOccupyDialog(Context context, int themeResId, int taskId) {
        super(context, themeResId);
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_maintenance_occupy);
        setCanceledOnTouchOutside(true);
        final EditText remark = findViewById(R.id.et_occupy_remark);
        findViewById(R.id.tv_occupy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_occupy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so nothing is sent for it.
                String text = remark.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(context, "请输入占用说明", Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpUtil.maintenanceOccupy(taskId, text, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            // The listener runs before dismiss(), while the dialog is still
                            // showing.
                            if (tvLoadingListener != null) {
                                tvLoadingListener.onContent();
                            }
                            dismiss();
                        } else {
                            Toast.makeText(context, JSONParser.getStringFromJsonString("msg", json), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network failure leaves the sheet open with the remark still typed.
                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        // The window is stretched to full width and pinned to the bottom after super.show() has
        // created it.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }

    public void setTVLoadingListener(TVLoadingListener tvLoadingListener) {
        this.tvLoadingListener = tvLoadingListener;
    }
}
