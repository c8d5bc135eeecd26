/*
 * Shows a paged list of patrol-dispatch records fetched for the logged-in user and property with
 * the fixed argument "1", and opens a detail screen chosen by each record's status and the user's
 * role on it. Loading starts from three places: becoming visible, onResume and pull-to-refresh.
 * Each calls patrolDetailsLoadAllForApp with the shared page counter, which onResume and refresh
 * set to 1 and the load-more row increments. The response callback replaces the adapter's list or
 * appends to it according to page, and compares page with pages to tell the adapter whether more
 * can follow. A dialog time picker is also built on creation; picking a time opens
 * CruiserPaidanActivity with that time.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserPaidanActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunluoPaidanDetail02Activity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunluoPaidanDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.CruiserMain01Adapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserMainOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_cruiser_main_one)
public class CruiserMainOneFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.rv_cruisermainone)
    private RecyclerView rv_cruisermainone;
    private UserLocalObj userLocalObj;
    /**
     * page is the 1-based page last requested: onResume and refresh reset it to 1, load-more
     * increments it, and a failed later page steps it back.
     */
    int page=1;
    int limit=10;
    /**
     * pages is the total page count from the last successful response. It is -1 until a response
     * arrives, and the load-more logic treats -1 as unknown and keeps allowing requests.
     */
    int pages=-1;
    /**
     * Holds only the last page received; the adapter keeps the accumulated rows of every page
     * loaded.
     */
    private List<CruiserMainOneObj.ObjectBean.RecordsBean> records;
    private CruiserMain01Adapter cruiserMain01Adapter;
    /**
     * Starts as an empty list, so the no-argument constructor still gives the adapter and the
     * detail-screen extras a non-null list.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 =new ArrayList<>();
    private int patrolDetailsId;
    private TimePickerView pvTime;
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;

    /**
     * The system recreates the page through this constructor when the screen is made again from
     * its saved state; the menu list is then the empty one.
     */
    public CruiserMainOneFragment() {
    }

    /**
     * Stores the caller's list itself, not a copy; it goes to the adapter and to
     * XunluoPaidanDetailActivity.
     */
    public CruiserMainOneFragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1) {
        this.menuChildList1=menuChildList1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this,inflater,container);
    }

    private void initData() {
    }

    private void initEvent() {
    }

    /**
     * Loads only when the page becomes visible and its view is already showing. isVisible() is
     * false before the view is attached, so the first visible load is left to onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isVisible()) {
                userLocalObj = ConstantParser.getUserLocalObj();
                if (userLocalObj!=null){
                    patrolDetailsLoadAllForApp();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from a detail screen, from page 1 so the
        // response replaces the list. A page not yet shown has no userLocalObj until here.
        page=1;
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj!=null){
            patrolDetailsLoadAllForApp();
        }
    }

    /**
     * Requests page number page, of limit records, for the logged-in user and property. Both ids
     * are strings parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException
     * before any request is sent.
     */
    private void patrolDetailsLoadAllForApp() {
        HttpUtil.patrolDetailsLoadAllForApp(page,limit,Integer.parseInt(userLocalObj.getUserId()), "1",Integer.parseInt(userLocalObj.getPropertyId()),-1,-1,
                "","", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("patrolDetailsLoad",result);
                        String code = JSONParser.getStringFromJsonString("code", result);
                        // Any code other than "200" leaves the list and the paging state
                        // unchanged (a failure: see onFailure).
                        if ("200".equals(code)){
                            CruiserMainOneObj cruiserMainOneObj = JSONParser.JSON2Object(result, CruiserMainOneObj.class);
                            // Replaces the field with this page's records; the adapter, not this
                            // field, decides what is shown.
                            records = cruiserMainOneObj.getObject().getRecords();
                            pages = cruiserMainOneObj.getObject().getPages();

                            // Sets each record's item type to its status value; a status-2 record,
                            // for example, gets item type 2.
                            if (records.size()>0){
                                for (int i = 0; i < records.size(); i++) {
                                    int status = records.get(i).getStatus();
                                    records.get(i).setMyItemType(status);
                                }
                            }

                            if (records.size()>0){
                                for (int i = 0; i < records.size(); i++) {
                                    int status = records.get(i).getStatus();
                                    records.get(i).setMyItemType(status);
                                }
                            }

                            // Page 1 replaces the adapter's whole list, and later pages are
                            // appended to it.
                            if (records!=null&&records.size()!=0){
                                if (page==1){
                                    cruiserMain01Adapter.setNewData(records);
                                }else {
                                    cruiserMain01Adapter.addData(records);
                                }
                                // Worked case with pages=3: pages 1 and 2 call loadMoreComplete,
                                // so the load-more row stays; page 3 calls loadMoreEnd, so no more
                                // is offered. pages=-1 always keeps the row.
                                if (pages==-1){
                                    cruiserMain01Adapter.loadMoreComplete();
                                }else {
                                    if (page==pages){
                                        cruiserMain01Adapter.loadMoreEnd();
                                    }else {
                                        cruiserMain01Adapter.loadMoreComplete();
                                    }
                                }
                            }else {
                                // An empty page ends loading, and setNewData replaces everything
                                // the adapter holds with this list, so on page 1 the empty view
                                // from initRv appears.
                                cruiserMain01Adapter.loadMoreEnd();
                                cruiserMain01Adapter.setNewData(records);
                            }
                    }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A later page that failed is asked for again from the load-more row.
                        if (page>1){
                            // Example: load-more moved page from 2 to 3 and the request failed;
                            // page returns to 2, so the next load-more asks for 3 again. A failure
                            // on page 1 changes nothing.
                            page--;
                            cruiserMain01Adapter.loadMoreFail();
                        }
                    }
                });

    }

    /**
     * Builds the adapter over the records field as it stands (null if no response has arrived yet)
     * and the menu list, then wires load-more and item clicks. The response callback uses
     * cruiserMain01Adapter, so it relies on this having run by the time a response is handled.
     */
    void initRv() {
        cruiserMain01Adapter = new CruiserMain01Adapter(records,menuChildList1);
        rv_cruisermainone.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_cruisermainone.setAdapter(cruiserMain01Adapter);
        rv_cruisermainone.setItemAnimator(new DefaultItemAnimator()); // 设置item增删动画
        rv_cruisermainone.setHasFixedSize(true);
        // The adapter shows this layout whenever its list is empty, such as after an empty page-1
        // response.
        cruiserMain01Adapter.setEmptyView(R.layout.default_nomal,rv_cruisermainone);
        //设置加载更多
        cruiserMain01Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops once the last known page is loaded; with pages=2 and page=2 no request is
                // made. With pages still -1 it keeps requesting.
                if (pages!=-1&&page==pages){
                    cruiserMain01Adapter.loadMoreEnd();
                    return;
                }
                // page is advanced before the request, and onFailure steps it back if the request
                // fails.
                page++;
                patrolDetailsLoadAllForApp();
            }
        },rv_cruisermainone);
        //onItemClick
        cruiserMain01Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isOperator is true when the user is the record's operator. isExecutor is true when
                // the user is one of its executors. allExecutorsDone is false only when a status-3 record has an
                // executor whose status is 0.
                List data = adapter.getData();
                // The rows below are read from the adapter's whole list: the records field holds
                // only the last page received, while position indexes every page loaded.
                List<CruiserMainOneObj.ObjectBean.RecordsBean> records = data;
                // Reads the user afresh rather than from userLocalObj; the id is parsed as an int
                // on each comparison below.
                String userId = ConstantParser.getUserLocalObj().getUserId();
                boolean isOperator;
                if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getOperateUserId()==Integer.parseInt(userId)){
                    isOperator=true;
                }else {
                    isOperator=false;
                }
                //判断是不是执行人
                List<CruiserMainOneObj.ObjectBean.RecordsBean.ExecutorBean> executor = ((CruiserMainOneObj.ObjectBean.RecordsBean) data.get(position)).getExecutor();
                boolean isExecutor=false;
                // getExecutor() must return a list, because size() is called on it directly.
                if (executor.size()>0){
                    for (int i = 0; i < executor.size(); i++) {
                        int userId1 = executor.get(i).getUserId();
                        if (Integer.parseInt(userId)==userId1){
                            isExecutor=true;
                        }
                    }
                }
                //是否所有执行人完成
                boolean allExecutorsDone=true;
                if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus()==3){
                    if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getExecutor().size()>0){
                        for (int i = 0; i < ((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getExecutor().size(); i++) {
                            if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getExecutor().get(i).getStatus()==0){
                                allExecutorsDone=false;
                            }
                        }
                    }
                }
                // Status 1 opens XunluoPaidanDetailActivity with id, executorCount and the menu
                // list, whatever the user's role. A status other than 1, 2 or 3 opens nothing.
                if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus()==1){
                    Intent intent = new Intent(mActivity, XunluoPaidanDetailActivity.class);
                    intent.putExtra("id",records.get(position).getPatrolDetailsId());
                    intent.putExtra("executorCount",records.get(position).getExecutorCount());
                    Bundle bundle=new Bundle();
                    // The cast requires the list given to the constructor to be Serializable (an
                    // ArrayList is), or it throws ClassCastException.
                    bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus()==2){
                    boolean contains3 = String.valueOf(records.get(position).getOperateUserId()).contains(userId);
                    // The checks run in order: operator gets XunluoPaidanDetailActivity with extra
                    // gaipai, executor gets XunluoPaidanDetail02Activity with status, anyone else
                    // gets that screen with just_look. A user who is both operator and executor
                    // takes the operator branch.
                    if (isOperator){
                        Intent intent = new Intent(mActivity, XunluoPaidanDetailActivity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("executorCount",records.get(position).getExecutorCount());
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                        intent.putExtras(bundle);
                        intent.putExtra("gaipai","gaipai");
                        startActivity(intent);
                    }else if (isExecutor){
                        Intent intent = new Intent(mActivity, XunluoPaidanDetail02Activity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("status",((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(mActivity, XunluoPaidanDetail02Activity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("status",((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus());
                        intent.putExtra("just_look","just_look");
                        startActivity(intent);
                    }
                }else if (((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus()==3){
                    boolean contains3 = String.valueOf(records.get(position).getOperateUserId()).contains(userId);
                    // Example: executors with statuses 1 and 0 make allExecutorsDone false, so the
                    // operator gets gaipai; once none is at 0 the operator gets daixun instead.
                    // Executors and others are routed as for status 2.
                    if (isOperator&&!allExecutorsDone){
                        Intent intent = new Intent(mActivity, XunluoPaidanDetailActivity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("executorCount",records.get(position).getExecutorCount());
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                        intent.putExtras(bundle);
                        intent.putExtra("gaipai","gaipai");
                        startActivity(intent);
                    }else if (isOperator){
                        Intent intent = new Intent(mActivity, XunluoPaidanDetailActivity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("executorCount",records.get(position).getExecutorCount());
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("menuChildList", (Serializable) menuChildList1);
                        intent.putExtras(bundle);
                        intent.putExtra("daixun","daixun");
                        startActivity(intent);
                    }else if (isExecutor){
                        Intent intent = new Intent(mActivity, XunluoPaidanDetail02Activity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("status",((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(mActivity, XunluoPaidanDetail02Activity.class);
                        intent.putExtra("id",records.get(position).getPatrolDetailsId());
                        intent.putExtra("status",((CruiserMainOneObj.ObjectBean.RecordsBean) (data.get(position))).getStatus());
                        intent.putExtra("just_look","just_look");
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * The first load starts here only if this page is already the visible one. initRv runs after
     * the request is sent.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
        if (getUserVisibleHint()) {
            userLocalObj = ConstantParser.getUserLocalObj();
            if (userLocalObj!=null){
                patrolDetailsLoadAllForApp();
            }
        }
        initTimePicker();
        initRefresh();
        initRv();
    }

    private void initRefresh() {
        this.setSwipeRefreshLayout(pull_down_layout);
        this.setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                // Resets to page 1 so the response replaces the list instead of being appended.
                page=1;
                patrolDetailsLoadAllForApp();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Builds a dialog time picker that runs from now to a fixed end. Choosing a time opens
     * CruiserPaidanActivity with the formatted time as nextTime and patrolDetailsId as
     * mealOrderDetailsId.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        int day = startDate.get(Calendar.DATE);
        int day_OF_WEEK = startDate.get(Calendar.DAY_OF_WEEK);
        int hour = startDate.get(Calendar.HOUR_OF_DAY);
        int minute = startDate.get(Calendar.MINUTE);
        int second = startDate.get(Calendar.SECOND);
        // The range starts at the current moment, so earlier times cannot be picked.
        startDate.set(year, month, day, hour, minute, second);
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so month index 2 here is March.
        endDate.set(2069, 2, 28, 12, 50, 59);

        //时间选择器
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            Intent intent = new Intent(mActivity, CruiserPaidanActivity.class);
                intent.putExtra("nextTime",getTime(date));
                intent.putExtra("mealOrderDetailsId", patrolDetailsId);
                startActivity(intent);
            }

        })
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                }).setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Makes the picker container full width and aligned to the bottom, with no side
            // margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);//设置灰度
            }
        }
    }
    //格式化选择的时间
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // HH is 24-hour, so 2 PM comes out as 14. Seconds are printed from whatever the Date
        // carries, because the picker hides that column. The device's default time zone is used.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
