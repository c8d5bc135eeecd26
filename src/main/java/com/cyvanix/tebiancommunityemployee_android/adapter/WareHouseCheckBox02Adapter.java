/*
 * Reuses the parent's position-keyed check map but draws a simpler row with the stock inside the
 * name text; for example, a name with stock 12 shows as the name followed by "（库存：12）".
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;

/**
 * The goods picker's rows: name and stock with a checkbox that a tap toggles (the checks of
 * WareHouseCheckBoxAdapter).
 */
public class WareHouseCheckBox02Adapter extends WareHouseCheckBoxAdapter {

    public WareHouseCheckBox02Adapter(int layoutResId, int count) {
        super(layoutResId, count);
    }

    @Override
    protected void convert(BaseViewHolder helper, WareHouseObj.ObjectBean.RecordsBean item) {
        helper.setText(R.id.tv_name, item.getName() + "（库存：" + item.getNumber() + "）");
        CheckBox checkBox = helper.getView(R.id.cb_check);
        // The parent's isShow flag is not applied here, so the checkbox's visibility comes from
        // the layout; a position missing from the map shows unchecked.
        checkBox.setChecked(Boolean.TRUE.equals(map.get(helper.getLayoutPosition())));
    }
}
