package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserMainTwoDetailActivity;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Patrol tab 4, 全部: all the user's patrols, narrowed by the ScreenDialog02 filter (SaiXuan). A row
 * opens the dispatch detail (operator, statuses 1-3), the executor's detail (statuses 1-3), or the
 * patrol detail (statuses 4-5).
 */
@ContentView(R.layout.fragment_cruiser_main_one)
public class CruiserMainFwoFragment extends BaseFragment {
    /** The filter's status choices (ScreenDialog02.STATUS) as the request's status groups. */
    private static final String[] STATUS = {"", "1", "2", "3", "6"};
    /** The filter's time choices (ScreenDialog02.TIME) as days back from today; 0 is no limit. */
    private static final int[] DAYS = {0, 1, 7, 30};

    @ViewInject(R.id.rv_cruisermainone)
    private RecyclerView rv_cruisermainone;
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    private CruiserMain01Adapter adapter;
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1;
    private int page = 1;
    private int pages = -1;
    private String status = "";
    private int patrolId = -1;
    private int spotId = -1;
    private String dateFrom = "";
    private String dateTo = "";

    public CruiserMainFwoFragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1) {
        this.menuChildList1 = menuChildList1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * The filter's choice: orderPosition indexes the status choices, itemPosition the time
     * choices; orderLocationId is a spot id and orderPatrolId a patrol id ("" = any). Reloads from
     * page 1.
     */
    public void SaiXuan(int orderPosition, int itemPosition, String orderLocationId, String orderPatrolId, String orderNameId) {
        status = orderPosition >= 0 && orderPosition < STATUS.length ? STATUS[orderPosition] : "";
        spotId = orderLocationId == null || orderLocationId.isEmpty() ? -1 : Integer.parseInt(orderLocationId);
        patrolId = orderPatrolId == null || orderPatrolId.isEmpty() ? -1 : Integer.parseInt(orderPatrolId);
        int days = itemPosition >= 0 && itemPosition < DAYS.length ? DAYS[itemPosition] : 0;
        if (days == 0) {
            dateFrom = "";
            dateTo = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            dateTo = format.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1 - days);
            dateFrom = format.format(calendar.getTime());
        }
        page = 1;
        load();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CruiserMain01Adapter(null, menuChildList1);
        rv_cruisermainone.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_cruisermainone.setAdapter(adapter);
        adapter.setEmptyView(R.layout.default_nomal, rv_cruisermainone);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pages != -1 && page >= pages) {
                    adapter.loadMoreEnd();
                    return;
                }
                page++;
                load();
            }
        }, rv_cruisermainone);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                open(adapter.getData().get(position));
            }
        });
        setSwipeRefreshLayout(pull_down_layout);
        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                page = 1;
                load();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        load();
    }

    private void open(CruiserMainOneObj.ObjectBean.RecordsBean record) {
        int userId = Integer.parseInt(ConstantParser.getUserLocalObj().getUserId());
        Intent intent;
        if (record.getStatus() >= 4) {
            intent = new Intent(mActivity, CruiserMainTwoDetailActivity.class);
            intent.putExtra("patrolDetailsId", record.getPatrolDetailsId());
        } else if (record.getOperateUserId() == userId) {
            intent = new Intent(mActivity, XunluoPaidanDetailActivity.class);
            intent.putExtra("id", record.getPatrolDetailsId());
            intent.putExtra("executorCount", record.getExecutorCount());
            intent.putExtra("menuChildList", (Serializable) menuChildList1);
            if (record.getStatus() > 1) {
                intent.putExtra("gaipai", "gaipai");
            }
        } else {
            intent = new Intent(mActivity, XunluoPaidanDetail02Activity.class);
            intent.putExtra("id", record.getPatrolDetailsId());
            intent.putExtra("status", record.getStatus());
            boolean executor = false;
            for (CruiserMainOneObj.ObjectBean.RecordsBean.ExecutorBean bean : record.getExecutor()) {
                executor |= bean.getUserId() == userId;
            }
            if (!executor) {
                intent.putExtra("just_look", "just_look");
            }
        }
        startActivity(intent);
    }

    private void load() {
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj == null || adapter == null) {
            return;
        }
        HttpUtil.patrolDetailsLoadAllForApp(page, 10, Integer.parseInt(userLocalObj.getUserId()), status,
                Integer.parseInt(userLocalObj.getPropertyId()), patrolId, spotId, dateFrom, dateTo, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            return;
                        }
                        CruiserMainOneObj.ObjectBean object = JSONParser.JSON2Object(result, CruiserMainOneObj.class).getObject();
                        pages = object.getPages();
                        for (CruiserMainOneObj.ObjectBean.RecordsBean record : object.getRecords()) {
                            record.setMyItemType(record.getStatus());
                        }
                        if (page == 1) {
                            adapter.setNewData(object.getRecords());
                        } else {
                            adapter.addData(object.getRecords());
                        }
                        if (page >= pages) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
}
