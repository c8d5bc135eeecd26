/*
 * Binds the equipment rows of an inspection dispatch with a position counter, name, code and
 * address.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.XunJianPaidanDetailObj;

/**
 * The equipment of one inspection dispatch, numbered 1..size.
 */
public class XunJianDeTailAdapter extends BaseQuickAdapter<XunJianPaidanDetailObj.ObjectBean.EquipmentInFoBean, BaseViewHolder> {
    /**
     * The total shown in the counter; it is fixed at construction and does not follow changes to
     * the data.
     */
    private int size;

    public XunJianDeTailAdapter(int layoutResId, int size) {
        super(layoutResId);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, XunJianPaidanDetailObj.ObjectBean.EquipmentInFoBean item) {
        // The adapter position is zero-based, so with size 5 the first row shows "1/5" and the
        // last shows "5/5".
        helper.setText(R.id.tv_index, (helper.getAdapterPosition() + 1) + "/" + size);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_code, item.getCode());
        helper.setText(R.id.tv_address, item.getAddress());
    }
}
