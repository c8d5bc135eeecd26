/*
 * Lists the services the stored user published, ten per page, and opens the sign-up list for a
 * tapped row. pageNum is the paging cursor shared by the load-more listener and initHttp. Page 1
 * replaces the rows, later pages append, and a page shorter than pageSize ends load-more. Each row
 * shows its title, creation date and sign-up count.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.MyIssueObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的发布: the services the user published, page by page; a row opens its sign-up list
 * (MingdanActivity with "id").
 */
@ContentView(R.layout.activity_my_issue)
public class MyIssueActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<MyIssueObj.ObjectBean.RecordsBean, BaseViewHolder> adapter;
    private int pageNum = 1;
    private final int pageSize = 10;

    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        tool_title.setText("我的发布");
        adapter = new BaseQuickAdapter<MyIssueObj.ObjectBean.RecordsBean, BaseViewHolder>(R.layout.item_my_issue) {
            @Override
            protected void convert(BaseViewHolder helper, MyIssueObj.ObjectBean.RecordsBean item) {
                helper.setText(R.id.issue_title, item.getTitle());
                helper.setText(R.id.issue_date, item.getCreateDate());
                // The count sits inside a sentence, so 5 shows as 已报名5人.
                helper.setText(R.id.issue_count, "已报名" + item.getSignUpCount() + "人");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, MingdanActivity.class);
                // Uses the outer field through MyIssueActivity.this, since the listener's
                // parameter has the same name and hides it; getItem(position) gives the tapped
                // row.
                intent.putExtra("id", MyIssueActivity.this.adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request is sent.
                pageNum++;
                initHttp();
            }
        }, recyclerView);
        initHttp();
    }

    private void initHttp() {
        // Uses the stored user's id; getUserLocalObj() is used without a null check, so a user
        // record must exist when this screen opens.
        HttpUtil.myIssueList(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                    return;
                }
                List<MyIssueObj.ObjectBean.RecordsBean> records = JSONParser.JSON2Object(result, MyIssueObj.class).getObject().getRecords();
                // Page 1 replaces the data, so a fresh load never doubles the rows; later pages
                // append.
                if (pageNum == 1) {
                    adapter.setNewData(records);
                } else {
                    adapter.addData(records);
                }
                // A page of fewer than 10 rows ends load-more; a full page keeps it on for the
                // next request.
                if (records.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String result) {
                showToast("网络错误");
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
