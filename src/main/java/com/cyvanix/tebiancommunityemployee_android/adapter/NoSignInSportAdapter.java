/*
 * Binds each NoSignInSportObj row to a name text and a code text, with the code preceded by a
 * fixed label; the caller's layout must contain tv_name and tv_code.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.NoSignInSportObj;

/**
 * 未绑定健身器材列表
 */

public class NoSignInSportAdapter extends BaseQuickAdapter<NoSignInSportObj.RowsBean, BaseViewHolder> {

    public NoSignInSportAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoSignInSportObj.RowsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // A null code shows as the text "null" after the label.
        helper.setText(R.id.tv_code, "二维码编号："+item.getCode());
    }
}
