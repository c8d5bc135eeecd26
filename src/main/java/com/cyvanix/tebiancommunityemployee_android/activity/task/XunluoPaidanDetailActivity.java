/*
 * Shows a patrol order's detail and lets the operator dispatch it. init wires the back and bottom
 * buttons and lets initButton set the bottom button's label. It then loads the detail through
 * loadDateForApp, but only if a stored user object exists; the reply fills the header fields and a
 * list of spots. Tapping the bottom button calls onSure, which by default opens a date-time
 * picker. Picking a time starts CruiserPaidanActivity with the formatted time and the order id,
 * then closes this screen. Subclasses change the button through initButton and onSure, and tv_sure
 * and userLocalObj are protected for their use.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.CruiserMainTwoDetailAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserTwoDetailObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The operator's view of one patrol ("id"): its spots and executors. "派单" ("改派" with the
 * "gaipai" extra) asks for the patrol time, then opens CruiserPaidanActivity with it; with
 * "daixun" (every executor has accepted) there is nothing to do but wait.
 */
@ContentView(R.layout.activity_xunluo_paidan_detail)
public class XunluoPaidanDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed directly by the server's status code 1..5; slot 0 is an empty placeholder so that no
     * offset is needed.
     */
    private static final String[] STATUS = {"", "待派单", "待接单", "待巡", "巡逻中", "巡逻完成"};
    @ViewInject(R.id.fl_back_xunluo_paidan_detail)
    private FrameLayout fl_back_xunluo_paidan_detail;
    @ViewInject(R.id.tv_sure)
    protected TextView tv_sure;
    @ViewInject(R.id.tv_patrolname)
    private TextView tv_patrolname;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.tv_patroltime)
    private TextView tv_patroltime;
    @ViewInject(R.id.tv_executorcount)
    private TextView tv_executorcount;
    @ViewInject(R.id.rv_xunluo_detail)
    private RecyclerView rv_xunluo_detail;
    /**
     * Shared with XunluoPaidanDetail02Activity, whose accept request reads the user id from it.
     */
    protected UserLocalObj userLocalObj;
    private TimePickerView pvTime;

    @Override
    protected void init() {
        fl_back_xunluo_paidan_detail.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // initButton runs before userLocalObj is loaded, so an override there can only rely on
        // intent extras.
        initButton();
        userLocalObj = ConstantParser.getUserLocalObj();
        // Without a stored user no request is sent, and the screen keeps only what initButton set.
        if (userLocalObj != null) {
            loadDateForApp();
        }
    }

    /** The bottom button; the executor's view (XunluoPaidanDetail02Activity) has its own. */
    protected void initButton() {
        // Shows the count from the intent at once (0 if the extra is missing); a successful load
        // overwrites it with the server's value.
        tv_executorcount.setText(String.valueOf(getIntent().getIntExtra("executorCount", 0)));
        // "daixun" is checked first, so when both extras are present the button is hidden rather
        // than labelled 改派.
        if (getIntent().getStringExtra("daixun") != null) {
            tv_sure.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("gaipai") != null) {
            tv_sure.setText("改派");
        } else {
            tv_sure.setText("派单");
        }
    }

    protected void onSure() {
        showTimePicker();
    }

    private void loadDateForApp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.loadDateForApp(Integer.parseInt(userLocalObj.getUserId()), getIntent().getIntExtra("id", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    CruiserTwoDetailObj.ObjectBean object = JSONParser.JSON2Object(result, CruiserTwoDetailObj.class).getObject();
                    tv_patrolname.setText(object.getPatrolName());
                    // Codes outside 1..5 show an empty label instead of indexing past the array;
                    // for example, status 3 shows STATUS[3].
                    tv_status.setText(object.getStatus() >= 1 && object.getStatus() <= 5 ? STATUS[object.getStatus()] : "");
                    tv_code.setText(object.getCode());
                    tv_patroltime.setText(object.getPatrolTime());
                    tv_executorcount.setText(String.valueOf(object.getExecutorCount()));
                    // The spot count is passed in separately so that each row can label itself as
                    // "position/count", for example "2/5".
                    CruiserMainTwoDetailAdapter adapter = new CruiserMainTwoDetailAdapter(R.layout.cruisermain_view_detail_item, object.getSpotDetailsInOrders().size(), mActivity);
                    rv_xunluo_detail.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_xunluo_detail.setAdapter(adapter);
                    adapter.setNewData(object.getSpotDetailsInOrders());
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    private void showTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The range's lower end is the current moment and this is its fixed upper end, so a past
        // time cannot be picked.
        endDate.set(2069, 2, 28, 12, 50, 59);
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Intent intent = new Intent(mActivity, CruiserPaidanActivity.class);
                // A fixed locale keeps the formatted text the same whatever the device's locale
                // is.
                intent.putExtra("nextTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
                // The order id from "id" is forwarded under the key "mealOrderDetailsId".
                intent.putExtra("mealOrderDetailsId", getIntent().getIntExtra("id", -1));
                startActivity(intent);
                // This screen finishes after starting the dispatch screen, so pressing back there
                // does not return here.
                finish();
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .build();
        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_xunluo_paidan_detail:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_sure:
                // The tap goes through onSure so that a subclass decides what the bottom button
                // does.
                onSure();
                break;
        }
    }
}
