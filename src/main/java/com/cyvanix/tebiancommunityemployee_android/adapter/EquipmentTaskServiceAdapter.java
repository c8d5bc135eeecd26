/*
 * Binds repair service work orders into a RecyclerView list, choosing a row layout by each order's
 * status type and filling that layout's views from the order record. The constructor registers
 * twelve type numbers against their layouts and keeps the caller's menu permission list. convert
 * then runs for each bound row, writing the shared text fields, the urgency badge, the repair
 * count and the status-specific extras, and showing or hiding action buttons. Button visibility
 * comes from two inputs read at bind time: the permission entries matched by code and, for two
 * statuses, whether the locally stored user's id is among the order's executors.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentTaskServiceObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each record's item type, which the multi-item base adapter reads from the record itself, picks
 * both the layout registered in the constructor and the branch taken in convert; several types
 * share one layout.
 */
public class EquipmentTaskServiceAdapter extends BaseMultiItemQuickAdapter<EquipmentTaskServiceObj.ObjectBean.RecordsBean, BaseViewHolder> {

    /**
     * Permission entries checked on every bind of types 1, 2 and 3. Only entries whose code
     * matches a button code used in convert have any effect, and a permission of zero hides that
     * button while any other value shows it.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 =new ArrayList<>();
    /**
     * Only the reference to menuChildList is kept, replacing the empty list, so later changes the
     * caller makes to that list take effect on the next bind; passing null makes convert throw on
     * the first row of type 1, 2 or 3.
     */
    public EquipmentTaskServiceAdapter(List<EquipmentTaskServiceObj.ObjectBean.RecordsBean> data, List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList) {
        super(data);

        // Types 1 to 6 each get their own layout, while the groups registered below share one
        // layout per group, matching the grouped cases in convert.
        addItemType(1, R.layout.equipment_task_service_one_item);
        addItemType(2, R.layout.equipment_task_service_two_item);
        addItemType(3, R.layout.equipment_task_main_three_item);
        addItemType(4, R.layout.equipment_task_main_for_item);
        addItemType(5, R.layout.equipment_task_main_five_item);
        addItemType(6, R.layout.equipment_task_main_six_item);
        addItemType(7, R.layout.equipment_task_main_siven_item);
        // 11 and 12 reuse the layout of 7, so their rows have the same views, including the rating
        // list rv_pingjia that convert fills for all three.
        addItemType(11, R.layout.equipment_task_main_siven_item);
        addItemType(12, R.layout.equipment_task_main_siven_item);

        // 8, 9 and 10 share one layout; convert binds them like 7 except that no rating list is
        // set up.
        addItemType(8, R.layout.equipment_task_main_eght_item);
        addItemType(9, R.layout.equipment_task_main_eght_item);
        addItemType(10, R.layout.equipment_task_main_eght_item);

        menuChildList1=menuChildList;

    }
    /**
     * Listener with one method per dispatch action, each given an int; an instance is held in the
     * field below once OnPaidanClicked is called.
     */
    public interface onPaidanClick{
        void paidan(int i);
        void gaipai(int i);
    }

