/*
 * Binds each TaskServiceToushuHousObj row into the caller-supplied layout, putting its creation
 * date, complaint remark and final result into three text views by id. The layout must define
 * tv_createdate, tv_complaintremark and tv_finalresult.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskServiceToushuHousObj;

public class TaskServiceToushuHousAdapter extends BaseQuickAdapter<TaskServiceToushuHousObj.RowsBean, BaseViewHolder> {

    public TaskServiceToushuHousAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskServiceToushuHousObj.RowsBean item) {
        helper.setText(R.id.tv_createdate, item.getCreateDate());
        helper.setText(R.id.tv_complaintremark, item.getComplaintRemark());
        helper.setText(R.id.tv_finalresult, item.getFinalResult());
    }
}
