/*
 * Holds one row of a grouped list: its text view and its container, both looked up once by id. The
 * adapter binds each row through these fields.
 */
package com.cyvanix.tebiancommunityemployee_android.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 维修类型分组里的一行。
 */
public class TaskChildHolder extends RecyclerView.ViewHolder {
    public TextView tv_context;
    public RelativeLayout rl_mapaddressbookitem;

    public TaskChildHolder(View itemView) {
        super(itemView);
        tv_context = itemView.findViewById(R.id.tv_context);
        rl_mapaddressbookitem = itemView.findViewById(R.id.rl_mapaddressbookitem);
    }
}