    private onPaidanClick onPaidanClick;
    /**
     * Replaces any listener set before; passing null clears it.
     */
    public void OnPaidanClicked(onPaidanClick onPaidanClick){
        this.onPaidanClick=  onPaidanClick;
    }
    @Override
    protected void convert(BaseViewHolder helper, EquipmentTaskServiceObj.ObjectBean.RecordsBean item) {
        // The view type is the record's status type. The switch has no default branch, so a type
        // with no case here binds nothing and its views keep what the layout or a previously bound
        // row left in them.
        switch (helper.getItemViewType()) {
            case 1:
                //待接单
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                //里边的派单按钮
                TextView textView= helper.getView(R.id.tv_paidan);
                //标记无效
                TextView biaojiwuxiao = helper.getView(R.id.tv_biaojiwuxiao);
                ImageView biaoqian= helper.getView(R.id.iv_urgentype);
                // A recycled row shows its badge again; a missing (null) or empty urgent type
                // hides it. Any other value must be an integer in text form, or parseInt throws
                // NumberFormatException.
                biaoqian.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    // Example: "2" fails the first test, is parsed again and picks bq_jj; "4"
                    // fails all three tests and hides the badge. The string is parsed afresh for
                    // each test.
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian.setVisibility(View.GONE);
                }
                // Each entry whose code matches sets one button. If no entry has the code, the
                // button keeps the visibility the layout or a previously bound row gave it, and
                // with duplicate codes the last matching entry decides.
                for (Integer i=0;i<menuChildList1.size();i++){
                    // An entry with a null code throws here, since equals is called on the code
                    // itself.
                    if (menuChildList1.get(i).getCode().equals("work_repairservice_dispatch")){
                        if (menuChildList1.get(i).getPermission()!=0){
                            textView.setVisibility(View.VISIBLE);
                        }
                        else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                    if (menuChildList1.get(i).getCode().equals("work_repairservice_Invalidtag")){
                        if (menuChildList1.get(i).getPermission()!=0){
                            biaojiwuxiao.setVisibility(View.VISIBLE);
                        }
                  else {
                            biaojiwuxiao.setVisibility(View.GONE);
                        }
                    }
                }

                TextView tv_repaircount= helper.getView(R.id.tv_repaircount);
                // A count of 2 shows 第2次报修; zero hides the label, and any other value, including a
                // negative one, is shown as it is.
                if (item.getRepairCount()!=0){
                    tv_repaircount.setVisibility(View.VISIBLE);
                    tv_repaircount.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount.setVisibility(View.GONE);
                }
                break;
            case 2:
                //待处理
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                // Only the 接单 button is governed here; rows of this status have no 派单 or 标记无效
                // handling.
                TextView jiedan= helper.getView(R.id.tv_jiedan);
                String executor = item.getExecutor();
                // The user id comes from the locally stored user. Executor must not be null, since
                // it is split below.
                String userId = ConstantParser.getUserLocalObj().getUserId();
                ImageView biaoqian1= helper.getView(R.id.iv_urgentype);
                biaoqian1.setVisibility(View.VISIBLE);
                // Same badge rule as case 1, applied to this layout's iv_urgentype view.
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian1.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian1.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian1.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian1.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian1.setVisibility(View.GONE);
                }

                // executor lists the executors' ids, separated by commas; the current user id must
                // be one of them.
                Boolean isExecutor=Arrays.asList(executor.split(",")).contains(userId);
                // Example: executor "12,34" with user id "34" gives true; "12, 34" gives false,
                // because the split keeps the space and contains compares whole strings. An empty
                // executor yields one empty element, which matches no non-empty id.
                for (Integer i=0;i<menuChildList1.size();i++){
                    if (menuChildList1.get(i).getCode().equals("work_repairservice_implement")){
                        // The 接单 button needs both the permission and the current user being one
                        // of the executors.
                        if (menuChildList1.get(i).getPermission()!=0&&isExecutor){
                            jiedan.setVisibility(View.VISIBLE);
                        }
                        else {
                            jiedan.setVisibility(View.GONE);
                        }
                    }
                }

                // Same repair count rule as case 1.
                TextView tv_repaircount1= helper.getView(R.id.tv_repaircount);
                if (item.getRepairCount()!=0){
                    tv_repaircount1.setVisibility(View.VISIBLE);
                    tv_repaircount1.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount1.setVisibility(View.GONE);
                }
                break;
            case 3:
                //待服务
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                helper.setText(R.id.tv_bottom,item.getBottom());
                TextView tv_not_submit= helper.getView(R.id.tv_not_submit);
                // Only 1 hides the not-submitted marker; any other value, such as 0, shows it with
                // the 今日未提交 text. The text written before hiding is never visible.
                if (item.getIsSubmit()==1){
                    helper.setText(R.id.tv_not_submit,"今日已提交");
                    tv_not_submit.setVisibility(View.GONE);

                }else {
                    tv_not_submit.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_not_submit,"今日未提交");
                }
                // Same badge rule as case 1, but this layout's badge has the id iv_urgentype02.
                ImageView biaoqian2= helper.getView(R.id.iv_urgentype02);
                biaoqian2.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian2.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian2.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian2.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian2.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian2.setVisibility(View.GONE);
                }

                // The executor test below also needs a non-null executor and a stored user, since
                // the result feeds the 催办 visibility rule.
                TextView tv_cuiban= helper.getView(R.id.tv_cuiban);
                // Same test as in case 2, here read straight from the item and the stored user.
                Boolean isExecutor3=Arrays.asList(item.getExecutor().split(",")).contains(ConstantParser.getUserLocalObj().getUserId());
                // As in case 1, a missing reminder entry leaves the 催办 button as the layout or a
                // recycled row left it.
                for (Integer i=0;i<menuChildList1.size();i++){
                    if (menuChildList1.get(i).getCode().equals("work_repairservice_reminder")){
                        // Unlike case 2, the 催办 button shows only when the user has the permission
                        // and is NOT one of the executors.
                        if (menuChildList1.get(i).getPermission()!=0&&!isExecutor3){
                            tv_cuiban.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_cuiban.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 4:
                //待回访
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                helper.setText(R.id.tv_bottom,item.getBottom());
                TextView tv_overrule= helper.getView(R.id.tv_overrule);
                // The rejection counter shows only when nonzero, e.g. an overrule of 3 becomes
                // 驳回×3; zero hides it.
                if (item.getOverrule()!=0){
                    tv_overrule.setVisibility(View.VISIBLE);
                    tv_overrule.setText("驳回×"+item.getOverrule());

                }else {
                    tv_overrule.setVisibility(View.GONE);
                }
                // Same badge rule as case 1, using this layout's id iv_urgentype04.
                ImageView biaoqian3= helper.getView(R.id.iv_urgentype04);
                biaoqian3.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian3.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian3.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian3.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian3.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian3.setVisibility(View.GONE);
                }
                // Same repair count rule as case 1.
                TextView tv_repaircount3= helper.getView(R.id.tv_repaircount);
                if (item.getRepairCount()!=0){
                    tv_repaircount3.setVisibility(View.VISIBLE);
                    tv_repaircount3.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount3.setVisibility(View.GONE);
                }
                break;
            case 5:
               // 已驳回
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                helper.setText(R.id.tv_bottom,item.getBottom());
                // Same badge rule as case 1, using this layout's id iv_urgentype05.
                ImageView biaoqian4= helper.getView(R.id.iv_urgentype05);
                biaoqian4.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian4.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian4.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian4.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian4.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian4.setVisibility(View.GONE);
                }
                // Unlike case 4, the counter text is always written and its visibility is never
                // changed here, so a zero count reads 驳回×0.
                helper.setText(R.id.tv_overrule,"驳回×"+item.getOverrule());

                TextView tv_repaircount4= helper.getView(R.id.tv_repaircount);
                if (item.getRepairCount()!=0){
                    tv_repaircount4.setVisibility(View.VISIBLE);
                    tv_repaircount4.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount4.setVisibility(View.GONE);
                }

                break;
            case 6:

                // 已完成
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                helper.setText(R.id.tv_bottom,item.getBottom());
                // Same badge rule as case 1, using this layout's id iv_urgentype06.
                ImageView biaoqian5= helper.getView(R.id.iv_urgentype06);
                biaoqian5.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian5.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian5.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian5.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian5.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian5.setVisibility(View.GONE);
                }

                // Same repair count rule as case 1.
                TextView tv_repaircount5= helper.getView(R.id.tv_repaircount);
                if (item.getRepairCount()!=0){
                    tv_repaircount5.setVisibility(View.VISIBLE);
                    tv_repaircount5.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount5.setVisibility(View.GONE);
                }




                break;

            case 7:
            // 11 and 12 fall into the same branch as 7, matching the layout they share in the
            // constructor.
            case 11:
            case 12:
                //已关闭  待审核   满意
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                helper.setText(R.id.tv_bottom,item.getBottom());

                // Same badge rule as case 1, using the id iv_urgentype07 that cases 8 to 10 also
                // use.
                ImageView biaoqian6= helper.getView(R.id.iv_urgentype07);
                biaoqian6.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian6.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian6.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian6.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian6.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian6.setVisibility(View.GONE);
                }
                // As in case 5, the counter text is written unconditionally, so a zero count reads
                // 驳回×0.
                helper.setText(R.id.tv_overrule,"驳回×"+item.getOverrule());
                RecyclerView star= helper.getView(R.id.rv_pingjia);

                // A new star adapter and horizontal layout manager are built on every bind, so a
                // recycled row shows the new record's star level rather than the one it showed
                // before; mContext is the base adapter's context.
                EquipmentStarAdapter equipmentStarAdapte=new EquipmentStarAdapter(mContext,item.getEvaluationStarLevel());
                LinearLayoutManager linearManagers=new LinearLayoutManager(mContext);
                linearManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
                star.setLayoutManager(linearManagers);
                star.setAdapter(equipmentStarAdapte);
                // Same repair count rule as case 1.
                TextView tv_repaircount7= helper.getView(R.id.tv_repaircount);
                if (item.getRepairCount()!=0){
                    tv_repaircount7.setVisibility(View.VISIBLE);
                    tv_repaircount7.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount7.setVisibility(View.GONE);
                }
                break;

            // Type 8 falls through to 9 and 10, so all three bind the same views in the same way.
            case 8:
                //不满意   部分满意
            case 9:
            case 10:
                //  不满意评价
                helper.setText(R.id.tv_createdate,item.getCreateDate());
                helper.setText(R.id.tv_title,item.getSType());
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_phone,item.getPhone());
                helper.setText(R.id.tv_address_info,item.getAddressInfo());
                helper.setText(R.id.tv_sremark,item.getSRemark());
                helper.setText(R.id.tv_bottom,item.getBottom());
                // Same badge rule as case 1, looked up with the same id as cases 7, 11 and 12.
                ImageView biaoqian7= helper.getView(R.id.iv_urgentype07);
                biaoqian7.setVisibility(View.VISIBLE);
                if(item.getUrgentType()!=null&&!item.getUrgentType().equals("")){
                    if (Integer.parseInt(item.getUrgentType().toString())==1){
//                       1平台2紧急 3特急
                        biaoqian7.setBackgroundResource(R.mipmap.bq_pt);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==2){
                        biaoqian7.setBackgroundResource(R.mipmap.bq_jj);
                    }else  if (Integer.parseInt(item.getUrgentType().toString())==3){
                        biaoqian7.setBackgroundResource(R.mipmap.bq_tj);
                    }else {
                        biaoqian7.setVisibility(View.GONE);
                    }
                }else {
                    biaoqian7.setVisibility(View.GONE);
                }
                // As in case 5, the counter text is written unconditionally and its visibility is
                // left as is.
                helper.setText(R.id.tv_overrule,"驳回×"+item.getOverrule());

                // Same repair count rule as case 1; unlike cases 7, 11 and 12, these rows set up
                // no rating list.
                TextView tv_repaircount8= helper.getView(R.id.tv_repaircount);
                if (item.getRepairCount()!=0){
                    tv_repaircount8.setVisibility(View.VISIBLE);
                    tv_repaircount8.setText("第"+item.getRepairCount()+"次报修");
                }
                else {
                    tv_repaircount8.setVisibility(View.GONE);
                }
                break;
        }

    }

}
