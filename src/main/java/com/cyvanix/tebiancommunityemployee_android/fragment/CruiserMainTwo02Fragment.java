/*
 * Drives a paged list through shared fields: page, pages and the filter fields feed every load
 * call, and subclasses change only the filter and open. onActivityCreated builds the adapter and
 * wires load-more, row clicks and pull-to-refresh. onResume then reloads page 1, and does so again
 * on every return to this screen. Each reply either replaces the rows (page 1) or is appended to
 * them, and the reply's pages value decides when load-more ends.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * Patrol tab 2, 巡逻中 (status filter "2"): the user's patrols being walked, paged; a row opens
 * its detail (CruiserMainTwoDetailActivity).
 */
@ContentView(R.layout.fragment_cruiser_main_one)
public class CruiserMainTwo02Fragment extends BaseFragment {
    @ViewInject(R.id.rv_cruisermainone)
    private RecyclerView rv_cruisermainone;
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    private CruiserMain01Adapter adapter;
    protected List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1;
    protected int page = 1;
    /**
     * The reply's page count; it stays -1 until the first reply, which keeps load-more open.
     */
    private int pages = -1;
    /** The list request's filter; 全部 (CruiserMainFwoFragment) sets it from its dialog. */
    protected String status = "2";
    /**
     * patrolId and spotId use -1, and the dates use "", for no limit; the request sends them as
     * they are.
     */
    protected int patrolId = -1;
    protected int spotId = -1;
    protected String dateFrom = "";
    protected String dateTo = "";

    /** The system recreates the page through this constructor, with an empty menu list. */
    public CruiserMainTwo02Fragment() {
        this(new ArrayList<>());
    }

    public CruiserMainTwo02Fragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1) {
        this.menuChildList1 = menuChildList1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no data, so rows come only from load. It also receives the menu
        // list.
        adapter = new CruiserMain01Adapter(null, menuChildList1);
        rv_cruisermainone.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_cruisermainone.setAdapter(adapter);
        adapter.setEmptyView(R.layout.default_nomal, rv_cruisermainone);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once the last page is shown, load-more ends without a request; for example, with
                // pages 3 and page 3 it stops here.
                if (pages != -1 && page >= pages) {
                    adapter.loadMoreEnd();
                    return;
                }
                // page moves forward before the request, and onFailure steps it back.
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
        // onResume runs after onActivityCreated, so the adapter exists by now. Each return from a
        // detail screen reloads page 1.
        page = 1;
        load();
    }

    protected void open(CruiserMainOneObj.ObjectBean.RecordsBean record) {
        Intent intent = new Intent(mActivity, CruiserMainTwoDetailActivity.class);
        intent.putExtra("patrolDetailsId", record.getPatrolDetailsId());
        startActivity(intent);
    }

    protected void load() {
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user, or no adapter yet (a call before onActivityCreated), no request is
        // sent.
        if (userLocalObj == null || adapter == null) {
            return;
        }
        // Ten rows per page; the user id and property id must both parse as ints.
        HttpUtil.patrolDetailsLoadAllForApp(page, 10, Integer.parseInt(userLocalObj.getUserId()), status,
                Integer.parseInt(userLocalObj.getPropertyId()), patrolId, spotId, dateFrom, dateTo, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A reply whose code is not "200" changes nothing.
                        if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            return;
                        }
                        CruiserMainOneObj.ObjectBean object = JSONParser.JSON2Object(result, CruiserMainOneObj.class).getObject();
                        pages = object.getPages();
                        for (CruiserMainOneObj.ObjectBean.RecordsBean record : object.getRecords()) {
                            // Each record's item type is set to its status before the adapter sees
                            // it.
                            record.setMyItemType(record.getStatus());
                        }
                        if (page == 1) {
                            adapter.setNewData(object.getRecords());
                        } else {
                            adapter.addData(object.getRecords());
                        }
                        // An empty result with pages 0 also ends load-more on page 1.
                        if (page >= pages) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A later page that failed is asked for again from the load-more row.
                        if (page > 1) {
                            // Undoes the increment from onLoadMoreRequested, so a retry asks for
                            // the same page. A failed page 1 leaves the rows as they were.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }
}
