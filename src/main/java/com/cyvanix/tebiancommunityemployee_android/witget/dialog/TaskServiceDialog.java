/*
 * A bottom sheet for changing one work order's repair type, scoped to taskId. onCreate wires three
 * actions and starts loading the type list. A type tap posts the change and reports the name
 * through onContent; the public-notice button posts and reports onPublicNotice. The occupy button
 * closes at once and passes a new MaintenanceOccupyDialog, built with the same context, theme and
 * taskId, to the listener. isOk is the shared success gate: on code 200 it dismisses, otherwise it
 * toasts the server's msg and keeps the sheet open.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.TaskServiceAdapter;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskServiceObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

/**
 * 修改工单的维修类型：分组列出类型（repairTaskServiceType），点一项存到工单（repairTaskServiceChange）后回调
 * onContent(类型名)；"转公共报修"（repairTaskPublic）后回调 onPublicNotice()；"维修占用"交出 MaintenanceOccupyDialog。
 */
public class TaskServiceDialog extends Dialog {
    /**
     * Kept, together with themeResId, so the occupy action can build the next dialog with the same
     * context and theme.
     */
    private Context context;
    private int themeResId;
    private int taskId;
    /**
     * May stay null: isOk runs before the null check, so a successful reply still closes the
     * dialog and only the callback is skipped.
     */
    private TVLoadingListener tvLoadingListener;

    public interface TVLoadingListener {
        void onContent(String content);

        void onPublicNotice();

        /**
         * Receives the next dialog unshown; showing it is up to the listener.
         */
        void onShowDialog(MaintenanceOccupyDialog maintenanceOccupyDialog);
    }

    public TaskServiceDialog(Context context, int themeResId, int taskId) {
        super(context, themeResId);
        this.context = context;
        this.themeResId = themeResId;
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_service);
        setCanceledOnTouchOutside(true);
        RecyclerView list = findViewById(R.id.rv_task_service);
        list.setLayoutManager(new LinearLayoutManager(context));
        final TaskServiceAdapter adapter = new TaskServiceAdapter(context);
        list.setAdapter(adapter);
        adapter.setOnItemClick(new TaskServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String name, int category, int id) {
                // name is final so the asynchronous reply can report the same name that was sent;
                // the category value is not sent.
                HttpUtil.repairTaskServiceChange(taskId, id, name, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if (isOk(json) && tvLoadingListener != null) {
                            tvLoadingListener.onContent(name);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
        findViewById(R.id.tv_public_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.repairTaskPublic(taskId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if (isOk(json) && tvLoadingListener != null) {
                            tvLoadingListener.onPublicNotice();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
        findViewById(R.id.tv_occupy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the hand-over, so the two sheets never stack; with no listener
                // the dialog just closes.
                dismiss();
                if (tvLoadingListener != null) {
                    tvLoadingListener.onShowDialog(new MaintenanceOccupyDialog(context, themeResId, taskId));
                }
            }
        });
        // Requested once in onCreate. On a code other than 200, or on a transport failure, the
        // adapter gets no rows and the list stays empty.
        HttpUtil.repairTaskServiceType(taskId, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    adapter.setData(JSONParser.JSON2Object(json, TaskServiceObj.ListObj.class).getRows());
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /** 成功时关闭对话框，否则提示 msg。 */
    private boolean isOk(String json) {
        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
            dismiss();
            return true;
        }
        // The dialog stays open for another try; the toast shows whatever the reply's msg field
        // holds.
        Toast.makeText(context, JSONParser.getStringFromJsonString("msg", json), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void show() {
        super.show();
        // Same bottom placement as the other sheets, except that the decor padding is left as the
        // theme sets it.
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
