/*
 * Lists picked goods. Each row has a head icon and a "+" that raises a per-row counter kept only
 * in the row's text. Both taps report the holder's layout position to the onHeadIconClick listener
 * set through makeOnHeadIcon, and "+" also passes the new count.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;

/**
 * Picked goods with a "+" that raises the row's count; the head icon and the count changes go to the listener.
 */
public class ShelveAdapter extends BaseQuickAdapter<WareHouseObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private onHeadIconClick onHeadIconClick;

    public ShelveAdapter(int layoutResId) {
        super(layoutResId);
    }

    public interface onHeadIconClick {
        void onHeadIconClick(int position);

        void onChangePosition(int position, int count);
    }

    public void makeOnHeadIcon(onHeadIconClick onHeadIconClick) {
        this.onHeadIconClick = onHeadIconClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, WareHouseObj.ObjectBean.RecordsBean item) {
        // Every bind writes 1 into the counter, so a rebound row shows 1 and the listener's last
        // onChangePosition value is the only record of earlier taps.
        helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_count, "1");
        helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadIconClick != null) {
                    // The position is read at click time, not at bind time, so it matches where
                    // the row is when it is tapped.
                    onHeadIconClick.onHeadIconClick(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is read back from its own text, which only ever holds numbers this
                // adapter wrote. For example, text "3" becomes 4, 4 is shown, and onChangePosition
                // receives 4.
                int count = Integer.parseInt(helper.<android.widget.TextView>getView(R.id.tv_count).getText().toString()) + 1;
                helper.setText(R.id.tv_count, String.valueOf(count));
                if (onHeadIconClick != null) {
                    onHeadIconClick.onChangePosition(helper.getLayoutPosition(), count);
                }
            }
        });
    }
}
