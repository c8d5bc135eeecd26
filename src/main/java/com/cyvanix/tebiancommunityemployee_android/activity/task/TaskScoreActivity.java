/*
 * Rates an order by ticking score items. The items for the "PingFeng_Cood" and "TASK_CATEGORY_ID"
 * extras are fetched with HttpUtil.taskScoreItems into a TaskScoreAdapter, and each tap flips an
 * item's select flag. submit() posts the ticked ids, "TASK_ID", "TASK_COOD" and the remark through
 * HttpUtil.taskScore. The selection lives in the item beans, so submit() reads it straight from
 * the adapter's data. A "200" answer to submit shows a toast and finishes; other codes show "msg".
 * RePairsServiceTaskScoreActivity extends this class without changes.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.TaskScoreAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskScoreObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 工单评分：按工单类别（TASK_CATEGORY_ID、PingFeng_Cood）列出评分项（taskScoreItems），勾选后提交（taskScore）。
 */
@ContentView(R.layout.activity_task_score)
public class TaskScoreActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.rv_score)
    private RecyclerView rv_score;
    @ViewInject(R.id.et_score_remark)
    private EditText et_score_remark;
    @ViewInject(R.id.tv_score_submit)
    private TextView tv_score_submit;
    /**
     * Created in init before any request, so the item listener and submit() can always reach it.
     */
    private TaskScoreAdapter adapter;

    @Override
    protected void init() {
        tool_title.setText("工单评分");
        tool_back.setOnClickListener(this);
        tv_score_submit.setOnClickListener(this);
        adapter = new TaskScoreAdapter(R.layout.activity_task_score_item01);
        rv_score.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_score.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The bean carries the selection, so toggling it and redrawing only that row keeps
                // the screen in step with what submit() sends.
                TaskScoreObj.ObjectBean.DetailsBean item = adapter.getData().get(position);
                item.setSelect(!item.isSelect());
                adapter.notifyItemChanged(position);
            }
        });
        HttpUtil.taskScoreItems(getIntent().getStringExtra("PingFeng_Cood"), getIntent().getIntExtra("TASK_CATEGORY_ID", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    // A non-200 code leaves the list empty, and submit() then reports that no item
                    // is chosen.
                    adapter.setNewData(JSONParser.JSON2Object(json, TaskScoreObj.class).getObject().getDetails());
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                finish();
                break;
            case R.id.tv_score_submit:
                submit();
                break;
        }
    }

    private void submit() {
        StringBuilder ids = new StringBuilder();
        for (TaskScoreObj.ObjectBean.DetailsBean item : adapter.getData()) {
            if (item.isSelect()) {
                // Ticked ids are joined with a trailing comma; for example, ticking ids 4 and 11
                // gives "4,11,".
                ids.append(item.getId()).append(",");
            }
        }
        // An empty builder means nothing was ticked, which includes a list that never loaded.
        if (ids.length() == 0) {
            showToast("请选择评分项");
            return;
        }
        HttpUtil.taskScore(getIntent().getIntExtra("TASK_ID", -1), getIntent().getStringExtra("TASK_COOD"), ids.toString(),
                et_score_remark.getText().toString().trim(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            showToast("评分成功");
                            finish();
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
