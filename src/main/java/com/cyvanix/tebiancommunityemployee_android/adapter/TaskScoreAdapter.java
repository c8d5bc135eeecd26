/*
 * Binds score items with their name and signed score; the highlight follows each bean's select
 * flag through the row's selected state.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskScoreObj;

/**
 * 评分项列表：名称、分值，选中的项高亮。
 */
public class TaskScoreAdapter extends BaseQuickAdapter<TaskScoreObj.ObjectBean.DetailsBean, BaseViewHolder> {

    public TaskScoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskScoreObj.ObjectBean.DetailsBean item) {
        helper.setText(R.id.tv_score_name, item.getName());
        // Positive scores get a plus sign and negatives carry their own: 5 shows "+5分", 0 shows
        // "0分", -3 shows "-3分".
        helper.setText(R.id.tv_score_value, (item.getScore() > 0 ? "+" : "") + item.getScore() + "分");
        helper.getView(R.id.ll_score_item).setSelected(item.isSelect());
    }
}
