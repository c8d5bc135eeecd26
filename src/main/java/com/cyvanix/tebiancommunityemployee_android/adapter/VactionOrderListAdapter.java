/*
 * Binds each leave order record into the caller's layout, writing the user name and department
 * joined by a bar, the leave type, the leave time and the reason, each into its own text view.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionOrderListObj;

public class VactionOrderListAdapter extends BaseQuickAdapter<VactionOrderListObj.ObjectBean.RecordsBean, BaseViewHolder> {
    public VactionOrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VactionOrderListObj.ObjectBean.RecordsBean item) {
        // The separator here is "| " with no leading space, unlike the " | " used by the
        // multi-type leave adapters.
        helper.setText(R.id.tv_username_department, item.getUserName() + "| " + item.getDepartmentName());
        helper.setText(R.id.tv_vaction_type, item.getVacationTypeName());
        helper.setText(R.id.tv_vaction_time, item.getVacationTime());
        helper.setText(R.id.tv_reason, item.getReason());
    }
}
