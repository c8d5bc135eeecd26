/*
 * Binds patrol records into one shared row layout. Each status from 1 to 5 is registered as an
 * item type, all pointing at the same layout, so the multi-type base adapter accepts every status.
 * convert does the per-status work. It fills the name, code and time, joins the executor names,
 * and picks the label and its colour from the parallel STATUS and COLOR arrays.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserMainOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;

import java.util.ArrayList;
import java.util.List;

/**
 * Patrol records; the item type is the record's status (1 待派单, 2 待接单, 3 待巡, 4 巡逻中,
 * 5 巡逻完成), which picks the status label and its colour.
 */
public class CruiserMain01Adapter extends BaseMultiItemQuickAdapter<CruiserMainOneObj.ObjectBean.RecordsBean, BaseViewHolder> {
    private static final String[] STATUS = {"", "待派单", "待接单", "待巡", "巡逻中", "巡逻完成"};
    /**
     * Parallel to STATUS: COLOR[i] colours the label STATUS[i], and slot 0 is grey for codes
     * outside the range.
     */
    private static final String[] COLOR = {"#999999", "#F36617", "#FFA000", "#0994DC", "#2E8B57", "#999999"};
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 = new ArrayList<>();

    public CruiserMain01Adapter(List<CruiserMainOneObj.ObjectBean.RecordsBean> data, List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList) {
        super(data);
        // The same layout is registered for every status, so any record with status 1..5 can be
        // bound.
        for (int status = 1; status <= 5; status++) {
            addItemType(status, R.layout.cruiser_main01_item);
        }
        menuChildList1 = menuChildList;
    }

    @Override
    protected void convert(BaseViewHolder helper, CruiserMainOneObj.ObjectBean.RecordsBean item) {
        helper.setText(R.id.tv_patrolname, item.getPatrolName());
        helper.setText(R.id.tv_code, "编号：" + item.getCode());
        helper.setText(R.id.tv_patroltime, "巡逻时间：" + item.getPatrolTime());
        StringBuilder names = new StringBuilder();
        if (item.getExecutor() != null) {
            for (CruiserMainOneObj.ObjectBean.RecordsBean.ExecutorBean executor : item.getExecutor()) {
                // "、" is placed before every name except the first, so A, B and C become "A、B、C".
                // A null executor list leaves only the "执行人：" prefix.
                names.append(names.length() > 0 ? "、" : "").append(executor.getName());
            }
        }
        helper.setText(R.id.tv_executor, "执行人：" + names);
        // Types outside 1..5 fall back to 0, which gives an empty grey label instead of an index
        // error.
        int type = item.getItemType() >= 1 && item.getItemType() <= 5 ? item.getItemType() : 0;
        TextView tv_status = helper.getView(R.id.tv_status);
        tv_status.setText(STATUS[type]);
        tv_status.setTextColor(Color.parseColor(COLOR[type]));
    }
}
