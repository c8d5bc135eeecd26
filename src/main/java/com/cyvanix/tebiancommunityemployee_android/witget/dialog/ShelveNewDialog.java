/*
 * Gives the handler's actions for task id/cood according to status. 3 shows shelve, 5 shows
 * resume, and finish and cancel are always visible. Finish opens TaskFinishOrderActivity with the
 * task fields and menuChildList as extras. Shelve opens WorkNoFinishDialog and, once a reason is
 * picked, calls changeStatus(5, reason). Resume calls changeStatus(3, ""). changeStatus posts
 * through HttpUtil.repairShelve and closes the sheet only on code "200", otherwise showing the
 * server's msg. Bottom placement is applied in show() after super.show().
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行人对处理中（3）/已搁置（5）工单的操作："完成工单"打开 TaskFinishOrderActivity（tags 为模块标记），
 * "搁置工单"经 WorkNoFinishDialog 选原因后搁置（repairShelve 状态 5），"继续处理"把已搁置的单子改回 3。
 */
public class ShelveNewDialog extends Dialog {
    private Activity activity;
    private Context context;
    private int id;
    private String cood;
    private int status;
    private int departmentId;
    private String tag;
    /**
     * Starts as an empty list, so the shorter constructor still gives finish a list to put in the
     * bundle.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList = new ArrayList<>();

    public ShelveNewDialog(Activity activity, Context context, int themeResId, int id, String cood, int status,
                           int departmentId, String tag) {
        super(context, themeResId);
        this.activity = activity;
        this.context = context;
        this.id = id;
        this.cood = cood;
        this.status = status;
        this.departmentId = departmentId;
        this.tag = tag;
    }

    public ShelveNewDialog(Activity activity, Context context, int themeResId, int id, String cood, int status,
                           int departmentId, String tag,
                           List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList) {
        // Runs the main constructor first, then replaces the default empty list with the caller's.
        this(activity, context, themeResId, id, cood, status, departmentId, tag);
        this.menuChildList = menuChildList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelve_new);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_shelve_title)).setText(status == 5 ? "工单已搁置" : "工单处理中");
        // For statuses other than 3 and 5, neither shelve nor resume is shown, leaving finish and
        // cancel.
        findViewById(R.id.tv_shelve_shelve).setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_shelve_resume).setVisibility(status == 5 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_shelve_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_shelve_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys must match the ones TaskFinishOrderActivity reads. Note that
                // "tags" is lower case, unlike the other keys.
                Intent intent = new Intent(activity, TaskFinishOrderActivity.class);
                intent.putExtra("TASK_ID", id);
                intent.putExtra("TASK_COOD", cood);
                intent.putExtra("TASK_STATUS", status);
                intent.putExtra("DEPARTMENT_ID", departmentId);
                intent.putExtra("tags", tag);
                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, and List is not one, hence the cast. It
                // works for the default ArrayList. The elements must also be serializable when the
                // bundle is written out.
                bundle.putSerializable("menuChildList", (Serializable) menuChildList);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.tv_shelve_shelve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason dialog opens on top of this sheet, which stays open until
                // changeStatus succeeds.
                WorkNoFinishDialog causeDialog = new WorkNoFinishDialog(context, R.style.Dialog_Msg_two, "");
                causeDialog.show();
                causeDialog.setTVLoadingListener(new WorkNoFinishDialog.TVLoadingListener() {
                    // Only the chosen reason's name is used, as the shelve cause. number is
                    // ignored.
                    @Override
                    public void onItemClick(String name, int number) {
                        changeStatus(5, name, "搁置成功");
                    }
                });
            }
        });
        findViewById(R.id.tv_shelve_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume sends status 3 with an empty cause.
                changeStatus(3, "", "操作成功");
            }
        });
    }

    /**
     * newStatus 5 with a reason shelves, and 3 with "" resumes. okText is shown only when the
     * server answers code "200", and only then is the sheet closed.
     */
    private void changeStatus(int newStatus, String cause, final String okText) {
        HttpUtil.repairShelve(id, cood, newStatus, cause, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    Toast.makeText(context, okText, Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(context, JSONParser.getStringFromJsonString("msg", json), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure shows nothing and leaves the sheet open.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(), so they apply to the window the
        // dialog has just shown.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
