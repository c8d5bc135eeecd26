/*
 * Loads a paged list of application records through the shared fields page, pages and records,
 * which loadByQuery and the load-more listener both read and write. The first load comes from
 * onActivityCreated when the page is visible, or from setUserVisibleHint when a pager later shows
 * it; both go through initData, which reads the stored user first. A page 1 reply rebuilds the
 * adapter and its listeners with initRv, and later pages are appended to it. The adapter receives
 * the menu permissions, and its reject callback opens TurnDownActivity.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TurnDownActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.BossRequestAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.WareHouse04Adapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouse04FragmentObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lists warehouse application records for the user's property. Rejecting a record opens
 * TurnDownActivity.
 */
@ContentView(R.layout.fragment_warehouse02)
public class WareHouse04Fragment extends BaseFragment {
    @ViewInject(R.id.rv_warehouse)
    private RecyclerView rv_warehouse;

    /**
     * Replaced by each reply's records.
     */
    private List<WareHouse04FragmentObj.ObjectBean.RecordsBean> records;
    private WareHouse04Adapter wareHouse04Adapter;

    /**
     * Set by initData and read by loadByQuery for the property id.
     */
    private UserLocalObj userLocalObj;
    int page = 1;
    /**
     * Page size sent with every request.
     */
    int limit = 10;
    int pages = -1;
    /**
     * The query sent with every load, including load-more.
     */
    private String queryStr = "";
    /**
     * Filled by the constructor DaikaifaActivity calls; the no-argument constructor leaves it empty.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission = new ArrayList<>();

    /**
     * Used when the system recreates the fragment; menuPermission then stays empty.
     */
    public WareHouse04Fragment() {
    }

    /**
     * DaikaifaActivity passes the children of the "work_depository" menu entry.
     */
    public WareHouse04Fragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission) {
        this.menuPermission = menuPermission;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads from the first page on every switch to visible, with no first-time guard,
        // through initData, which assigns the userLocalObj that loadByQuery needs.
        if (isVisibleToUser && isVisible()) {
            page = 1;
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment visible at creation loads here. Otherwise the first load comes from
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            initData();
        }

    }


    private void initData() {
        // Read again on each load, so a user stored after creation is picked up; with no stored
        // user no request is sent.
        userLocalObj = ConstantParser.getUserLocalObj();
        if (null != userLocalObj) {
            loadByQuery(queryStr);
        }
    }

    /**
     * userLocalObj must be set and its property id must parse as an int.
     */
    private void loadByQuery(String queryStr) {
        // The property id must parse as an int, or parseInt throws before any request is made.
        HttpUtil.wareHouseLoadAllInApp(page, limit, Integer.parseInt(userLocalObj.getPropertyId()), queryStr, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("wareHouseLoadAllInApp", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    WareHouse04FragmentObj wareHouseObj = JSONParser.JSON2Object(result, WareHouse04FragmentObj.class);
                    // The reply's list becomes the shared records that initRv hands to a new
                    // adapter.
                    records = wareHouseObj.getObject().getRecords();
                    pages = wareHouseObj.getObject().getPages();
                    // Each record's status becomes its item type, so the row type follows the
                    // status.
                    if (records.size() > 0) {
                        for (int x = 0; x < records.size(); x++) {
                            int status = records.get(x).getStatus();
                            records.get(x).setMyItemType(status);
                        }
                    }
                    // A new adapter is built for the first page; later pages are added to it.
                    if (page == 1 || wareHouse04Adapter == null) {
                        initRv();
                    }
                    // An empty page ends load-more; on page 1 it also empties the list, a later
                    // page keeps the rows.
                    if (null == records || records.size() == 0) {
                        // loadMoreEnd runs before setNewData here, so an empty page 1 both stops
                        // load-more and empties the rows.
                        wareHouse04Adapter.loadMoreEnd();
                        if (page == 1) {
                            // Clearing old rows on an empty page 1 lets the empty view show.
                            wareHouse04Adapter.setNewData(records);
                        }
                    } else {
                        if (page == 1) {
                            wareHouse04Adapter.setNewData(records);
                        } else {
                            wareHouse04Adapter.addData(records);
                        }
                        // A pages value of -1 means no response yet. Load-more stays open until
                        // page equals pages.
                        if (pages == -1 || page != pages) {
                            // With pages 3, pages 1 and 2 call loadMoreComplete and page 3 calls
                            // loadMoreEnd.
                            wareHouse04Adapter.loadMoreComplete();
                        } else {
                            wareHouse04Adapter.loadMoreEnd();
                        }
                    }
                }
            }

            // The list keeps its last state. A failed later page is rolled back, and the
            // load-more row offers to ask for it again.
            @Override
            public void onFailure(String result) {
                if (page > 1) {
                    page--;
                    wareHouse04Adapter.loadMoreFail();
                }
            }
        });
    }

    void initRv() {
        // Each call makes a new adapter and attaches it with fresh listeners, so nothing from an
        // earlier adapter carries over.
        wareHouse04Adapter = new WareHouse04Adapter(records,menuPermission);
        rv_warehouse.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_warehouse.setAdapter(wareHouse04Adapter);
        rv_warehouse.setItemAnimator(new DefaultItemAnimator());
        // This setting assumes the RecyclerView's own size does not change with its content.
        rv_warehouse.setHasFixedSize(true);

        // Shown when the adapter's data is empty, as after an empty first page.
        wareHouse04Adapter.setEmptyView(R.layout.default_nomal, rv_warehouse);
        wareHouse04Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same rule as after a reply: page advances only while it differs from pages; for
                // example, with pages 2 and page 2 load-more ends here.
                if (pages == -1 || page != pages) {
                    page++;
                    loadByQuery(queryStr);
                } else {
                    wareHouse04Adapter.loadMoreEnd();
                }
            }
        }, rv_warehouse);

        wareHouse04Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Only rejection does anything: the adapter supplies the record id, not the position,
        // which is passed on as "applicationRecordId".
        wareHouse04Adapter.onBoHuiClicked(new BossRequestAdapter.boHuiOnclicked() {
            @Override
            public void onTongGuoClick(int position) {

            }

            @Override
            public void onBohuiClick(int applicationRecordId) {
                Intent intent = new Intent(mActivity, TurnDownActivity.class);
                intent.putExtra("applicationRecordId", applicationRecordId);
                startActivity(intent);
            }
        });
    }
}
