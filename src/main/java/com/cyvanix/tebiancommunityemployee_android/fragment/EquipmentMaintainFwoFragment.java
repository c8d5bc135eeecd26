/*
 * Shows the current user's equipment-repair tasks (request type "SBWX") as a paged list, and opens
 * a matching screen or dialog when a row is tapped. Every fetch goes through equipmentMaintain,
 * which reads the shared page counter and, in its callback, either replaces the adapter data (page
 * 1) or appends to it, then sets the load-more footer. A fetch restarts at page 1 on resume, on
 * pull-to-refresh and when SaiXuan or coordinateChilder change the filter, sort or search text;
 * becoming the visible tab fetches whatever page the counter holds. The load-more listener raises
 * the counter and onFailure lowers it again. The menu list given to the constructor goes to the
 * adapter and into the extras of every screen opened from a row.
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
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentMaintainDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentTaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.PingfenActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentMaintainTwo02Adapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentMaintainTwo02Obj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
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
public class EquipmentMaintainFwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built once in initRv; each successful fetch goes into it through setNewData or addData, so
     * it holds every row shown so far.
     */
    private EquipmentMaintainTwo02Adapter equipmentMaintainTwo02Adapter;
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    @ViewInject(R.id.rv_equipment)
    private RecyclerView rv_equipment;
    /**
     * Holds only the rows of the most recent response; the accumulated list lives in the adapter.
     * It is still unset when initRv hands it to the adapter.
     */
    private List<EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean> records;

    /**
     * Re-read from ConstantParser before the resume and visibility fetches; equipmentMaintain
     * parses the user id and property id from it, so it must be set before any fetch runs.
     */
    private UserLocalObj userLocalObj;
    /**
     * Stays an empty ArrayList when the no-argument constructor is used. Every intent casts it to
     * Serializable, which the default ArrayList satisfies.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 = new ArrayList<>();

    /**
     * The system recreates the fragment with this constructor (e.g. after a rotation).
     */
    public EquipmentMaintainFwoFragment() {
    }

    /**
     * Stores the caller's list reference, not a copy. initRv and the click handler read it, so it
     * must be set before onActivityCreated.
     */
    public EquipmentMaintainFwoFragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1) {
        this.menuChildList1 = menuChildList1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // pull_down_layout and rv_equipment exist before onActivityCreated uses them.
        return x.view().inject(this, inflater, container);
    }

    /**
     * 1-based page sent with the next request; load-more raises it before requesting, and
     * onFailure lowers it back.
     */
    int page = 1;
    /**
     * Rows per page sent to the server.
     */
    int limit = 10;
    /**
     * Total page count from the last successful response. While it is -1, meaning no response yet,
     * the last-page checks never end loading.
     */
    int pages = -1;
    /**
     * Filter values sent with every request. They stay -1 and empty strings until SaiXuan stores a
     * filter, and refresh clears status and dates back to empty.
     */
    int urgentType = -1;
    String selectStatus ="";
    String selectCreateDateFrom="";
    String selectCreateDateTo="";


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            // 在这里调用请求数据的接口

            if (isVisible()) {
                // The page counter is not reset here, so this fetch asks again for whatever page
                // was requested last.
                userLocalObj = ConstantParser.getUserLocalObj();
                if (userLocalObj != null) {
                    // 请求数据的方法
                    equipmentMaintain(urgentType, selectStatus, selectCreateDateFrom, selectCreateDateTo, sort,serchStr);
                }
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps use the injected views, which exist once onCreateView has returned.
        initRefresh();
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        userLocalObj = ConstantParser.getUserLocalObj();
        // Reloads from page 1, so the rows replace the list (statuses changed meanwhile) instead of appending a page again.
        page = 1;
        // Without a stored user no fetch is made, since equipmentMaintain parses ids from it.
        if (userLocalObj != null) {
            equipmentMaintain(urgentType, selectStatus, selectCreateDateFrom, selectCreateDateTo, sort,serchStr);
        }
    }


    void initRv() {
        // The adapter receives the menu list along with the rows. records is still unset here
        // because no response has arrived.
        equipmentMaintainTwo02Adapter = new EquipmentMaintainTwo02Adapter(this.records,menuChildList1);
        rv_equipment.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_equipment.setAdapter(equipmentMaintainTwo02Adapter);
        rv_equipment.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that item changes don't alter its own size, so it can skip
        // re-measuring on updates.
        rv_equipment.setHasFixedSize(true);
        // default_nomal is shown whenever the adapter holds no rows, for example after page 1
        // comes back empty.
        equipmentMaintainTwo02Adapter.setEmptyView(R.layout.default_nomal, rv_equipment);
        equipmentMaintainTwo02Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with pages 3, page 3 ends loading, while page 2 becomes 3 and is
                // fetched. While pages is -1 the next page is always fetched.
                if (pages != -1 && page == pages) {
                    equipmentMaintainTwo02Adapter.loadMoreEnd();
                } else {
                    page++;
                    equipmentMaintain(urgentType, selectStatus ,selectCreateDateFrom , selectCreateDateTo, sort,serchStr);
                }
            }
        }, rv_equipment);


        equipmentMaintainTwo02Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows come from the adapter's accumulated data, so position counts across all
                // loaded pages.
                EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean recordsBean = (EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean) adapter.getData().get(position);

                String executor = recordsBean.getExecutor();
                // Example: executor "12,34" and user id "34" give contains true. Executor "12,345"
                // gives false, because only whole items are compared.
                String userId = ConstantParser.getUserLocalObj().getUserId();
                // executor lists the executors' ids, separated by commas; the user's id must be one of them.
                boolean contains = Arrays.asList(executor.split(",")).contains(userId);

                String operateUserId = String.valueOf(recordsBean.getOperateUserId());
                // getOperateUserId is turned into text first so it can be compared with the user id.
                boolean isOperator = operateUserId.equals(userId);


                // Statuses 1 and 2 open the detail screen read-only with "just_look". The later
                // status chain matches neither of them, so only one screen starts.
                if (recordsBean.getStatus() == 1) {
                    Intent intent = new Intent(mActivity, EquipmentMaintainDetailActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    Bundle bundle = new Bundle();
                    // The menu list is sent as a Serializable extra, so the opened screen gets the
                    // same list the adapter got.
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);

                    intent.putExtra("equipment","equipment");


                    intent.putExtra("just_look","just_look");
                    startActivity(intent);

                } else if (recordsBean.getStatus() == 2) {

                    Intent intent = new Intent(mActivity, EquipmentMaintainDetailActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);
                    intent.putExtra("equipment","equipment");


                    intent.putExtra("just_look","just_look");
                    String executor2 = recordsBean.getExecutor();
                    // Only status 2 tells the detail screen whether the user is one of the
                    // executors.
                    intent.putExtra("contains",Arrays.asList(executor2.split(",")).contains(ConstantParser.getUserLocalObj().getUserId()));

                    startActivity(intent);

                }


                // Status 3 splits three ways. If the user is one of the executors, the dialog
                // opens whatever the operator id says. If the user is only in the operator id, the
                // finish screen opens with "cuiban". If the user is in neither, it opens with
                // "gezhi" added as well.
                if (recordsBean.getStatus() == 3 && isOperator == true && contains == false) {
                    // An operator who is not an executor gets the finish screen with "cuiban" and
                    // "maintain", but without "gezhi".
                    Intent intent = new Intent(mActivity, TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());

                    intent.putExtra("cuiban", "true");
                    intent.putExtra("maintain", "maintain");


                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else if (contains == true && recordsBean.getStatus() == 3) {
                    // On the executor path, ShelveNewDialog takes over with the "sbwx" type and
                    // the menu list instead of a screen being started.
                    ShelveNewDialog shelveNewDialog = new ShelveNewDialog(mActivity, mActivity, R.style.Dialog_Msg_two, recordsBean.getId(), recordsBean.getCood(), recordsBean.getStatus(), recordsBean.getDepartmentId(),"sbwx",menuChildList1);

                    shelveNewDialog.show();
                } else if (recordsBean.getStatus() == 3 && contains == false && isOperator == false) {
                    Intent intent = new Intent(mActivity, TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());

                    intent.putExtra("cuiban", "true");
                    intent.putExtra("maintain", "maintain");
                    intent.putExtra("gezhi", "gezhi");

                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);

                    startActivity(intent);

                } else if (recordsBean.getStatus() == 4) {
                    // Status 4 goes to the equipment-specific finish screen. It is the only branch
                    // that sets "heicha" and "bohui".
                    Intent intent = new Intent(mActivity, EquipmentTaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());

                    intent.putExtra("heicha", "true");
                    intent.putExtra("maintain", "maintain");


                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);


                    intent.putExtra("bohui", "true");
                    startActivity(intent);
                } else if (contains == true && recordsBean.getStatus() == 5) {

                    // Status 5 also splits on executor membership, and the operator id plays no
                    // part. This dialog is built without the menu list.
                    ShelveNewDialog shelveNewDialog = new ShelveNewDialog(mActivity, mActivity, R.style.Dialog_Msg_two, recordsBean.getId(), recordsBean.getCood(), recordsBean.getStatus(), recordsBean.getDepartmentId(),"sbwx");

                    shelveNewDialog.show();
                } else if (recordsBean.getStatus() == 5) {

                    // Any other user gets the finish screen with the same "cuiban", "maintain" and
                    // "gezhi" extras as the third status-3 case.
                    Intent intent = new Intent(mActivity, TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());

                    intent.putExtra("cuiban", "true");
                    intent.putExtra("maintain", "maintain");
                    intent.putExtra("gezhi", "gezhi");

                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);

                    startActivity(intent);

                } else if (recordsBean.getStatus() == 6) {

                    // Status 6 opens the finish screen with "pingfeng" set.
                    Intent intent = new Intent(mActivity, TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());

                    intent.putExtra("pingfeng", "true");
                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (recordsBean.getStatus() == 7) {

                    // Status 7 goes to PingfenActivity, keyed by "repairServiceId" instead of
                    // TASK_ID, with userType 1 and the "rcrw" extra.
                    Intent intent = new Intent(mActivity, PingfenActivity.class);
                    intent.putExtra("repairServiceId", recordsBean.getId());
                    intent.putExtra("userType", 1);
                    intent.putExtra("rcrw", "rcrw");
                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (recordsBean.getStatus() == 8) {
                    // Status 8 opens the finish screen with "biaojiwuxiao" set.
                    Intent intent = new Intent(mActivity, TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());

                    intent.putExtra("biaojiwuxiao", "true");
                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (recordsBean.getStatus() == 9) {

                    // Status 9 puts "gezhi" as "true", not as "gezhi" as statuses 3 and 5 do.
                    // Statuses outside 1 to 9 start nothing.
                    Intent intent = new Intent(mActivity, TaskFinishOrderActivity.class);
                    intent.putExtra("TASK_ID", recordsBean.getId());
                    intent.putExtra("TASK_COOD", recordsBean.getCood());
                    intent.putExtra("TASK_STATUS", recordsBean.getStatus());
                    intent.putExtra("DEPARTMENT_ID",recordsBean.getDepartmentId());
                    intent.putExtra("gezhi", "true");
                    intent.putExtra("just_look","just_look");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }
        });


    }

    private void initRefresh() {
        // Registers the injected layout with BaseFragment before setting the callback that a pull
        // triggers.
        setSwipeRefreshLayout(pull_down_layout);
        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                // A pull restarts at page 1 and clears status and dates, but keeps urgentType,
                // sort and search text for the new request.
                page = 1;
                selectStatus ="";
                selectCreateDateFrom ="";
                selectCreateDateTo="";
                equipmentMaintain(urgentType, selectStatus ,selectCreateDateFrom , selectCreateDateTo, sort,serchStr);
            }
        });
    }


    /**
     * Sent with every request; it stays "desc" until coordinateChilder stores another value.
     */
    private String sort = "desc";
    //搜索input
    private String serchStr = "";
    /**
     * The parameters shadow the fields of the same names, but the page and limit come from the
     * fields. Both ids go through Integer.parseInt, so a non-numeric user or property id throws
     * NumberFormatException before any request is sent.
     */
    private void equipmentMaintain(int urgentType,String selectStatus, String selectCreateDateFrom, String selectCreateDateTo, String sort,String serchStr) {


        // The task type is fixed to "SBWX", and the three string arguments after it are always
        // empty.
        HttpUtil.equipmentMaintain(Integer.parseInt(userLocalObj.getUserId()),
                page, limit, sort, selectStatus, "SBWX", "", "",
                "", Integer.parseInt(userLocalObj.getPropertyId()), urgentType, selectCreateDateFrom, selectCreateDateTo, serchStr, new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        // Logs the raw response under the "equipmentMaintain02" tag.
                        Log.i("equipmentMaintain02", responseInfo);

                        // Only code "200" changes the list. Any other code leaves the adapter
                        // untouched; onFailure marks a failed next page.
                        String code = JSONParser.getStringFromJsonString("code", responseInfo);
                        if ("200".equals(code)) {
                            EquipmentMaintainTwo02Obj equipmentMaintainTwo02Obj = JSONParser.JSON2Object(responseInfo, EquipmentMaintainTwo02Obj.class);

                            // records now holds this page's rows only, not the whole list.
                            records = equipmentMaintainTwo02Obj.getObject().getRecords();

                            // pages is updated on every success, so the last-page checks follow
                            // the server's latest count.
                            pages = equipmentMaintainTwo02Obj.getObject().getPages();

                            if (records.size() > 0) {
                                for (int d = 0; d < records.size(); d++) {
                                    // Copies each row's status into its item type, so the
                                    // adapter's item type follows the status.
                                    records.get(d).setMyItemType(records.get(d).getStatus());
                                }
                            }

                            if (records.size() > 0) {
                                // The whole list area is shown when rows arrive, and hidden when
                                // page 1 brings none.
                                pull_down_layout.setVisibility(View.VISIBLE);
                            } else if (page == 1) {
                                // An empty later page matches neither branch and leaves the list
                                // area as it was.
                                pull_down_layout.setVisibility(View.GONE);
                            }


                            if (records == null || records.size() == 0) {
                                // An empty result ends load-more. On page 1 it also replaces the
                                // adapter data with the empty list; a later page keeps the rows.
                                equipmentMaintainTwo02Adapter.loadMoreEnd();
                                if (page == 1) {
                                    equipmentMaintainTwo02Adapter.setNewData(records);
                                }
                                return;
                            }
                            // Page 1 replaces the rows (resume, refresh, new filter or search);
                            // later pages are appended.
                            if (page == 1) {
                                equipmentMaintainTwo02Adapter.setNewData(records);
                            } else {
                                equipmentMaintainTwo02Adapter.addData(records);
                            }

                            // Example: with pages 4, page 4 ends load-more, while page 2 marks it
                            // complete so the footer can request page 3.
                            if (pages != -1 && page == pages) {
                                equipmentMaintainTwo02Adapter.loadMoreEnd();
                            } else {
                                equipmentMaintainTwo02Adapter.loadMoreComplete();
                            }

                        }


                    }

                    // Only a failed later page is undone; a failed page-1 request leaves the page
                    // counter, the footer and the rows as they were.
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


    @Override
    public void onClick(View v) {

    }

    /**
     * Stores the filter so later refresh and load-more requests reuse it. Refresh then clears
     * status and dates again. The list starts again from page 1.
     */
    public void SaiXuan(int urgentType,String statusList, String startTime, String endTime) {
        // A new filter starts again from page 1, so its rows replace the list instead of being appended.
        page = 1;
        // urgentType survives later refreshes, while status and dates are cleared by them.
        this.urgentType = urgentType;
        this.selectStatus = statusList;
        this.selectCreateDateFrom = startTime;
        this.selectCreateDateTo = endTime;
        equipmentMaintain(urgentType, selectStatus ,selectCreateDateFrom , selectCreateDateTo, sort,serchStr);

    }

    /**
     * sort and serchStr are stored in the fields, so later refresh and load-more requests use
     * them too. The list starts again from page 1.
     */
    public void coordinateChilder(String sort, String serchStr) {
        // Kept for the later refresh and load-more requests, and started again from page 1.
        page = 1;
        // Both values persist, so refresh and load-more keep the chosen order and search text.
        this.sort = sort;
        this.serchStr = serchStr;
        equipmentMaintain(urgentType, selectStatus ,selectCreateDateFrom , selectCreateDateTo, sort,serchStr);
    }


}
