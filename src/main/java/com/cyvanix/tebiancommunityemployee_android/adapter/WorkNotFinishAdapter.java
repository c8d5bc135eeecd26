/*
 * Binds each reason bean's name into one text view per row.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairRequestReplyObj;

/**
 * 未完成原因列表，每行显示原因名。
 */
public class WorkNotFinishAdapter extends BaseQuickAdapter<RepairRequestReplyObj.RowsBean, BaseViewHolder> {

    public WorkNotFinishAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRequestReplyObj.RowsBean item) {
        // The name goes to tv_property_name, so the layout passed to the constructor must define
        // that id.
        helper.setText(R.id.tv_property_name, item.getName());
    }
}
