/*
 * Shows the progress and rating of a rated repair order. The order id ("repairServiceId") and the
 * "userType" extra go to HttpUtil.pingfenDetails, and the resultList inside the response's object
 * fills a MyServiceJinduAdapter02 list. init sets the toolbar, wires back to finish, attaches the
 * empty adapter and then sends the request. On a "200" code the list is refreshed and the
 * empty-state text is shown when it has no entries. Any other code shows the server's "msg" as a
 * toast, and a transport failure does nothing.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.MyServiceJinduAdapter02;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.PingfenXiangqing02Obj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 评价详情：已评价工单（repairServiceId）的进度与评分（pingfenDetails）。
 */
@ContentView(R.layout.activity_repair_text_list)
public class PingfenActivity extends BaseActivity {
    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.tool_right)
    private LinearLayout tool_right;
    @ViewInject(R.id.rv_text_list)
    private RecyclerView rv_text_list;
    @ViewInject(R.id.tv_list_empty)
    private TextView tv_list_empty;

    @Override
    protected void init() {
        tool_title.setText("评价详情");
        // The activity_repair_text_list layout is also used by TaskHelpActivity, and its right
        // toolbar action is hidden on this screen.
        tool_right.setVisibility(View.GONE);
        tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final MyServiceJinduAdapter02 adapter = new MyServiceJinduAdapter02(R.layout.item_service_jindu);
        rv_text_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_text_list.setAdapter(adapter);
        // Both extras default to -1 when absent and are sent as they are.
        HttpUtil.pingfenDetails(getIntent().getIntExtra("repairServiceId", -1), getIntent().getIntExtra("userType", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    PingfenXiangqing02Obj obj = JSONParser.JSON2Object(json, PingfenXiangqing02Obj.class);
                    adapter.setNewData(obj.getObject().getResultList());
                    // The empty check reads the adapter's data after setNewData, so it reflects
                    // what the list actually holds.
                    tv_list_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
