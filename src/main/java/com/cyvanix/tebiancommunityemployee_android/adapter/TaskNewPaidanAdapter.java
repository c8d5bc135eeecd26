/*
 * Lets the user pick staff for a dispatch. The picks live in a boolean array indexed by list
 * position: AllLesel toggles one and refreshes that row, and convert draws a check mark from the
 * array. getAllCheckPosition reads the picks back, and AllLesel uses its size to enforce the
 * executorCount limit.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskNewPaidanObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 派单选人：每行一个员工，点一下选中或取消；executorCount 大于 0 时最多选这么多人（-1 不限）。
 */
public class TaskNewPaidanAdapter extends BaseQuickAdapter<TaskNewPaidanObj.RowsBean, BaseViewHolder> {

    /**
     * Sized once from itemCount, not from the data; positions at or beyond it are never shown as
     * checked.
     */
    private final boolean[] checked;
    private final int executorCount;

    public TaskNewPaidanAdapter(int layoutResId, Context context, int itemCount, int executorCount) {
        super(layoutResId);
        this.checked = new boolean[itemCount];
        this.executorCount = executorCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskNewPaidanObj.RowsBean item) {
        // indexOf finds the first equal bean, so the position comes from the data list rather than
        // from the holder.
        int position = getData().indexOf(item);
        helper.setText(R.id.tv_paidan_name, item.getUserName());
        helper.setText(R.id.tv_paidan_job, item.getJobName() == null ? "" : item.getJobName());
        boolean on = position >= 0 && position < checked.length && checked[position];
        helper.setText(R.id.tv_paidan_check, on ? "✓" : "");
        helper.getView(R.id.tv_paidan_check).setSelected(on);
    }

    /** Toggles the row; a new pick beyond executorCount is ignored. */
    public void AllLesel(int position) {
        // Example with executorCount 2 and rows 0 and 3 picked: tapping row 5 is ignored, and
        // tapping row 3 unpicks it. An executorCount of 0 or below means no limit. position must
        // be below itemCount.
        if (!checked[position] && executorCount > 0 && getAllCheckPosition().size() >= executorCount) {
            return;
        }
        checked[position] = !checked[position];
        notifyItemChanged(position);
    }

    /** The chosen rows' positions, in list order. */
    public List<Integer> getAllCheckPosition() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                positions.add(i);
            }
        }
        return positions;
    }
}
