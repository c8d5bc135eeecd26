/*
 * Shows warehouse application records in three layouts, chosen by each record's item type, which
 * the multi-item base adapter reads from the bean. All rows share the applicant, time, goods and
 * remark fields. Waiting rows add a turn-down button that reports the record id to a
 * BossRequestAdapter.boHuiOnclicked callback, and turned-down rows add the reason.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouse04FragmentObj;

import java.util.List;

/**
 * Warehouse application records, one row type per status: 1 waiting (with the turn-down button),
 * 2 passed, 3 turned down (with the reason).
 */
public class WareHouse04Adapter extends BaseMultiItemQuickAdapter<WareHouse04FragmentObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission;
    private BossRequestAdapter.boHuiOnclicked boHuiOnclicked;

    public WareHouse04Adapter(List<WareHouse04FragmentObj.ObjectBean.RecordsBean> data,
                              List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission) {
        super(data);
        this.menuPermission = menuPermission;
        // Each type number must match the value a record returns as its item type; no layout is
        // registered here for any other type.
        addItemType(1, R.layout.ware_house04_one_item);
        addItemType(2, R.layout.ware_house04_two_item);
        addItemType(3, R.layout.ware_house04_three_item);
    }

    public void onBoHuiClicked(BossRequestAdapter.boHuiOnclicked boHuiOnclicked) {
        this.boHuiOnclicked = boHuiOnclicked;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WareHouse04FragmentObj.ObjectBean.RecordsBean item) {
        // These ids are set for every type, so all three layouts must contain them; a null remark
        // shows just "备注：".
        helper.setText(R.id.tv_user_name, item.getUserName())
                .setText(R.id.tv_create_time, item.getCreateTime())
                .setText(R.id.tv_goods, item.getGoodsText())
                .setText(R.id.tv_remark, "备注：" + (item.getRemark() == null ? "" : item.getRemark()));
        // Type 2 rows need nothing beyond the shared fields, so the switch has no case for them.
        switch (helper.getItemViewType()) {
            case 1:
                // Set again on every bind so that the captured item is the record this row now
                // shows.
                helper.getView(R.id.tv_bohui).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (boHuiOnclicked != null) {
                            boHuiOnclicked.onBohuiClick(item.getId());
                        }
                    }
                });
                break;
            case 3:
                helper.setText(R.id.tv_reason, "驳回原因：" + item.getReason());
                break;
        }
    }
}
