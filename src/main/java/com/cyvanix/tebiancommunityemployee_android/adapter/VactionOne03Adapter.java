/*
 * Same four-layout arrangement as for VactionOneObj, applied to VactionTwofgObj leave records:
 * item types 1 to 4 pick vaction_one, two, three or fow item layouts, and convert fills them by
 * the same code. Type 1 splits the name with a trailing bar and the department into two views.
 * Types 2 to 4 show "name | department" in one view and the leave type name in another. Each case
 * uses only the view ids its layout defines.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionTwofgObj;

import java.util.List;

public class VactionOne03Adapter extends BaseMultiItemQuickAdapter<VactionTwofgObj.ObjectBean.RecordsBean, BaseViewHolder> {

    public VactionOne03Adapter(List<VactionTwofgObj.ObjectBean.RecordsBean> data) {
        super(data);
        addItemType(1, R.layout.vaction_one_item);
        addItemType(2, R.layout.vaction_two_item);
        addItemType(3, R.layout.vaction_three_item);
        addItemType(4, R.layout.vaction_fow_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, VactionTwofgObj.ObjectBean.RecordsBean item) {
        // A type code outside 1 to 4 matches no case and leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.vaction_item_name01, item.getUserName() + " | ");
                helper.setText(R.id.tv_bumen01, item.getDepartmentName());
                helper.setText(R.id.tv_vaction_type01, item.getVacationTypeName());
                break;
            case 2:
                helper.setText(R.id.tv_name_department02, item.getUserName() + " | " + item.getDepartmentName());
                helper.setText(R.id.tv_type02, item.getVacationTypeName());
                break;
            case 3:
                helper.setText(R.id.tv_name_department03, item.getUserName() + " | " + item.getDepartmentName());
                helper.setText(R.id.tv_vaction_type03, item.getVacationTypeName());
                break;
            case 4:
                helper.setText(R.id.tv_name_department04, item.getUserName() + " | " + item.getDepartmentName());
                helper.setText(R.id.tv_vaction_type_04, item.getVacationTypeName());
                break;
        }
    }
}
