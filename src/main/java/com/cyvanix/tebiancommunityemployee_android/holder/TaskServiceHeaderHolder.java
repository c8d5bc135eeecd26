/*
 * Holds a group header's container, its building name, its total count and its arrow image, all
 * looked up once by id. The arrow's id is openView, not iv_open as in HeaderHolder, so the two
 * header layouts cannot stand in for each other.
 */
package com.cyvanix.tebiancommunityemployee_android.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 维修类型分组的组头。
 */
public class TaskServiceHeaderHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_title;
    public TextView tv_buildingname;
    public TextView tv_totalcount;
    public ImageView openView;

    public TaskServiceHeaderHolder(View itemView) {
        super(itemView);
        ll_title = itemView.findViewById(R.id.ll_title);
        tv_buildingname = itemView.findViewById(R.id.tv_buildingname);
        tv_totalcount = itemView.findViewById(R.id.tv_totalcount);
        openView = itemView.findViewById(R.id.openView);
    }
}
