/*
 * Feeds a photo grid from a list of path strings and always adds one trailing "add" cell after the
 * photos. The host pushes a new list through updateUi, which redraws the whole grid. Delete taps
 * report the photo's position through OnDeleteickListener, and the grid changes only when updateUi
 * is called again.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvanix.tebiancommunityemployee_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的九宫格：每张图片一格（带删除按钮），最后一格是添加按钮。图片是本地路径或网络地址。
 */
public class MerchantPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths = new ArrayList<>();
    private OnDeleteickListener deleteOnclickListener;

    public interface OnDeleteickListener {
        void onDeleteClick(int position);
    }

    public MerchantPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setDeleteOnclickListener(OnDeleteickListener deleteOnclickListener) {
        this.deleteOnclickListener = deleteOnclickListener;
    }

    public void updateUi(List<String> paths) {
        // The list is copied, so later changes to the caller's list show only after the next
        // updateUi.
        this.paths = new ArrayList<>(paths);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra cell is the add button, so an empty list still shows one cell; with 3 paths
        // the grid has 4 cells and position 3 is the add cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path behind it, so it returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_photo, parent, false);
        }
        ImageView photo = convertView.findViewById(R.id.iv_merchant_photo);
        ImageView delete = convertView.findViewById(R.id.iv_merchant_delete);
        if (position < paths.size()) {
            Glide.with(context).load(paths.get(position)).error(R.mipmap.ic_normal).into(photo);
            delete.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled view reports its current
            // position and not the one it was first built for.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteOnclickListener != null) {
                        deleteOnclickListener.onDeleteClick(position);
                    }
                }
            });
        } else {
            // Clearing Glide first stops an earlier load into this recycled view from replacing
            // the add icon.
            Glide.with(context).clear(photo);
            photo.setImageResource(R.mipmap.ic_photo_add);
            delete.setVisibility(View.GONE);
            // Removing the listener keeps a delete handler left over from a recycled photo cell
            // from firing on the add cell.
            delete.setOnClickListener(null);
        }
        return convertView;
    }
}
