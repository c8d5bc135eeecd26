/*
 * Shows warehouse materials and keeps per-row checks in a map from layout position to flag, which
 * subclasses share. AllLesel flips one entry and redraws the row, and convert draws the checkbox
 * from the map. getAllCheckPosition reads the picks back, and makeShowOrHide switches the checkbox
 * on or off for all rows.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Warehouse materials; in apply mode (makeShowOrHide(true)) each row shows a checkbox that a tap toggles.
 */
public class WareHouseCheckBoxAdapter extends BaseQuickAdapter<WareHouseObj.ObjectBean.RecordsBean, BaseViewHolder> {
    protected HashMap<Integer, Boolean> map;
    private boolean isShow = false;

    public WareHouseCheckBoxAdapter(int layoutResId, int count) {
        super(layoutResId);
        // Every position below count starts as false; positions added later are absent from the
        // map, and the Boolean.TRUE checks treat them as unchecked.
        map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            map.put(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WareHouseObj.ObjectBean.RecordsBean item) {
        // setGone with false removes the checkbox from the layout, so outside apply mode the rows
        // show no checkbox at all.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_code, "编号：" + item.getCode())
                .setText(R.id.tv_model, "型号：" + item.getModel())
                .setText(R.id.tv_number, "库存：" + item.getNumber())
                .setGone(R.id.cb_check, isShow);
        CheckBox checkBox = helper.getView(R.id.cb_check);
        checkBox.setChecked(Boolean.TRUE.equals(map.get(helper.getLayoutPosition())));
    }

    /**
     * Toggles the check of the row.
     */
    public void AllLesel(int position) {
        // An absent entry counts as false, so the first toggle of a position beyond count stores
        // true.
        map.put(position, !Boolean.TRUE.equals(map.get(position)));
        notifyItemChanged(position);
    }

    /**
     * The checked rows' positions, in list order.
     */
    public List<Integer> getAllCheckPosition() {
        List<Integer> positions = new ArrayList<>();
        // Only positions below the current data size are reported, even if the map holds larger
        // keys.
        for (int i = 0; i < getData().size(); i++) {
            if (Boolean.TRUE.equals(map.get(i))) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void makeShowOrHide(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }
}
