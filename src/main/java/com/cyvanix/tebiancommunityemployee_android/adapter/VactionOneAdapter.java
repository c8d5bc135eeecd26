/*
 * Holds VactionOneObj leave records in the layout given to the constructor. convert writes
 * nothing, so each row shows its layout exactly as inflated.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionOneObj;

import java.util.HashMap;

public class VactionOneAdapter extends BaseQuickAdapter<VactionOneObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private boolean isPaiming = false;


    public VactionOneAdapter(int layoutResId, boolean isPaiming) {
        super(layoutResId);
        this.isPaiming = isPaiming;
        map = new HashMap<>();
    }


    private HashMap<Integer, Boolean> map;

    @Override
    protected void convert(BaseViewHolder helper, VactionOneObj.ObjectBean.RecordsBean item) {
    }

}
