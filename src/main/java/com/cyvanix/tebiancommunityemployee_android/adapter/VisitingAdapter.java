/*
 * Binds service order records to rows that show only their code and remark.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.ServiceOrderObj;

/**
 * 维修记录的行（与 ServiceOrderAdapter 同样的记录）；MaintainOrderFragment 只声明了此类型的字段。
 */
public class VisitingAdapter extends BaseQuickAdapter<ServiceOrderObj.ObjectBean.RecordsBean, BaseViewHolder> {

    public VisitingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceOrderObj.ObjectBean.RecordsBean item) {
        // The layout passed to the constructor must define tv_service_code and tv_service_remark.
        helper.setText(R.id.tv_service_code, item.getCode());
        helper.setText(R.id.tv_service_remark, item.getRemark());
    }
}
