/*
 * Keeps one check flag per patrol spot in an array indexed by layout position. AllLesel flips a
 * flag and redraws the row, and convert draws the checkbox from the array along with the spot's
 * name and QR code number.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.XunLuoDianObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Patrol spots with a check mark each; AllLesel toggles one, getAllCheckPosition lists the checked
 * positions in list order.
 */
public class XunLuoDianAdapter extends BaseQuickAdapter<XunLuoDianObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Sized from the count passed to the constructor, not from the data list.
     */
    private boolean[] checked;

    public XunLuoDianAdapter(int layoutResId, Context mContext, int count) {
        super(layoutResId);
        this.mContext = mContext;
        this.checked = new boolean[count];
    }

    @Override
    protected void convert(BaseViewHolder helper, XunLuoDianObj.ObjectBean.RecordsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_code, "二维码编号：" + item.getCode());
        // A position at or beyond the array length shows unchecked instead of failing.
        int position = helper.getLayoutPosition();
        ((CheckBox) helper.getView(R.id.cb_check)).setChecked(position < checked.length && checked[position]);
    }

    public void AllLesel(int position) {
        // position must be below the constructor's count.
        checked[position] = !checked[position];
        notifyItemChanged(position);
    }

    public List<Integer> getAllCheckPosition() {
        List<Integer> positions = new ArrayList<>();
        // Walks the whole array, so the result can include positions past the end of the data if
        // the list has shrunk.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                positions.add(i);
            }
        }
        return positions;
    }
}
