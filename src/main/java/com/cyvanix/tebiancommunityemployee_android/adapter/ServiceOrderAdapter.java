/*
 * Shows one record per row (code, status, remark, date, user and phone). A tap on the phone text
 * goes to the onPhoneClicked callback registered through onMakePhoneClicked.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.ServiceOrderObj;

/**
 * 设备的检维修记录，点电话回调 onPhoneClicked。
 */
public class ServiceOrderAdapter extends BaseQuickAdapter<ServiceOrderObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private onPhoneClicked phoneClicked;

    public interface onPhoneClicked {
        void onPhoneClicked(String phone);
    }

    public ServiceOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Replaces any earlier callback; passing null turns phone taps off.
     */
    public void onMakePhoneClicked(onPhoneClicked phoneClicked) {
        this.phoneClicked = phoneClicked;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceOrderObj.ObjectBean.RecordsBean item) {
        helper.setText(R.id.tv_service_code, item.getCode());
        helper.setText(R.id.tv_service_status, item.getStatusName());
        helper.setText(R.id.tv_service_remark, item.getRemark());
        helper.setText(R.id.tv_service_date, item.getCreateDate());
        helper.setText(R.id.tv_service_user, item.getUserName());
        helper.setText(R.id.tv_service_phone, item.getPhone());
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // reports the phone of the record it now shows; with no callback registered, the tap does
        // nothing.
        helper.getView(R.id.tv_service_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneClicked != null) {
                    phoneClicked.onPhoneClicked(item.getPhone());
                }
            }
        });
    }
}
