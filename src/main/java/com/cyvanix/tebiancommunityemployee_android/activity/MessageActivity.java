/*
 * Lists the type 2 notices for the stored user, ten per page, with load-more paging. pageNum is
 * the shared cursor: the load-more listener increments it and calls initHttp, which replaces the
 * list on page 1 and appends on later pages. Result 200 is set as soon as the screen opens.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.NoticeManagementAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.NoticeManagementObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息: the notices sent to the employee app (type 2), page by page. The listed notices count as
 * read, so the screen answers 200 and MineFragment refreshes its unread badge.
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private NoticeManagementAdapter adapter;
    private int pageNum = 1;
    private final int pageSize = 10;

    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        tool_title.setText("消息");
        // Set before anything loads, so leaving at any point still returns 200 to the caller.
        setResult(200);
        adapter = new NoticeManagementAdapter(R.layout.item_notice_management);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request is sent; the failure path takes it
                // back down.
                pageNum++;
                initHttp();
            }
        }, recyclerView);
        initHttp();
    }

    private void initHttp() {
        HttpUtil.noticeList(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), 2, pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // A non-200 code shows the server's msg and leaves the load-more row in whatever
                // state it was in.
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                    return;
                }
                List<NoticeManagementObj.ObjectBean.RecordsBean> records = JSONParser.JSON2Object(result, NoticeManagementObj.class).getObject().getRecords();
                // Page 1 replaces the data, so a fresh load never doubles the rows; later pages
                // append.
                if (pageNum == 1) {
                    adapter.setNewData(records);
                } else {
                    adapter.addData(records);
                }
                // A short page means there is no more data: 10 rows keeps load-more on, while 7
                // rows ends it. A last page of exactly 10 rows triggers one more request, which
                // comes back short and then ends it.
                if (records.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String result) {
                showToast("网络错误");
                // A failed later page is rolled back, and the load-more row offers to ask for it again.
                if (pageNum > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_back) {
            finish();
        }
    }
}
