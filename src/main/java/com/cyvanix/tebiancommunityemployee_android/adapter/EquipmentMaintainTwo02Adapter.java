/*
 * Lists equipment repair orders. The constructor registers one shared layout for each status from
 * 1 to 9 and sets reminder from the menu permissions. convert fills the order fields and maps the
 * status to its name. It shows 催办 only when three things hold: reminder is set, a child-click
 * listener is attached, and the order is in status 3 or 5. Taps on that button reach the adapter's
 * item-child click listener.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentMaintainTwo02Obj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;

import java.util.List;

/**
 * 设备维修工单列表，行类型即工单状态 1..9（待派单、待接单、处理中、待审核、已搁置、待评价、已评价、无效、已关闭）。
 * 有 "work_maintenance_reminder" 权限时，处理中和已搁置的单子显示"催办"（只在处理它的列表上）。
 */
public class EquipmentMaintainTwo02Adapter extends BaseMultiItemQuickAdapter<EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean, BaseViewHolder> {
    private static final String[] STATUS_NAMES = {"", "待派单", "待接单", "处理中", "待审核", "已搁置", "待评价", "已评价", "无效", "已关闭"};
    /**
     * Set from the last "work_maintenance_reminder" entry in the list; it stays false when the
     * list is null or has no such entry.
     */
    private boolean reminder;

    public EquipmentMaintainTwo02Adapter(List<EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean> data,
                                         List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList) {
        super(data);
        for (int status = 1; status < STATUS_NAMES.length; status++) {
            addItemType(status, R.layout.item_equipment_maintain);
        }
        if (menuChildList != null) {
            for (GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean child : menuChildList) {
                if ("work_maintenance_reminder".equals(child.getCode())) {
                    // Any non-zero permission turns reminder on, and a later entry with the same
                    // code overrides an earlier one.
                    reminder = child.getPermission() != 0;
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean item) {
        int status = item.getStatus();
        helper.setText(R.id.tv_order_code, "订单号：" + item.getCode());
        // A status outside 1..9 shows a blank label instead of indexing past the array.
        helper.setText(R.id.tv_order_status, status > 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        helper.setText(R.id.tv_equipment_name, item.getEquipmentName());
        helper.setText(R.id.tv_equipment_address, item.getAddress());
        helper.setText(R.id.tv_repair_remark, item.getRepairRemark());
        helper.setText(R.id.tv_create_date, item.getCreateDate());
        // A null executor also drops the prefix, so the line is empty rather than reading
        // "执行人：null".
        helper.setText(R.id.tv_executor_name, item.getExecutorName() == null ? "" : "执行人：" + item.getExecutorName());
        // The last argument is a visibility flag: true shows 催办, and false removes it from the
        // layout.
        helper.setGone(R.id.tv_cuiban, reminder && getOnItemChildClickListener() != null && (status == 3 || status == 5));
        // The click is registered on every row, but a row where 催办 is gone offers nothing to tap.
        helper.addOnClickListener(R.id.tv_cuiban);
    }
}
