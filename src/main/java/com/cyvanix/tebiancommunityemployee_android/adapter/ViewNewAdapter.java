/*
 * Backs a grid of shortcut cells from two parallel arrays, one icon resource and one name per
 * cell, and reuses recycled cell views.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 快捷入口的宫格：每格一个图标和名称，icons 与 names 按下标对应。
 */
public class ViewNewAdapter extends BaseAdapter {

    private Context context;
    private int[] icons;
    private String[] names;

    public ViewNewAdapter(Context context, int[] icons, String[] names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The cell count comes from names alone, so icons must have at least as many entries or
        // getView throws for the extra cells.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the cell's name, not its icon.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds both child views, so only the icon and the text are
        // rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_new_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_view_new)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.tv_view_new)).setText(names[position]);
        return convertView;
    }
}
