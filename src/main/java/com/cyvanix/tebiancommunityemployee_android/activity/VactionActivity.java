/*
 * Lists vacation requests under three tabs: 1 for requests to review, 2 for reviewed ones, and 3
 * for the user's own. vacationList records the tab and updates the tab highlights, then fetches
 * the first page of 20 rows. It builds a fresh adapter whose class depends on the tab, because
 * each tab's response parses into a different bean. Every adapter gets a click listener that reads
 * the row's vacationId and opens VactionAgreeDetailActivity. The type button only shows
 * VactionTypeDialog and does not change the list.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.VactionOne02Adapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.VactionOne03Adapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.VactionOrderListAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionOrderListObj;
import com.cyvanix.tebiancommunityemployee_android.bean.VactionTwofgObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.VactionTypeDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 请假审批 (workbench entry "work_vacation"): requests to review (type 1), reviewed (2) and the
 * user's own (3); a row opens its review chain.
 */
@ContentView(R.layout.activity_vaction)
public class VactionActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_vaction)
    private FrameLayout fl_back_vaction;
    @ViewInject(R.id.tv_vaction_wait)
    private TextView tv_vaction_wait;
    @ViewInject(R.id.tv_vaction_done)
    private TextView tv_vaction_done;
    @ViewInject(R.id.tv_vaction_mine)
    private TextView tv_vaction_mine;
    @ViewInject(R.id.tv_vaction_type)
    private TextView tv_vaction_type;
    @ViewInject(R.id.rv_vaction)
    private RecyclerView rv_vaction;
    /**
     * Holds the current tab, which every vacationList call sets; it is 1 until a tab is chosen.
     */
    private int type = 1;

    @Override
    protected void init() {
        fl_back_vaction.setOnClickListener(this);
        tv_vaction_wait.setOnClickListener(this);
        tv_vaction_done.setOnClickListener(this);
        tv_vaction_mine.setOnClickListener(this);
        tv_vaction_type.setOnClickListener(this);
        rv_vaction.setLayoutManager(new LinearLayoutManager(mActivity));
        vacationList(1);
    }

    private void vacationList(final int type) {
        // Stores and highlights the tab before the user check, so the tab changes even when no
        // request is sent.
        this.type = type;
        tv_vaction_wait.setSelected(type == 1);
        tv_vaction_done.setSelected(type == 2);
        tv_vaction_mine.setSelected(type == 3);
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj == null) {
            return;
        }
        // The loading dialog is closed in both the success and the failure callback.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Always requests page 1 with 20 rows.
        HttpUtil.vacationList(1, 20, Integer.parseInt(userLocalObj.getUserId()), type, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // A non-200 code shows the server's msg and keeps the adapter that was already
                // set.
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                    return;
                }
                // A new adapter on each load replaces the old one whole, so switching tabs never
                // mixes row types.
                BaseQuickAdapter adapter;
                if (type == 1) {
                    // The type 1 and type 2 adapters take their records in the constructor.
                    adapter = new VactionOne02Adapter(JSONParser.JSON2Object(result, VactionOneObj.class).getObject().getRecords());
                } else if (type == 2) {
                    adapter = new VactionOne03Adapter(JSONParser.JSON2Object(result, VactionTwofgObj.class).getObject().getRecords());
                } else {
                    // The type 3 adapter is built from a layout id and receives its records
                    // through setNewData.
                    adapter = new VactionOrderListAdapter(R.layout.vaction_order_list_item);
                    adapter.setNewData(JSONParser.JSON2Object(result, VactionOrderListObj.class).getObject().getRecords());
                }
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        Object item = baseQuickAdapter.getData().get(position);
                        // Rows that are VactionOneObj records read their id from that class; every
                        // other row is read as a VactionOrderListObj record.
                        int vacationId = item instanceof VactionOneObj.ObjectBean.RecordsBean ? ((VactionOneObj.ObjectBean.RecordsBean) item).getVacationId()
                                : ((VactionOrderListObj.ObjectBean.RecordsBean) item).getVacationId();
                        Intent intent = new Intent(mActivity, VactionAgreeDetailActivity.class);
                        // The detail screen reads this value as an int extra named vacationId.
                        intent.putExtra("vacationId", vacationId);
                        startActivity(intent);
                    }
                });
                rv_vaction.setAdapter(adapter);
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_vaction:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_vaction_wait:
                vacationList(1);
                break;
            case R.id.tv_vaction_done:
                vacationList(2);
                break;
            case R.id.tv_vaction_mine:
                vacationList(3);
                break;
            case R.id.tv_vaction_type:
                // Only shows the dialog; the current tab and list stay as they are.
                new VactionTypeDialog(mActivity, R.style.Dialog_Msg_two).show();
                break;
        }
    }
}
