/*
 * Shows the popup menu's items as rows: BaseQuickAdapter inflates the constructor's layout for
 * each row, and convert fills in the item's name.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.PopwindowObj;

/**
 * 右上角弹出菜单的列表，每行显示菜单名。
 */
public class PopwindowAdapter extends BaseQuickAdapter<PopwindowObj, BaseViewHolder> {

    /**
     * The layout must contain a tv_popup_name view, which convert fills for each row.
     */
    public PopwindowAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopwindowObj item) {
        helper.setText(R.id.tv_popup_name, item.getName());
    }
}
