/*
 * Draws a fixed row of five stars for a rating. Each bind sets a star's selected state by
 * comparing its position with starLevel, so the star drawable's selected state decides whether it
 * looks lit or dim. starLevel is set once, in the constructor.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 评价星级：五颗星，前 starLevel 颗点亮。
 */
public class EquipmentStarAdapter extends RecyclerView.Adapter<EquipmentStarAdapter.StarHolder> {
    private static final int STAR_COUNT = 5;
    private Context mContext;
    private int starLevel;

    public EquipmentStarAdapter(Context context, int starLevel) {
        this.mContext = context;
        this.starLevel = starLevel;
    }

    @Override
    public StarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_equipment_star, parent, false));
    }

    @Override
    public void onBindViewHolder(StarHolder holder, int position) {
        // Positions are zero-based: with starLevel 3, positions 0 to 2 are lit and 3 and 4 are
        // dim. A level of 0 or less lights no star, and 5 or more lights all of them.
        holder.iv_star.setSelected(position < starLevel);
    }

    @Override
    public int getItemCount() {
        // Always five stars, whatever starLevel is.
        return STAR_COUNT;
    }

    static class StarHolder extends RecyclerView.ViewHolder {
        ImageView iv_star;

        StarHolder(View itemView) {
            super(itemView);
            iv_star = itemView.findViewById(R.id.iv_star);
        }
    }
}
