/*
 * Shows the patrol spots of the user's property as a checkbox list and returns the checked ones to
 * the calling screen. On start, if a local user exists, one request loads the spots, builds the
 * adapter and keeps the "已选" count in step with each tap. Confirming with at least one checked
 * spot sends them back as "flist" with result code 2. Confirming with none leaves the screen open.
 * Back closes it through ActivityTaskManeger rather than finish().
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.XunLuoDianAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.XunLuoDianObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xunluodian)
public class XunLuoDianActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_xunluo)
    private FrameLayout fl_back_xunluo;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.tv_door_time_detail)
    private TextView tv_door_time_detail;
    @ViewInject(R.id.rv_xunluodian_order)
    private RecyclerView rv_xunluodian_order;
    /**
     * Spots from the last successful load. Checked adapter positions index into this list.
     */
    private List<XunLuoDianObj.ObjectBean.RecordsBean> records;
    /**
     * Stays null until the load succeeds, which is what the confirm guard checks.
     */
    private XunLuoDianAdapter xunLuoDianAdapter;
    private UserLocalObj userLocalObj;
    private List<XunLuoDianObj.ObjectBean.RecordsBean> lists;
    private XunLuoDianObj.ObjectBean.RecordsBean recordsBean;

    @Override
    protected void init() {
        initData();
        userLocalObj = ConstantParser.getUserLocalObj();
        // Without a local user no request is made, so the list stays empty and confirm does
        // nothing.
        if (userLocalObj != null) {
            patrolSpot();
        }
    }
    private void patrolSpot() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The property id must parse as an int, otherwise this throws before the request is sent.
        // The other arguments are fixed at 1 and 10.
        HttpUtil.patrolSpot(1, 10,Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("patrolSpot",result);
                // With a non-200 code nothing is built, and the adapter stays null.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    XunLuoDianObj xunLuoDianObj = JSONParser.JSON2Object(result, XunLuoDianObj.class);
                    XunLuoDianObj.ObjectBean object = xunLuoDianObj.getObject();
                    records = object.getRecords();
                    // The adapter is given the record count along with the row layout and
                    // activity.
                    xunLuoDianAdapter = new XunLuoDianAdapter(R.layout.activity_xunluodian_item,mActivity,records.size());
                    rv_xunluodian_order.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_xunluodian_order.setAdapter(xunLuoDianAdapter);
                    xunLuoDianAdapter.setNewData(records);
                    xunLuoDianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The count is re-read from the adapter after each tap. For example,
                            // two checked spots show "已选：2".
                            xunLuoDianAdapter.AllLesel(position);
                            List<Integer> allCheckPosition = xunLuoDianAdapter.getAllCheckPosition();
                            tv_door_time_detail.setText("已选："+allCheckPosition.size());
                        }
                    });
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    private void initData() {
        fl_back_xunluo.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_xunluo:
                // The back button closes through ActivityTaskManeger instead of calling finish()
                // directly.
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_sure:
                // Until the spot list has loaded there is nothing to pick.
                if (xunLuoDianAdapter == null) {
                    break;
                }
                List<Integer> allCheckPosition = xunLuoDianAdapter.getAllCheckPosition();
                if(allCheckPosition.size()>0){
                    lists = new ArrayList<>();
                    StringBuilder stringBuilder=new StringBuilder();
                    // Rows are collected in the order the adapter reports checked positions. For
                    // example, positions [1, 3] return the second and fourth spots.
                    for (int i = 0; i < allCheckPosition.size(); i++) {
                        int i1 = allCheckPosition.get(i);
                        stringBuilder.append(records.get(i1).getName()+",");
                        recordsBean = records.get(i1);
                        lists.add(recordsBean);
                    }

                    //通过intent将flist对象传递回第一个activity
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("flist", (Serializable) lists);
                    intent.putExtras(bundle);
                    // Result code 2 with the "flist" extra is what the caller receives. An empty
                    // selection skips this and leaves the screen open.
                    setResult(2, intent);
                    finish();
                }
                break;
        }
    }
}
