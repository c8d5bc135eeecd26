/*
 * A bottom-sheet single-choice list. Callers set the title, rows, chosen name and listener before
 * the first show(), because onCreate reads the title only once when the dialog is created. The
 * adapter reads the repairTypeList field on every call and marks the row whose name equals
 * selectTitle. A row tap dismisses the sheet and hands that row's name to the listener; cancel and
 * outside taps only dismiss.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表（类型、紧急程度、工时单位…）：显示每行的名称，当前选中的高亮；点一行回调它的名称并关闭。
 */
public class TaskSelectDialog<T> extends Dialog {

    private String title;
    private String selectTitle;
    /**
     * Never null after the setter, so getCount and getItem need no null check; an empty list
     * simply shows no rows.
     */
    private List<RepairTypeObj.RowsBean> repairTypeList = new ArrayList<>();
    private OnDialogClickListener dialogClickListener;

    public interface OnDialogClickListener {
        /**
         * From this dialog isOK is always true, because only a row tap calls it.
         */
        void onClick(boolean isOK, String content);
    }

    public TaskSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRepairTypeList(List<RepairTypeObj.RowsBean> repairTypeList) {
        // Null becomes an empty list so getCount returns 0 instead of throwing; a non-null list is
        // kept by reference, so changes the caller makes to it show up on the next redraw.
        this.repairTypeList = repairTypeList == null ? new ArrayList<RepairTypeObj.RowsBean>() : repairTypeList;
    }

    /**
     * Compared to row names with equals, so it must be the exact name string; null or a name not
     * in the list highlights no row.
     */
    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_select);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.task_select_title)).setText(title);
        ListView listView = findViewById(R.id.task_select_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return repairTypeList.size();
            }

            @Override
            public Object getItem(int position) {
                return repairTypeList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a layout is inflated only when none is offered, and every
                // field below is set again each time so a reused row never keeps the previous
                // row's color or check mark.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dailog_task_select_item, parent, false);
                }
                String name = repairTypeList.get(position).getName();
                // A row whose name is null is never selected, even when selectTitle is null as
                // well.
                boolean selected = name != null && name.equals(selectTitle);
                TextView tvName = convertView.findViewById(R.id.tv_task_select_name);
                tvName.setText(name);
                tvName.setTextColor(getContext().getResources().getColor(selected ? R.color.task_select_text_on : R.color.task_select_text));
                // INVISIBLE rather than GONE keeps the check mark's space, so selected and
                // unselected rows lay out alike.
                convertView.findViewById(R.id.tv_task_select_check).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss first, then report; the listener gets the tapped row's name, which can
                // be null if the row has none.
                dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(true, repairTypeList.get(position).getName());
                }
            }
        });
        findViewById(R.id.task_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() on every show: full width, as tall as the content, pinned to
        // the bottom, and with the decor padding removed so the sheet reaches the screen edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
}
