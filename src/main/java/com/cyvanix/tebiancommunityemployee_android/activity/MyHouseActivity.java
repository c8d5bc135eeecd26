/*
 * Lets the user pick a house: it lists every house of the stored user's property and returns the
 * tapped one to the caller. The adapter is built and the click listener attached before the
 * request, so a click always reads from the list the request filled in. With no stored user the
 * list stays empty and only the back button does anything.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.MyHouseObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择房屋（新增设备的所在地）：点一行以 RESULT_OK 返回 buildName、buildId、floor、houseName、housingId。
 */
@ContentView(R.layout.activity_my_house)
public class MyHouseActivity extends BaseActivity {

    @ViewInject(R.id.tool_back)
    View tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.rv_my_house)
    RecyclerView rv_my_house;

    @Override
    protected void init() {
        tool_title.setText("选择房屋");
        tool_back.setOnClickListener(v -> finish());
        rv_my_house.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the click listener below can read this adapter's data.
        final BaseQuickAdapter<MyHouseObj.RowsBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<MyHouseObj.RowsBean, BaseViewHolder>(R.layout.dailog_task_select_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, MyHouseObj.RowsBean item) {
                        // A row reads building name, then floor followed by 层, then house name,
                        // with nothing between them; building A, floor 3 and house 301 show as
                        // A3层301.
                        helper.setText(R.id.tv_task_select_name, item.getBuildName() + item.getFloor() + "层" + item.getHouseName());
                        // The item layout's check mark is set to gone, because tapping a row
                        // returns at once.
                        helper.setGone(R.id.tv_task_select_check, false);
                    }
                };
        rv_my_house.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                MyHouseObj.RowsBean house = adapter.getData().get(position);
                Intent data = new Intent();
                data.putExtra("buildName", house.getBuildName());
                data.putExtra("buildId", house.getBuildId());
                data.putExtra("floor", house.getFloor());
                data.putExtra("houseName", house.getHouseName());
                data.putExtra("housingId", house.getHousingId());
                // Returns RESULT_OK with all five values, which the caller reads back by these
                // keys.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // Without a stored user no request is made and no loading dialog appears.
        if (userLocalObj == null) {
            return;
        }
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The property id is parsed from its stored string; a non-numeric value throws before the
        // request is sent.
        HttpUtil.loadMyHouse(Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // Only code 200 fills the list. Other codes show the server's msg, and a network
                // failure only closes the dialog.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    adapter.setNewData(JSONParser.JSON2Object(result, MyHouseObj.class).getRows());
                } else {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
