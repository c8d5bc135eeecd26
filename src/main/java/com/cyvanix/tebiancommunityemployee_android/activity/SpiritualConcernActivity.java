/*
 * Shows how many visits are pending and links to the full list of them. The count is fetched again
 * in every onResume through the same loadDateForAppList request that WaitingListActivity uses, so
 * coming back from that list refreshes it. Listeners are set once in init. Back closes the screen
 * through ActivityTaskManeger.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WaitingListObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 心灵关心 home (workbench entry "work_spiritual"): how many visits wait for the user, and the way
 * into their list.
 */
@ContentView(R.layout.activity_spiritual_concern)
public class SpiritualConcernActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_spiritual)
    private FrameLayout fl_back_spiritual;
    @ViewInject(R.id.ll_waiting_list)
    private LinearLayout ll_waiting_list;
    @ViewInject(R.id.tv_waiting_count)
    private TextView tv_waiting_count;

    @Override
    protected void init() {
        fl_back_spiritual.setOnClickListener(this);
        ll_waiting_list.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no stored user there are no ids to query, so the count keeps whatever it showed
        // before.
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj == null) {
            return;
        }
        // The user and property ids are stored as strings and parsed to int for the request.
        HttpUtil.loadDateForAppList(Integer.parseInt(userLocalObj.getUserId()), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only code "200" updates the count; other codes and failures leave the previous
                // value and show no message.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    WaitingListObj waitingListObj = JSONParser.JSON2Object(result, WaitingListObj.class);
                    // The count is the number of rows in this response; for example, three rows
                    // show "3".
                    tv_waiting_count.setText(String.valueOf(waitingListObj.getRows().size()));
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
            case R.id.fl_back_spiritual:
                // Closes through the task manager, as the other screens' back buttons do.
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.ll_waiting_list:
                startAty(WaitingListActivity.class);
                break;
        }
    }
}
