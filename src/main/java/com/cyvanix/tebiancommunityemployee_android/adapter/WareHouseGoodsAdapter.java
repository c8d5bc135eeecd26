/*
 * Binds material type rows that show only the name, with the shared layout's checkbox removed.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairRequestReplyObj;

/**
 * The material types of the type popup; a row is picked by tapping it, so its checkbox stays hidden.
 */
public class WareHouseGoodsAdapter extends BaseQuickAdapter<RepairRequestReplyObj.RowsBean, BaseViewHolder> {
    private int count;

    public WareHouseGoodsAdapter(int layoutResId, int count) {
        super(layoutResId);
        this.count = count;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRequestReplyObj.RowsBean item) {
        // Passing false to setGone sets the checkbox to GONE, so it takes no room in the row.
        helper.setText(R.id.tv_name, item.getName())
                .setGone(R.id.cb_check, false);
    }
}
