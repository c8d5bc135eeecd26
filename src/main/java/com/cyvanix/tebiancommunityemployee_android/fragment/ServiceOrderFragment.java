/*
 * Pages a device's service records into a list with pull-to-refresh and load-more.
 * serviceOrderHttp is the single loader: it reads the shared page counter and requests limit rows
 * of that page. For page 1 it rebuilds the adapter, for later pages it appends, and it uses the
 * pages count from the response to decide when load-more ends. Refresh resets page to 1, load-more
 * increments it before calling, and a failed later page decrements it. Loading starts when the
 * fragment becomes visible, and a loading dialog covers each request.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.NoVisitingAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.ServiceOrderAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.ServiceOrderObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lists service orders page by page for the type passed in the arguments. getArguments() must be
 * non-null, or serviceOrderHttp throws.
 */
@ContentView(R.layout.fragment_novisiting)
public class ServiceOrderFragment extends BaseFragment {
    private static final String TAG = ServiceOrderFragment.class.getSimpleName();

    @ViewInject(R.id.rv_order)
    private RecyclerView rv_order;


    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    /**
     * Holds only the latest page returned, not the accumulated rows; initRv seeds a new adapter
     * from it.
     */
    private List<ServiceOrderObj.ObjectBean.RecordsBean> records;
    private NoVisitingAdapter mAdapter;
    private ServiceOrderAdapter adapter;
    /**
     * page is 1-based and shared between refresh, load-more and the callbacks.
     */
    int page = 1;
    int limit = 10;

    /**
     * Stays -1 until a response reports the total page count. While it is -1, load-more never
     * stops on the count alone.
     */
    int pages = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getUserVisibleHint()) {
            serviceOrderHttp();
        }
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // isVisible() is true only once the fragment is added and shown, so the hint for a
            // page whose view does not exist yet starts no request. onCreateView covers that case.
            if (isVisible()) {
                serviceOrderHttp();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRefresh();

    }

    private void initRefresh() {
        setSwipeRefreshLayout(pull_down_layout);
        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                // Going back to page 1 makes the callback build a fresh adapter and replace the
                // rows.
                page = 1;
                serviceOrderHttp();
            }
        });
    }

    private void serviceOrderHttp() {
        // The dialog is closed in both onSuccess and onFailure.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        Bundle arguments = getArguments();
        // The "str" argument holds the device (equipmentMaintenanceId) whose records are paged; the type is 1.
        Integer equipmentMaintenanceId = (Integer) arguments.get("str");
        HttpUtil.serviceOrderHttp(page, limit, equipmentMaintenanceId, 1, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.d("serviceOrderHttp", json);
                Bundle arguments = getArguments();
                Log.d("serviceOrderCY100", String.valueOf(arguments.get("str")));
                LogUtil.printJson(TAG, "检维修记录", json);

                ServiceOrderObj serviceOrderObj = JSONParser.JSON2Object(json, ServiceOrderObj.class);
                ServiceOrderObj.ObjectBean object = serviceOrderObj.getObject();

                pages = object.getPages();
                records = object.getRecords();

                // adapter is only assigned in initRv, so this must run before any adapter call
                // below. Only page 1 gets a new adapter; later pages are appended to the current one.
                if (page == 1 || adapter == null) {
                    initRv();
                }
                if (null != records && records.size() != 0) {
                    if (page == 1) {
                        adapter.setNewData(records);
                    } else {
                        adapter.addData(records);
                    }

                    // Example with pages 3: a response for page 3 calls loadMoreEnd, so the footer
                    // reports no more data. A response for page 2 calls loadMoreComplete, so the
                    // next scroll to the end asks for page 3.
                    if (pages != -1) {
                        if (page == pages) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }

                } else {
                    // A null or empty page ends load-more. On page 1 the empty view shows; a later
                    // page keeps the rows.
                    adapter.loadMoreEnd();
                    if (page == 1) {
                        adapter.setNewData(records);
                    }
                }


            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
                // A failed next page is asked for again: the counter goes back and the footer offers a retry.
                if (page > 1) {
                    // For example, if page 3 fails, page returns to 2, so a retry from the footer
                    // increments it to 3 again.
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    void initRv() {
        // A new adapter is built on every page-1 load, so the empty view and the load-more
        // listener are attached again after each refresh.
        adapter = new ServiceOrderAdapter(R.layout.service_order_item);
        adapter.setNewData(records);
        rv_order.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_order.setAdapter(adapter);
        adapter.setEmptyView(R.layout.default_nomal, rv_order);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With the total unknown, the next page is always tried.
                if (pages == -1) {
                    page++;
                    serviceOrderHttp();
                } else {
                    // Prevents a request past the last page; e.g. on page 3 of 3 load-more ends
                    // without calling the server.
                    if (page == pages) {
                        adapter.loadMoreEnd();
                    } else {
                        page++;
                        serviceOrderHttp();
                    }
                }

            }
        }, rv_order);
    }
}
