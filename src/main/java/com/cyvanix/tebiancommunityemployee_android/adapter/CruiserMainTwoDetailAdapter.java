/*
 * Lists a patrol's spots; each row is numbered and carries its own nested list of user sign-ins.
 * Every time a row is bound, convert builds a fresh LinearLayoutManager and UserInfoAdapter for
 * the inner RecyclerView and fills it with that spot's user info.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserTwoDetailObj;

/**
 * The spots of one patrol; under each spot its users' sign-ins, in a nested UserInfoAdapter.
 */
public class CruiserMainTwoDetailAdapter extends BaseQuickAdapter<CruiserTwoDetailObj.ObjectBean.SpotDetailsInOrdersBean, BaseViewHolder> {
    /**
     * The total spot count, fixed at construction, is the denominator of each row's number.
     */
    private int size;
    private Context mContext;

    public CruiserMainTwoDetailAdapter(int layoutResId, int size, Context mContext) {
        super(layoutResId);
        this.size = size;
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CruiserTwoDetailObj.ObjectBean.SpotDetailsInOrdersBean item) {
        // The layout position is zero-based, so the first of five spots shows "1/5".
        helper.setText(R.id.tv_spot_name, (helper.getLayoutPosition() + 1) + "/" + size + "  " + item.getName());
        helper.setText(R.id.tv_spot_code, "二维码编号：" + item.getCode());
        RecyclerView rv_user = helper.getView(R.id.rv_userinfo);
        rv_user.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter on every bind replaces whatever a recycled row held before.
        UserInfoAdapter userInfoAdapter = new UserInfoAdapter(R.layout.cruisermain_userinfo_item, mContext);
        rv_user.setAdapter(userInfoAdapter);
        userInfoAdapter.setNewData(item.getUserInFo());
    }
}
