/*
 * Renders task detail groups. Each outer item is a card, and its LinearLayout is refilled with one
 * inflated row per result entry. The row's type decides the value. An "equipment" row shows the
 * chosen taskType when one is set and reports taps through onEquipmentType. A "phone" row reports
 * taps with its number, and a "photo" row shows a count. Any other row shows the raw value.
 * setData and setTaskType both trigger a full rebind, so choosing a type updates every equipment
 * row.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskDetailsObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情：每组一张卡片，全部展开。电话行点击回调 onItemSubClick(电话)，设备/维修类型行点击回调 onEquipmentType()。
 */
public class EquipmentTaskServiceAllExpentAdapter extends RecyclerView.Adapter<EquipmentTaskServiceAllExpentAdapter.GroupHolder> {
    private Context mContext;
    /**
     * The list starts empty and setData replaces null with an empty list, so getItemCount never
     * reads a null list.
     */
    private List<List<TaskDetailsObj.ObjectBean.ResultBean>> data = new ArrayList<>();
    private OnItemSubClickListener subClickListener;
    private String taskType;

    public interface OnItemSubClickListener {
        void onItemSubClick(String phone);

        void onEquipmentType();
    }

    public EquipmentTaskServiceAllExpentAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<List<TaskDetailsObj.ObjectBean.ResultBean>> data) {
        this.data = data == null ? new ArrayList<List<TaskDetailsObj.ObjectBean.ResultBean>>() : data;
        notifyDataSetChanged();
    }

    public void setSubClickListener(OnItemSubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /** 选好的设备/维修类型，显示在类型行上。 */
    public void setTaskType(String taskType) {
        this.taskType = taskType;
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_details_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // Rows are rebuilt on every bind; clearing them first keeps a recycled card from also
        // showing another group's rows.
        holder.ll_rows.removeAllViews();
        // The row is final so that the click listeners created below can capture it.
        for (final TaskDetailsObj.ObjectBean.ResultBean row : data.get(position)) {
            View rowView = LayoutInflater.from(mContext).inflate(R.layout.item_task_details_row, holder.ll_rows, false);
            TextView name = rowView.findViewById(R.id.tv_row_name);
            TextView value = rowView.findViewById(R.id.tv_row_value);
            name.setText(row.getName());
            if ("equipment".equals(row.getType())) {
                // An empty or null taskType falls back to the value sent by the server.
                value.setText(TextUtils.isEmpty(taskType) ? row.getValue() : taskType);
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at tap time, so it may be set after the rows
                        // are bound.
                        if (subClickListener != null) {
                            subClickListener.onEquipmentType();
                        }
                    }
                });
            } else if ("phone".equals(row.getType())) {
                value.setText(row.getValue());
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subClickListener != null) {
                            subClickListener.onItemSubClick(row.getValue());
                        }
                    }
                });
            } else if ("photo".equals(row.getType())) {
                String photos = row.getValue();
                // Counts the comma-separated entries, so "a.jpg,b.jpg" shows "2张", while a null or
                // empty value shows "无".
                value.setText(TextUtils.isEmpty(photos) ? "无" : photos.split(",").length + "张");
            } else {
                value.setText(row.getValue());
            }
            holder.ll_rows.addView(rowView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_rows;

        GroupHolder(View itemView) {
            super(itemView);
            ll_rows = itemView.findViewById(R.id.ll_rows);
        }
    }
}
