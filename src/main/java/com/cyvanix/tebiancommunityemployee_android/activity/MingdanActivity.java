/*
 * Shows a paged sign-up list for the item whose "id" extra was passed in (-1 when absent), asking
 * for pageSize records per request. pageNum is the shared page cursor: pull-to-refresh resets it
 * to 1, load-more increments it, and both then call initHttp. The initHttp callback replaces the
 * list on page 1 and appends on later pages.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.MingdanObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mingdan)
public class MingdanActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MingdanActivity.class.getSimpleName();
    @ViewInject(R.id.shuaxin)
    private BaseSwipeRefreshLayout pull_down_layout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    @ViewInject(R.id.more)
    TextView more;
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    private int pageNum =1;
    private int pageSize =10;
    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        tool_title.setText("报名名单");
        more.setOnClickListener(this);
        initRecyclerView();
        initRefresh();
        initHttp();
    }

    private void initRefresh() {
        setSwipeRefreshLayout(pull_down_layout);
        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {
                // Resetting to 1 makes the reply replace the list rather than add to it.
                pageNum = 1;
                initHttp();
            }
        });
    }

    /**
     * Each row shows a record's name, phone and address in the activity_mingdan_item layout.
     */
    private void initRecyclerView() {
        adapter = new BaseQuickAdapter<MingdanObj.ObjectBean.RecordsBean, BaseViewHolder>(R.layout.activity_mingdan_item) {
            @Override
            protected void convert(BaseViewHolder helper,MingdanObj.ObjectBean.RecordsBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.phone, item.getPhone());
                helper.setText(R.id.dizi, item.getAddress());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Each load-more request advances pageNum before calling initHttp; onFailure steps it back
        // if that request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                initHttp();
            }
        }, recyclerView);
    }


    private void initHttp() {
        // The "id" extra is read again on every request, so refresh and load-more query the same
        // item.
        HttpUtil.mingDan(pageNum, pageSize, getIntent().getIntExtra("id", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    LogUtil.printJson(TAG, "活动名单", result);
                    // The reply is parsed into MingdanObj and its records list is read; a null
                    // list is handled as an empty page below.
                    List<MingdanObj.ObjectBean.RecordsBean> listBean = JSONParser.JSON2Object(result, MingdanObj.class).getObject().getRecords();
                    if (listBean != null && listBean.size() != 0) {
                        // Page 1 replaces the data, so a refresh drops the rows of earlier pages;
                        // later pages append.
                        if (pageNum == 1) {
                            adapter.setNewData(listBean);
                        } else {
                            adapter.addData(listBean);
                        }
                        // A page shorter than pageSize marks the list as complete. With pageSize
                        // 10, a page 2 of 4 records ends load-more, while a page 2 of exactly 10
                        // leaves load-more open for page 3.
                        if(listBean.size()<pageSize){
                            adapter.loadMoreEnd();
                        }else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty page 1 (a refresh after every entry was removed) empties the list.
                        if (pageNum == 1) {
                            adapter.setNewData(listBean);
                        }
                        adapter.loadMoreEnd();
                    }
                }
            }

            // A failed later page is rolled back, and the load-more row offers to ask for it again.
            @Override
            public void onFailure(String result) {
                // A failure on page 1, such as the first load or a refresh, changes nothing:
                // pageNum stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                ActivityTaskManeger.getInstance().closeActivity();
                break;
        }
    }
}
