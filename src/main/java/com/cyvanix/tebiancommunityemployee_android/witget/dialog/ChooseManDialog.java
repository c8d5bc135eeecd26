/*
 * Lets the user tick one or more people from rows and sends a reminder for task taskId/taskCood to
 * them through HttpUtil.repairReminderSend. The ticked user ids live in chosen. The adapter reads
 * chosen when it binds a row and updates it on each checkbox click, so ticks survive RecyclerView
 * recycling. Confirm refuses an empty selection and joins the ids into one comma string. It closes
 * the dialog only when the server answers code "200"; any other code shows the server's msg and
 * leaves the ticks in place for another try. The bottom placement is applied in show() after
 * super.show().
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.ChooseManObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 催办：勾选要催办的人，"确定"发出催办（repairReminderSend）。
 */
public class ChooseManDialog extends Dialog {
    private Activity activity;
    private Context context;
    private List<ChooseManObj.RowsBean> rows;
    private String taskCood;
    private int taskId;
    /**
     * Keyed by getUserId(). A person listed twice counts once, and iteration follows the set's own
     * order, not the order of taps.
     */
    private final Set<Integer> chosen = new HashSet<>();

    public ChooseManDialog(Activity activity, Context context, int themeResId, List<ChooseManObj.RowsBean> rows,
                           String taskCood, int taskId) {
        super(context, themeResId);
        this.activity = activity;
        this.context = context;
        this.rows = rows;
        this.taskCood = taskCood;
        this.taskId = taskId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_list);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("选择催办人");
        // The empty label appears when rows is null or empty. The list and its adapter are set up
        // either way.
        findViewById(R.id.tv_dialog_empty).setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rv_dialog_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<ChooseManObj.RowsBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<ChooseManObj.RowsBean, BaseViewHolder>(R.layout.item_choose_man) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ChooseManObj.RowsBean item) {
                        final CheckBox box = helper.getView(R.id.cb_choose_man);
                        box.setText(item.getUserName());
                        // The state is driven from chosen because a recycled holder can still show
                        // the previous row's tick. An OnClickListener is used instead of a
                        // checked-change listener, so this programmatic setChecked never changes
                        // chosen.
                        box.setChecked(chosen.contains(item.getUserId()));
                        box.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // By the time onClick runs, the CheckBox has already toggled, so
                                // isChecked() is the state the user just chose.
                                if (box.isChecked()) {
                                    chosen.add(item.getUserId());
                                } else {
                                    chosen.remove(item.getUserId());
                                }
                            }
                        });
                    }
                };
        list.setAdapter(adapter);
        adapter.setNewData(rows);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View confirm = findViewById(R.id.tv_dialog_confirm);
        // The button is forced visible here, whatever the shared layout's own setting for
        // tv_dialog_confirm is.
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen.isEmpty()) {
                    Toast.makeText(context, "请选择催办人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every id is followed by a comma, the last one included. For example, chosen {5,
                // 12} gives "5,12," or "12,5," depending on the set's order.
                StringBuilder userIds = new StringBuilder();
                for (Integer id : chosen) {
                    userIds.append(id).append(",");
                }
                HttpUtil.repairReminderSend(taskId, taskCood, userIds.toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The code is compared as the string "200". A missing or differently typed
                        // code falls into the else branch.
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            Toast.makeText(context, "催办成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(context, JSONParser.getStringFromJsonString("msg", json), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // On network failure nothing is shown, and the dialog stays open with its
                    // ticks.
                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(lp);
    }
}
