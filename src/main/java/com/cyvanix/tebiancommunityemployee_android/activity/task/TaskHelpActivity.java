/*
 * Lists name-and-content rows in the shared text-list layout, under the heading from the "title"
 * extra; by default the rows are the repair price list for the "buildingId" extra. init sets the
 * heading from title(), wires back, and calls load() with one callback. On a "200" code showRows()
 * builds the adapter and fills the list; otherwise the server's "msg" is shown. A subclass can
 * override title() and load() to reuse the same display for another request whose response also
 * parses as TaskHelpObj.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskHelpObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 维修报价表：楼栋（buildingId）的维修项目与价格，标题取 "title"。
 */
@ContentView(R.layout.activity_repair_text_list)
public class TaskHelpActivity extends BaseActivity {
    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.rv_text_list)
    private RecyclerView rv_text_list;
    @ViewInject(R.id.tv_list_empty)
    private TextView tv_list_empty;

    @Override
    protected void init() {
        tool_title.setText(title());
        tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load(new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    showRows(JSONParser.JSON2Object(json, TaskHelpObj.class));
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    protected String title() {
        // getStringExtra returns null when the extra is absent.
        return getIntent().getStringExtra("title");
    }

    /** Asks for the rows; 核查标准 asks for its own. */
    protected void load(HttpCallBack callBack) {
        // A missing buildingId becomes 0 here, not the -1 default used by the other screens in
        // this package.
        HttpUtil.repairPriceList(getIntent().getIntExtra("buildingId", 0), callBack);
    }

    private void showRows(TaskHelpObj obj) {
        // A new adapter is built for each successful response, so loading again replaces the whole
        // list instead of appending to it.
        BaseQuickAdapter<TaskHelpObj.RowsBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<TaskHelpObj.RowsBean, BaseViewHolder>(R.layout.item_task_service_record) {
                    @Override
                    protected void convert(BaseViewHolder helper, TaskHelpObj.RowsBean item) {
                        // Each row's name fills the tv_createdate slot and its content fills the
                        // tv_complaintremark slot of the item_task_service_record layout.
                        helper.setText(R.id.tv_createdate, item.getName());
                        helper.setText(R.id.tv_complaintremark, item.getContent());
                    }
                };
        rv_text_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_text_list.setAdapter(adapter);
        adapter.setNewData(obj.getRows());
        // A null row list and an empty one both show the placeholder.
        tv_list_empty.setVisibility(obj.getRows() == null || obj.getRows().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
