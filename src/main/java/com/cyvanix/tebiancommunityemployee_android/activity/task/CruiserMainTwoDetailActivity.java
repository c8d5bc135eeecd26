/*
 * Shows the details of one patrol order. On start it wires the two clickable views, then, if a
 * local user exists, fetches the order named by the "patrolDetailsId" intent extra and fills the
 * header fields and a list of patrol spots. The loaded order is kept in the object field. The
 * not-signed-in row reads that field to choose between showing a toast and opening
 * NoSignInSportActivity.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.CruiserMainTwoDetailAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserTwoDetailObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cruiser_twodetail)
public class CruiserMainTwoDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_maintwo)
    private FrameLayout fl_back_maintwo;
    @ViewInject(R.id.tv_patrolname)
    private TextView tv_patrolname;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.tv_patroltime)
    private TextView tv_patroltime;
    @ViewInject(R.id.tv_patrolsituation)
    private TextView tv_patrolsituation;
    @ViewInject(R.id.tv_onsignincount)
    private TextView tv_onsignincount;
    @ViewInject(R.id.rv_xunluo)
    private RecyclerView rv_xunluo;
    @ViewInject(R.id.rl_nosign_cruiser)
    private RelativeLayout rl_nosign_cruiser;
    private UserLocalObj userLocalObj;

    @Override
    protected void init() {
        // Listeners are set before the request, so a tap on the not-signed-in row during loading
        // finds a null object and does nothing.
        initData();
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            patroldetailsLoadDateFortwodetailApp();
        }
    }

    /**
     * Set only by a reply with code "200". It stays null while loading, after a failure and after
     * any other code, and onClick checks for that.
     */
    private CruiserTwoDetailObj.ObjectBean object;

    private void patroldetailsLoadDateFortwodetailApp() {
        // Both callback paths close this dialog: success whatever the code, and failure.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The user id must be numeric text, since Integer.parseInt throws otherwise; a missing
        // "patrolDetailsId" extra is sent as -1.
        HttpUtil.loadDateForApp(Integer.parseInt(userLocalObj.getUserId()), getIntent().getIntExtra("patrolDetailsId", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("patroldetailsLoad", result);
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    CruiserTwoDetailObj cruiserTwoDetailObj = JSONParser.JSON2Object(result, CruiserTwoDetailObj.class);
                    object = cruiserTwoDetailObj.getObject();
                    tv_patrolname.setText(object.getPatrolName());
                    // Only statuses 4 and 5 get a label; any other value leaves the status view
                    // with the text it already had.
                    if (object.getStatus() == 4) {
                        tv_status.setText("巡逻中");
                    } else if (object.getStatus() == 5) {
                        tv_status.setText("巡逻完成");
                    }
                    tv_code.setText(object.getCode());
                    tv_patroltime.setText(object.getPatrolTime());
                    tv_patrolsituation.setText(object.getPatrolSituation());
                    // The same count decides, in onClick, whether tapping the not-signed-in row
                    // opens a list or shows a toast.
                    tv_onsignincount.setText(String.valueOf(object.getNoSignInCount()));

                    List<CruiserTwoDetailObj.ObjectBean.SpotDetailsInOrdersBean> spotDetailsInOrders = object.getSpotDetailsInOrders();

                    // The adapter takes the spot count at construction and receives the spots
                    // themselves through setNewData once it is attached.
                    CruiserMainTwoDetailAdapter cruiserMainTwoDetailAdapter = new CruiserMainTwoDetailAdapter(R.layout.cruisermain_view_detail_item, spotDetailsInOrders.size(), mActivity);
                    rv_xunluo.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_xunluo.setAdapter(cruiserMainTwoDetailAdapter);
                    cruiserMainTwoDetailAdapter.setNewData(spotDetailsInOrders);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }


    private void initData() {
        fl_back_maintwo.setOnClickListener(this);
        rl_nosign_cruiser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_maintwo:
                finish();
                break;
            case R.id.rl_nosign_cruiser:
                // 详情尚未加载成功
                if (object == null) {
                    break;
                }
                // A count of 0 shows a toast instead of opening an empty list.
                if (object.getNoSignInCount() == 0) {
                    showToast("暂无未签到巡逻点");
                } else {
                    Intent intent = new Intent(mActivity, NoSignInSportActivity.class);
                    // The id comes from the loaded order, not from this screen's intent, so the
                    // next screen gets the id the server returned.
                    intent.putExtra("patrolDetailsId", object.getPatrolDetailsId());
                    startActivity(intent);
                }
                break;
        }
    }
}
