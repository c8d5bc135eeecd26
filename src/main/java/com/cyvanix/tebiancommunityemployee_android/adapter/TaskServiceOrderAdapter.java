/*
 * Binds each TaskServiceOrderObj row into the layout passed to the constructor, writing its create
 * date and content into two text views by id. That layout must therefore define tv_createdate and
 * tv_complaintremark.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskServiceOrderObj;

public class TaskServiceOrderAdapter extends BaseQuickAdapter<TaskServiceOrderObj.RowsBean, BaseViewHolder> {


    public TaskServiceOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskServiceOrderObj.RowsBean item) {
        helper.setText(R.id.tv_createdate, item.getCreateDate());
        helper.setText(R.id.tv_complaintremark, item.getContent());
    }
}
