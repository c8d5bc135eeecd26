/*
 * Holds the views of one visit row so the adapter can fill them without searching the row again.
 * The constructor looks up every view by id once, when the row is inflated, and the adapter then
 * writes the date, minute, visitor name, phone, car number, visiting cause and photo through these
 * public fields. Any field is null if the inflated layout has no view with that id, because
 * findViewById returns null in that case.
 */
package com.cyvanix.tebiancommunityemployee_android.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * A visit row of hotel_desc_item02.
 */
public class DescHolder extends RecyclerView.ViewHolder {
    public TextView tv_date;
    public TextView tv_minute;
    public TextView tv_visitorname;
    public TextView tv_phone;
    public TextView tv_carnum;
    public TextView tv_visitingcausename;
    public ImageView iv_photo;
    public RelativeLayout rl_addressbookitem;

    public DescHolder(View itemView) {
        super(itemView);
        tv_date = itemView.findViewById(R.id.tv_date);
        tv_minute = itemView.findViewById(R.id.tv_minute);
        tv_visitorname = itemView.findViewById(R.id.tv_visitorname);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_carnum = itemView.findViewById(R.id.tv_carnum);
        tv_visitingcausename = itemView.findViewById(R.id.tv_visitingcausename);
        iv_photo = itemView.findViewById(R.id.iv_photo);
        rl_addressbookitem = itemView.findViewById(R.id.rl_addressbookitem);
    }
}
