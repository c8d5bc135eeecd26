/*
 * Sends a rejection reason for an order. The heading comes from the "Title" extra, and the trimmed
 * text is posted with "TASK_ID" and "TASK_COOD" through HttpUtil.taskReply. An empty reason is
 * refused with a prompt built from the heading. On a "200" code a toast is shown, both order
 * detail screens are closed through ActivityTaskManeger, and this screen finishes. Other codes
 * show the server's "msg", and a failed request does nothing.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 驳回：填写原因（标题取 "Title"），提交后工单退回处理中（taskReply）。
 */
@ContentView(R.layout.activity_task_reply)
public class TaskReplyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.et_reply_content)
    private EditText et_reply_content;
    @ViewInject(R.id.tv_reply_submit)
    private TextView tv_reply_submit;

    @Override
    protected void init() {
        tool_title.setText(getIntent().getStringExtra("Title"));
        tool_back.setOnClickListener(this);
        tv_reply_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                finish();
                break;
            case R.id.tv_reply_submit:
                // Because the text is trimmed, a reason made only of spaces counts as empty.
                String content = et_reply_content.getText().toString().trim();
                if (content.isEmpty()) {
                    // The prompt reuses the heading, so a heading X gives the toast 请输入X.
                    showToast("请输入" + tool_title.getText());
                    return;
                }
                // The extras are read when the request is sent; a missing TASK_ID goes as -1 and a
                // missing TASK_COOD as null.
                HttpUtil.taskReply(getIntent().getIntExtra("TASK_ID", -1), getIntent().getStringExtra("TASK_COOD"), content, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            showToast("驳回成功");
                            // The order's detail screen below is closed too: the order is back with the executor.
                            ActivityTaskManeger.getInstance().closeActivity(TaskFinishOrderActivity.class);
                            ActivityTaskManeger.getInstance().closeActivity(EquipmentTaskFinishOrderActivity.class);
                            finish();
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
                break;
        }
    }
}
