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
 * The goods picker's rows: name and stock with a checkbox that a tap toggles.
 */
public class WareHouseCheckBox02Adapter extends BaseQuickAdapter<WareHouseObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private HashMap<Integer, Boolean> map;

    public WareHouseCheckBox02Adapter(int layoutResId, int count) {
        super(layoutResId);
        map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            map.put(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WareHouseObj.ObjectBean.RecordsBean item) {
        helper.setText(R.id.tv_name, item.getName() + "（库存：" + item.getNumber() + "）");
        CheckBox checkBox = helper.getView(R.id.cb_check);
        checkBox.setChecked(Boolean.TRUE.equals(map.get(helper.getLayoutPosition())));
    }

    public void AllLesel(int position) {
        map.put(position, !Boolean.TRUE.equals(map.get(position)));
        notifyItemChanged(position);
    }

    public List<Integer> getAllCheckPosition() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (Boolean.TRUE.equals(map.get(i))) {
                positions.add(i);
            }
        }
        return positions;
    }
}
