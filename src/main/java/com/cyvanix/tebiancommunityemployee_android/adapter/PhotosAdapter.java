/*
 * Loads each URL string of the list into the row's single image view with Glide and shows
 * ic_normal when a load fails; the caller's layout must contain iv_photos.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;

/**
 * 轮播图
 */

public class PhotosAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public PhotosAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_photos = helper.getView(R.id.iv_photos);
        Glide.with(mContext).load(item).error(R.mipmap.ic_normal).into(iv_photos);
    }
}
