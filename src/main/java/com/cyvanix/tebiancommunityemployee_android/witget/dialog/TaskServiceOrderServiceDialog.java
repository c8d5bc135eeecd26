/*
 * A bottom sheet listing a work order's follow-up records, built on the shared dialog_repair_list
 * layout. onCreate titles the sheet, wires cancel and sends one repairFollowUpList request by
 * taskCood and taskId. A code 200 reply fills the adapter and toggles the empty label. Nothing
 * retries the request: a failure or another code leaves the list empty and the label as the layout
 * sets it.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.TaskServiceOrderAdapter;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskServiceOrderObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

/**
 * 工单跟进记录（repairFollowUpList）。
 */
public class TaskServiceOrderServiceDialog extends Dialog {
    private Context context;
    /**
     * Sent to repairFollowUpList together with taskId; both are fixed at construction and are the
     * only inputs of the request.
     */
    private String taskCood;
    private int taskId;

    public TaskServiceOrderServiceDialog(Context context, int themeResId, String taskCood, int taskId) {
        super(context, themeResId);
        this.context = context;
        this.taskCood = taskCood;
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_list);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("跟进记录");
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final RecyclerView list = findViewById(R.id.rv_dialog_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The row layout item_task_service_record is the same one the complaint history uses.
        final TaskServiceOrderAdapter adapter = new TaskServiceOrderAdapter(R.layout.item_task_service_record);
        list.setAdapter(adapter);
        HttpUtil.repairFollowUpList(taskCood, taskId, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    List<TaskServiceOrderObj.RowsBean> rows = JSONParser.JSON2Object(json, TaskServiceOrderObj.class).getRows();
                    // setNewData replaces the rows rather than appending them; the empty label
                    // shows for a null or empty list and is hidden otherwise.
                    adapter.setNewData(rows);
                    findViewById(R.id.tv_dialog_empty).setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Full width, as tall as the content, anchored to the bottom with the dialogWindowAnim
        // animations, set on every show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
