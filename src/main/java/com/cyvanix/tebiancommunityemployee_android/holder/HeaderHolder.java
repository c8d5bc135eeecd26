/*
 * Holds one section header's container, title text and arrow image, each looked up once by id when
 * the header row is inflated. The adapter sets the title and changes the arrow through these
 * public fields.
 */
package com.cyvanix.tebiancommunityemployee_android.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * Section header of hotel_title_item: the title and the expand/collapse arrow.
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_title;
    public TextView titleView;
    public ImageView openView;

    public HeaderHolder(View itemView) {
        super(itemView);
        ll_title = itemView.findViewById(R.id.ll_title);
        titleView = itemView.findViewById(R.id.tv_title);
        openView = itemView.findViewById(R.id.iv_open);
    }
}
