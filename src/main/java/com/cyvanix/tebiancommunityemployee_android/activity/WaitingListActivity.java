/*
 * Lists the visits waiting for the signed-in user and reloads them on every onResume, so changes
 * made on the detail screen show on return. The adapter and its row binding are built once in
 * init, and loadDateForAppList then replaces the adapter's data. Tapping a row opens
 * SpiritualReassignmentActivity with that row's mealOrderDetailsId. The start-service button in a
 * row opens SpiritualProgressActivity without passing any row data.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.SpiritualProgressActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.SpiritualReassignmentActivity;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.SpiritualReassignmentObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WaitingListObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The meal-order details (心灵关心 visits) waiting for the user. A row opens its detail to change
 * the schedule; 开始服务 opens the progress screen.
 */
@ContentView(R.layout.activity_waiting_list)
public class WaitingListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_waiting)
    private FrameLayout fl_back_waiting;
    @ViewInject(R.id.rv_waiting_list)
    private RecyclerView rv_waiting_list;
    /**
     * Created in init and reused across reloads; each successful response replaces its data.
     */
    private BaseQuickAdapter<SpiritualReassignmentObj.ObjectBean, BaseViewHolder> adapter;

    @Override
    protected void init() {
        fl_back_waiting.setOnClickListener(this);
        adapter = new BaseQuickAdapter<SpiritualReassignmentObj.ObjectBean, BaseViewHolder>(R.layout.waiting_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, SpiritualReassignmentObj.ObjectBean item) {
                // Shows the meal name and code on one line, joined by three spaces.
                helper.setText(R.id.tv_meal_name, item.getMealName() + "   " + item.getCode());
                helper.setText(R.id.tv_door_time, "上门时间：" + item.getDoorTime());
                helper.setText(R.id.tv_meal_address, item.getAdress());
                // Registers tv_start_service as a child view, so taps on it reach the child click
                // listener rather than the row click listener.
                helper.addOnClickListener(R.id.tv_start_service);
            }
        };
        rv_waiting_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_waiting_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mActivity, SpiritualReassignmentActivity.class);
                // Reads the id from the adapter's data at the tapped position.
                intent.putExtra("mealOrderDetailsId", adapter.getData().get(position).getMealOrderDetailsId());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the progress screen with no extras, whichever row was tapped.
                startAty(SpiritualProgressActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init refreshes the list every time the screen comes back to
        // the foreground.
        loadDateForAppList();
    }

    private void loadDateForAppList() {
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user, nothing is requested and no dialog appears.
        if (userLocalObj == null) {
            return;
        }
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.loadDateForAppList(Integer.parseInt(userLocalObj.getUserId()), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    // The response's rows become the whole new data set and replace the earlier
                    // rows.
                    adapter.setNewData(JSONParser.JSON2Object(result, WaitingListObj.class).getRows());
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String error) {
                // A failure only closes the dialog, so the rows loaded earlier stay on screen.
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back_waiting) {
            ActivityTaskManeger.getInstance().closeActivity(mActivity);
        }
    }
}
