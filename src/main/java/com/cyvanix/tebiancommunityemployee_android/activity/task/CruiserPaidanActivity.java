/*
 * Collects patrol spots for one dispatch and submits them. The add row opens XunLuoDianActivity
 * for a result. onActivityResult replaces spots with the returned "flist" and shows it, so spots
 * is the one list behind both the screen and the request. The confirm button refuses an empty
 * list. paidan then joins the spot ids with commas and calls patrolDetailsPaidan with the user id,
 * the order id and the time, finishing only on code "200".
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.XunLuoDianObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches a patrol ("mealOrderDetailsId") for the time "nextTime": the spots are picked in
 * XunLuoDianActivity (result 2, "flist"), "确定" sends them (patrolDetailsPaidan).
 */
@ContentView(R.layout.activity_cruiser_paidan)
public class CruiserPaidanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to tell the spot picker's result apart.
     */
    private static final int XUNLUODIAN = 1;
    @ViewInject(R.id.fl_back_cruiser_paidan)
    private FrameLayout fl_back_cruiser_paidan;
    @ViewInject(R.id.tv_next_time)
    private TextView tv_next_time;
    @ViewInject(R.id.rl_tianjia_xunluodian)
    private RelativeLayout rl_tianjia_xunluodian;
    @ViewInject(R.id.rv_xunluo_dian)
    private RecyclerView rv_xunluo_dian;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    /**
     * Starts as an empty list rather than null, so the isEmpty check on confirm works before any
     * pick.
     */
    private List<XunLuoDianObj.ObjectBean.RecordsBean> spots = new ArrayList<>();
    private BaseQuickAdapter<XunLuoDianObj.ObjectBean.RecordsBean, BaseViewHolder> adapter;

    @Override
    protected void init() {
        fl_back_cruiser_paidan.setOnClickListener(this);
        rl_tianjia_xunluodian.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_next_time.setText(getIntent().getStringExtra("nextTime"));
        adapter = new BaseQuickAdapter<XunLuoDianObj.ObjectBean.RecordsBean, BaseViewHolder>(R.layout.nosign_sport_item) {
            @Override
            protected void convert(BaseViewHolder helper, XunLuoDianObj.ObjectBean.RecordsBean item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_code, "二维码编号：" + item.getCode());
            }
        };
        rv_xunluo_dian.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_xunluo_dian.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with data is taken; any other return keeps the spots already chosen.
        if (requestCode == XUNLUODIAN && resultCode == 2 && data != null) {
            // The list is replaced, not added to: picking twice keeps only the second selection.
            spots = (List<XunLuoDianObj.ObjectBean.RecordsBean>) data.getSerializableExtra("flist");
            adapter.setNewData(spots);
        }
    }

    private void paidan() {
        StringBuilder spotIds = new StringBuilder();
        for (XunLuoDianObj.ObjectBean.RecordsBean spot : spots) {
            // A comma is added only once something is already written, e.g. ids 5, 8 and 12 become
            // "5,8,12" with no leading or trailing comma.
            spotIds.append(spotIds.length() > 0 ? "," : "").append(spot.getId());
        }
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The same "nextTime" string shown at the top is sent as the time; a missing
        // "mealOrderDetailsId" goes out as -1.
        HttpUtil.patrolDetailsPaidan(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), getIntent().getIntExtra("mealOrderDetailsId", -1),
                getIntent().getStringExtra("nextTime"), spotIds.toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        // The server's msg is shown for any code, but the screen ends only on
                        // "200", so a rejected dispatch keeps the list for another try.
                        showToast(JSONParser.getStringFromJsonString("msg", result));
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            finish();
                        }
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
            case R.id.fl_back_cruiser_paidan:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.rl_tianjia_xunluodian:
                startActivityForResult(new Intent(mActivity, XunLuoDianActivity.class), XUNLUODIAN);
                break;
            case R.id.tv_sure:
                if (spots.isEmpty()) {
                    showToast("请选择巡逻点");
                } else {
                    paidan();
                }
                break;
        }
    }
}
