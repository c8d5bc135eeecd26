/*
 * Displays a paged list of records fetched with HttpUtil.maintenanceLoadRecord, passing the
 * integer stored in the fragment arguments under "str" and a limit of 10 per page. The page
 * counter in page, the total in pages and the latest response are shared by the refresh listener,
 * the load-more listener built in initRv and the HTTP callbacks. Page 1, from the first visible
 * load or a pull-down refresh, rebuilds the adapter through initRv and replaces its data. Later
 * pages append, and load-more finishes when page reaches pages. The pull-down listener is
 * registered in onActivityCreated, after the views are injected.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.ServiceOrderAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.VisitingAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.ServiceOrderObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.PhoneListDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 维修记录
 *
 */
@ContentView(R.layout.fragment_visiting)
public class MaintainOrderFragment extends BaseFragment {

    private ServiceOrderAdapter adapter;
    /**
     * 1-based page to request next; advanced by the load-more listener and reset by refresh.
     */
    int page = 1;
    int limit = 10;
    /**
     * -1 until the first response arrives, and both last-page checks skip that value.
     */
    int pages = -1;
    @ViewInject(R.id.rv_order)
    private RecyclerView rv_order;
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    private VisitingAdapter mAdapter;
    private List<ServiceOrderObj.ObjectBean.RecordsBean> records;
    private ServiceOrderObj serviceOrderObj;
    private static final String TAG = MaintainOrderFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getUserVisibleHint()) {
            maintenanceLoadRecord();
        }
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because pull_down_layout is injected in onCreateView. A refresh sets page back
        // to 1, which also makes the callback rebuild the adapter.
        initRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            maintenanceLoadRecord();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initRefresh() {
        setSwipeRefreshLayout(pull_down_layout);
        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                page = 1;
                maintenanceLoadRecord();
            }
        });
    }

    private void maintenanceLoadRecord() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // getArguments() must hold an Integer under "str": a missing key unboxes null and throws
        // NullPointerException, and another type throws ClassCastException.
        HttpUtil.maintenanceLoadRecord(page, limit, (Integer) getArguments().get("str"), 2,new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                LoadingDialogUtils.closeLoadingDialog();
                LogUtil.printJson(TAG, "维修记录", data);
                serviceOrderObj = JSONParser.JSON2Object(data, ServiceOrderObj.class);
                pages = serviceOrderObj.getObject().getPages();
                records = serviceOrderObj.getObject().getRecords();
                // only rebuild the list for the first page so that later pages append
                if (adapter == null || page == 1) {
                    initRv();
                }
                // An empty or null page stops load-more. On page 1 it replaces what the adapter
                // holds, so the empty view shows; a later page keeps the rows.
                if (records == null || records.size() == 0) {
                    adapter.loadMoreEnd();
                    if (page == 1) {
                        adapter.setNewData(records);
                    }
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(records);
                } else {
                    adapter.addData(records);
                }
                // E.g. pages = 3: the responses for pages 1 and 2 call loadMoreComplete so the
                // footer can ask again, and page 3 calls loadMoreEnd.
                if (pages != -1 && page == pages) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed first page only closes the dialog; the adapter and its rows stay as
                // they were.
                LoadingDialogUtils.closeLoadingDialog();
                // A failed next page is asked for again: the counter goes back and the footer offers a retry.
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    void initRv() {
        // A new adapter is built each time, dropping the previous one with its listeners; the
        // callback then sets the same records again.
        adapter = new ServiceOrderAdapter(R.layout.service_order_item);
        adapter.setNewData(records);
        rv_order.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_order.setAdapter(adapter);
        // The adapter shows this empty layout when it holds no rows, which is why an empty first
        // page still calls setNewData.
        adapter.setEmptyView(R.layout.default_nomal, rv_order);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Guards against requesting past the last page: e.g. with pages = 2 and page = 2
                // it ends instead of asking for page 3.
                if (pages != -1 && page == pages) {
                    adapter.loadMoreEnd();
                } else {
                    // page is advanced before the request and is rolled back in onFailure.
                    page = page + 1;
                    maintenanceLoadRecord();
                }
            }
        }, rv_order);
        adapter.onMakePhoneClicked(new ServiceOrderAdapter.onPhoneClicked() {
            @Override
            public void onPhoneClicked(String phone) {
                // The phone string from the tapped row is handed to PhoneListDialog unchanged.
                PhoneListDialog phoneListDialog = new PhoneListDialog(mActivity, R.style.Dialog_Msg_two,phone);
                phoneListDialog.show();
            }
        });
    }
}
