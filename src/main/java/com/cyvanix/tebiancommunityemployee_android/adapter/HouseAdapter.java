/*
 * Binds an owner's house list where the selection lives in each bean's select flag. convert only
 * reflects that flag, and taps on the row container are passed on as item child clicks so the host
 * can update the flags and refresh.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.UserInfroObj;

/**
 * 业主的房屋列表，单选：选中的一行高亮并打勾；点一行是 item child click。
 */
public class HouseAdapter extends BaseQuickAdapter<UserInfroObj.ObjectBean.HouseCertificationListBean, BaseViewHolder> {

    public HouseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfroObj.ObjectBean.HouseCertificationListBean item) {
        helper.setText(R.id.tv_task_select_name, item.getHouseName());
        // setGone shows the check mark only for the selected item and removes it from the layout
        // otherwise.
        helper.setGone(R.id.tv_task_select_check, item.isSelect());
        helper.<android.widget.TextView>getView(R.id.tv_task_select_name).setTextColor(mContext.getResources()
                .getColor(item.isSelect() ? R.color.task_select_text_on : R.color.task_select_text));
        // Registering the row container as a child-click view routes its taps to the host's item
        // child click listener.
        helper.addOnClickListener(R.id.ll_task_select_item);
    }
}
