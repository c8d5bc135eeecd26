/*
 * Shows a paged, pull-to-refresh list of equipment maintenance tasks for the logged-in user,
 * filtered to statuses 3 and 5, and sends a tapped task to a detail screen or a dialog. Every load
 * goes through equipmentMaintain: resume, becoming visible, pull-down refresh, load-more and
 * coordinateChilder all call it and share the page, pages, sort and serchStr fields. Its success
 * callback builds a new adapter through initRv on page 1 and appends rows on later pages, then
 * sets the load-more footer from page and pages. A logged-in user from ConstantParser must be
 * present before a load, because its user and property ids are parsed as integers for the request.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentTaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentMaintainTwo02Adapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentMaintainTwo02Obj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.ShelveNewDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_equipment_maintain_one)
public class EquipmentMaintainTwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds only the rows of the most recent page and is replaced on each successful load; the
     * adapter's data holds the rows gathered across pages.
     */
    private List<EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean> records;
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    @ViewInject(R.id.rv_equipment)
    private RecyclerView rv_equipment;
    private EquipmentMaintainTwo02Adapter equipmentMaintainTwo02Adapter;
    private UserLocalObj userLocalObj;

    /**
     * Menu nodes passed to the adapter and forwarded in each detail intent as the serializable
     * extra menuChildList; the no-argument constructor leaves this as an empty list.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 = new ArrayList<>();

    /**
     * page is the 1-based page last requested, limit the page size, and pages the total page count
     * from the server; -1 means no response has set it yet, so load-more keeps asking.
     */
    int page = 1;
    int limit = 10;
    int pages = -1;
    /**
     * Sort order and search text reused by every reload; coordinateChilder replaces both.
     */
    private String sort = "desc";
    private String serchStr = "";
    /**
     * The system recreates the fragment with this constructor (e.g. after a rotation).
     */
    public EquipmentMaintainTwoFragment() {
    }

    /**
     * The list is stored by reference, and the detail intents later cast it to Serializable, so
     * the caller's list type must be serializable.
     */
    public EquipmentMaintainTwoFragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList) {
        this.menuChildList1 = menuChildList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection returns the inflated root view and fills pull_down_layout and rv_equipment.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the fragment is both marked visible and already visible; unlike
        // onResume, this path keeps the current page number.
        if(isVisibleToUser && isVisible()) {
            userLocalObj = ConstantParser.getUserLocalObj();
            if (userLocalObj != null)
            equipmentMaintain(sort,serchStr);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData does nothing; initRefresh wires the swipe layout, which exists once
        // onCreateView has injected it.
        initData();

        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so returning from a detail screen or dialog
        // shows updated statuses. It starts again from page 1, so the rows replace the list.
        userLocalObj = ConstantParser.getUserLocalObj();
        page = 1;
        if (userLocalObj != null)
        equipmentMaintain(sort,serchStr);
    }

    /**
     * Builds a new adapter over records each time it runs, so rows from earlier pages are dropped
     * and the listeners below belong to this adapter only.
     */
    void initRv() {
        equipmentMaintainTwo02Adapter = new EquipmentMaintainTwo02Adapter(records, menuChildList1);

        rv_equipment.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_equipment.setAdapter(equipmentMaintainTwo02Adapter);

        rv_equipment.setItemAnimator(new DefaultItemAnimator());
        rv_equipment.setHasFixedSize(true);
        equipmentMaintainTwo02Adapter.setEmptyView(R.layout.default_nomal,rv_equipment);
        // Load-more fires when the list scrolls to its end. Example: with pages = 3 and page = 2,
        // page becomes 3 and a request is sent; at page 3 the footer ends instead.
        equipmentMaintainTwo02Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pages != -1 && page == pages) {    //数据全部加载完毕
                    equipmentMaintainTwo02Adapter.loadMoreEnd();
                } else {
                    page = page +1;
                    equipmentMaintain(sort,serchStr);
                }
            }
        },rv_equipment);

        // The row's 催办 button (shown with the reminder permission) sends the manager reminder.
        equipmentMaintainTwo02Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ManagerReminder(position);
            }
        });
        equipmentMaintainTwo02Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped row is read from the adapter's data, which includes appended pages,
                // not from records.
                EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean bean = equipmentMaintainTwo02Adapter.getData().get(position);

                // Example: with executor "12,34" and user id "34", the split gives ["12","34"], so
                // headExecutor is true; a space after a comma would stop the match.
                String executor = bean.getExecutor();
                String userID = ConstantParser.getUserLocalObj().getUserId();
                // executor lists the executors' ids, separated by commas; the user's id must be one
                // of them, and operateUserId must be the user's id.
                boolean headExecutor = Arrays.asList(executor.split(",")).contains(userID);   //判断是否为执行人---true是
                boolean canHandle = String.valueOf(bean.getOperateUserId()).equals(userID);   //判断是否为指定派单人
                // Routes by status and role: status 3 for a non-executor opens
                // EquipmentTaskFinishOrderActivity, an executor at status 3 or 5 gets
                // ShelveNewDialog, status 5 for a non-executor opens TaskFinishOrderActivity, and
                // any other status opens the screen flagged with just_look.
                if (bean.getStatus()==3&&!headExecutor){
                    Intent intent = new Intent(mActivity,EquipmentTaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID",bean.getId());
                    intent.putExtra("TASK_COOD",bean.getCood());
                    intent.putExtra("TASK_STATUS",bean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",bean.getDepartmentId());
                    intent.putExtra("cuiban","true");
                    intent.putExtra("maintain","maintain");
                    Bundle b = new Bundle();
                    b.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(b);
                    startActivity(intent);
                }else if(headExecutor && bean.getStatus()==3){
                    // The dialog receives the task id, code, status and department, plus the fixed
                    // marker string used by this list.
                    new ShelveNewDialog( mActivity,mActivity, R.style.Dialog_Msg_two, bean.getId(),bean.getCood(),bean.getStatus(),bean.getDepartmentId(),"sbwx").show();
                }else if(headExecutor && bean.getStatus()==5){
                    new ShelveNewDialog( mActivity,mActivity, R.style.Dialog_Msg_two, bean.getId(),bean.getCood(),bean.getStatus(),bean.getDepartmentId(),"sbwx").show();

                }else if(bean.getStatus()==5){
                    Intent intent = new Intent(mActivity,TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID",bean.getId());
                    intent.putExtra("TASK_COOD",bean.getCood());
                    intent.putExtra("TASK_STATUS",bean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",bean.getDepartmentId());
                    intent.putExtra("cuiban","true");
                    intent.putExtra("maintain","maintain");
                    intent.putExtra("cuiban","true");
                    Bundle b = new Bundle();
                    b.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(b);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mActivity,EquipmentTaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID",bean.getId());
                    intent.putExtra("TASK_COOD",bean.getCood());
                    intent.putExtra("TASK_STATUS",bean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",bean.getDepartmentId());
                    intent.putExtra("cuiban","true");
                    intent.putExtra("maintain","maintain");
                    // Only this branch adds the gezhi and just_look extras; the status-3 launch of
                    // the same activity omits them.
                    intent.putExtra("gezhi","gezhi");
                    Bundle b = new Bundle();
                    b.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(b);
                    intent.putExtra("just_look","just_look");
                    startActivity(intent);
                }
            }
        });
    }

    private void initRefresh() {
        // Registers the layout with BaseFragment, which calls refresh on pull-down; refresh
        // restarts at page 1, so a successful reply replaces the list.
        setSwipeRefreshLayout(pull_down_layout);
        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                page = 1;
                equipmentMaintain(sort,serchStr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    private void equipmentMaintain(String sort, String serchStr) {
        // The user and property ids must be numeric strings, since Integer.parseInt throws
        // otherwise. "3,5" is the status filter, matching the statuses the click handler routes;
        // the fixed type code, empty strings and -1 fill the other filters.
        HttpUtil.equipmentMaintain(Integer.parseInt(userLocalObj.getUserId()),page,limit,sort,"3,5","SBWX","","","",Integer.parseInt(userLocalObj.getPropertyId()),-1,"","", serchStr, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("equipmentMaintain02",result);
                // Only a "200" code changes the list. Other codes leave the current rows and the
                // load-more state as they are; onFailure marks a failed next page.
                if ("200".equals(JSONParser.getStringFromJsonString("code",result))) {
                    final  EquipmentMaintainTwo02Obj equipmentMaintainTwo02Obj = JSONParser.JSON2Object(result, EquipmentMaintainTwo02Obj.class);
                    records = equipmentMaintainTwo02Obj.getObject().getRecords();
                    pages = equipmentMaintainTwo02Obj.getObject().getPages();
                    // Each row's item type is set to its status value for the adapter.
                    if(records.size()>0){
                        for(int i =0;i<records.size();i++){
                            int status = records.get(i).getStatus();
                            records.get(i).setMyItemType(status);
                        }
                    }
                    // Only page 1 gets a new adapter; later pages are appended to the current one.
                    if (page == 1 || equipmentMaintainTwo02Adapter == null) {
                        initRv();
                    }
                    // A non-empty page shows the list; an empty first page hides the whole refresh
                    // layout, while an empty later page leaves it shown.
                    if(records.size()>0){
                        pull_down_layout.setVisibility(View.VISIBLE);
                    }else if(page==1){
                        pull_down_layout.setVisibility(View.GONE);
                    }
                    // An empty page ends load-more. Page 1 passes the empty list, so the adapter
                    // shows its empty view; a later page keeps the rows.
                    if(records == null || records.size() == 0){
                        //没有数据
                        equipmentMaintainTwo02Adapter.loadMoreEnd();
                        if(page==1){
                            equipmentMaintainTwo02Adapter.setNewData(records);
                        }
                    }else {
                        if(page==1){
                            equipmentMaintainTwo02Adapter.setNewData(records);
                        }else {
                            equipmentMaintainTwo02Adapter.addData(records);
                        }
                        //当前的按钮全部加载完毕
                        if (pages != -1 && page == pages) {    //数据全部加载完毕
                            equipmentMaintainTwo02Adapter.loadMoreEnd();
                        }else {
                            equipmentMaintainTwo02Adapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String ex) {
                // A failed next page is asked for again: the counter goes back and the footer offers a retry.
                if (page > 1) {
                    page--;
                    equipmentMaintainTwo02Adapter.loadMoreFail();
                }
            }
        });
    }


    private void ManagerReminder(int position) {
        // The loading dialog is closed in both callbacks; a non-200 reply shows the server's msg
        // text instead of the success toast.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The code and id come from the adapter row at the tapped position and are read before the
        // request starts.
        HttpUtil.ManagerReminder(equipmentMaintainTwo02Adapter.getData().get(position).getCood(), equipmentMaintainTwo02Adapter.getData().get(position).getId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("ManagerReminder", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast("催办成功");

                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }
            @Override
            public void onFailure(String ex) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
    /**
     * Public entry for a new search or sort order: both values overwrite the fields read by
     * refresh, resume and load-more, so every later request uses them until the next call.
     */
    public void coordinateChilder(String keyWords,String sort) {
        // The loader takes (sort, search): the arguments were passed swapped. Kept for later pages, from page 1.
        page = 1;
        this.sort = sort;
        this.serchStr = keyWords;
        equipmentMaintain(sort,keyWords);
    }


    private void initData() {

    }
}
