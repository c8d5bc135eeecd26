/*
 * Collects a reply text. Confirm trims it, refuses an empty result with a toast while staying
 * open, and otherwise hands it to the listener's onContent before closing. The dialog sends
 * nothing itself; the host decides what to do with the text. It has no show() override, so its
 * size and position come from the theme passed in.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 报修回复: the reply to the owner that a repairType 1 order needs before it is accepted. The
 * confirmed text goes to the listener; an empty reply is refused.
 */
public class RepairRequestReplyDialog extends Dialog {

    private EditText et_reply_content;
    private TextView tv_reply_cancel;
    private TextView tv_reply_confirm;
    /**
     * Optional. When it is null, confirm still closes, and the typed reply goes nowhere.
     */
    private TVLoadingListener tvLoadingListener;
    private String taskCood;
    private int taskId;

    /**
     * onContent receives the trimmed, non-empty reply text.
     */
    public interface TVLoadingListener {
        void onContent(String content);
    }

    public RepairRequestReplyDialog(Context context, int themeResId, String taskCood, int taskId) {
        super(context, themeResId);
        this.taskCood = taskCood;
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_request_reply_dialog);
        setCanceledOnTouchOutside(true);
        et_reply_content = findViewById(R.id.et_reply_content);
        tv_reply_cancel = findViewById(R.id.tv_reply_cancel);
        tv_reply_confirm = findViewById(R.id.tv_reply_confirm);
        tv_reply_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_reply_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_reply_content.getText().toString().trim();
                // The check runs on the trimmed text, so input made only of spaces or newlines is
                // refused.
                if (content.equals("")) {
                    Toast.makeText(getContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener runs before dismiss(), so the host gets the text while the dialog
                // is still showing.
                if (tvLoadingListener != null) {
                    tvLoadingListener.onContent(content);
                }
                dismiss();
            }
        });
    }

    public void setTVLoadingListener(TVLoadingListener tvLoadingListener) {
        this.tvLoadingListener = tvLoadingListener;
    }
}
