/*
 * Lays out each ReviewUsersBean with one of three layouts, registered in the constructor under
 * item types 1, 2 and 3, and convert switches on the same codes. Types 1 and 2 fill name, user
 * name and date, and differ only in the id of the date view. Type 3 fills the name and a user-name
 * view with its own id, and has no date. convert binds nothing for any other code.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionAgreeDetailObj;

import java.util.List;

public class VactionAgreeDetailAdapter extends BaseMultiItemQuickAdapter<VactionAgreeDetailObj.ObjectBean.ReviewUsersBean, BaseViewHolder> {


    public VactionAgreeDetailAdapter(List<VactionAgreeDetailObj.ObjectBean.ReviewUsersBean> data) {
        super(data);
        addItemType(1, R.layout.vaction_one_detail_item);
        addItemType(2, R.layout.vaction_two_detail_item);
        addItemType(3, R.layout.vaction_three_detail_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, VactionAgreeDetailObj.ObjectBean.ReviewUsersBean item) {
        // Switching on the holder's view type keeps each set of view ids matched to the layout
        // that was actually inflated.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_username, item.getUserName());
                helper.setText(R.id.tv_date01, item.getDate());
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_username, item.getUserName());
                helper.setText(R.id.tv_date02, item.getDate());
                break;
            case 3:
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_username_caosong, item.getUserName());
                break;
        }
    }
}
