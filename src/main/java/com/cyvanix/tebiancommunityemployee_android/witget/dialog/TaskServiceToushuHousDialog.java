/*
 * A bottom sheet listing one work order's complaint history, on the same dialog_repair_list layout
 * as the follow-up records. onCreate titles the sheet, wires cancel and asks repairComplaintList
 * with taskCood, taskId and repairer. On a code 200 reply the rows replace the adapter's data, and
 * the empty label follows whether any rows came back. Any other reply or a failure changes nothing
 * on screen.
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
import com.cyvanix.tebiancommunityemployee_android.adapter.TaskServiceToushuHousAdapter;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskServiceToushuHousObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

/**
 * 工单投诉历史（repairComplaintList），repairer 为维修人。
 */
public class TaskServiceToushuHousDialog extends Dialog {
    private Context context;
    private String taskCood;
    private int taskId;
    /**
     * Sent as the third value of the request, after taskCood and taskId; the constructor takes it
     * without any range check.
     */
    private int repairer;

    public TaskServiceToushuHousDialog(Context context, int themeResId, String taskCood, int taskId, int repairer) {
        super(context, themeResId);
        this.repairer = repairer;
        this.context = context;
        this.taskCood = taskCood;
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_list);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("投诉历史");
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final RecyclerView list = findViewById(R.id.rv_dialog_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Shares the record row layout with the follow-up list, so both histories render their
        // rows in the same item view.
        final TaskServiceToushuHousAdapter adapter = new TaskServiceToushuHousAdapter(R.layout.item_task_service_record);
        list.setAdapter(adapter);
        HttpUtil.repairComplaintList(taskCood, taskId, repairer, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    // getRows may give null; the check below treats null the same as an empty list
                    // and shows the empty label.
                    List<TaskServiceToushuHousObj.RowsBean> rows = JSONParser.JSON2Object(json, TaskServiceToushuHousObj.class).getRows();
                    adapter.setNewData(rows);
                    // Looked up inside the reply, after setContentView has run in onCreate, so the
                    // label view exists whenever this line runs.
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
        // Layout is applied after super.show() on each show: full width, content height, bottom
        // gravity and the dialogWindowAnim animations.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
