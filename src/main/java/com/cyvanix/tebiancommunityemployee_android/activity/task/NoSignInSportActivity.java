/*
 * Shows, as a list, the patrol spots not yet signed in for the patrol whose id arrives as the
 * "patrolDetailsId" extra. init wires the back button and attaches an empty NoSignInSportAdapter
 * to the RecyclerView. It then shows a loading dialog and asks HttpUtil.patrolDetailsNoSignIn for
 * the spots. The dialog is closed on both callbacks, and the adapter is filled only when the
 * response's "code" is "200"; any other code leaves the list empty with no message.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.NoSignInSportAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.NoSignInSportObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The spots of a patrol ("patrolDetailsId") that nobody has signed in.
 */
@ContentView(R.layout.activity_nosign_sport)
public class NoSignInSportActivity extends BaseActivity {
    @ViewInject(R.id.fl_back_nosign)
    private FrameLayout fl_back_nosign;
    @ViewInject(R.id.rv_nosign)
    private RecyclerView rv_nosign;

    @Override
    protected void init() {
        fl_back_nosign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached before the request so the callback only has to hand it the rows;
        // it is final so the anonymous callback can reach it.
        final NoSignInSportAdapter adapter = new NoSignInSportAdapter(R.layout.nosign_sport_item);
        rv_nosign.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_nosign.setAdapter(adapter);
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // A missing extra becomes -1, which is sent to the request unchanged.
        HttpUtil.patrolDetailsNoSignIn(getIntent().getIntExtra("patrolDetailsId", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // Calling equals on the literal means a null code just fails the test instead of
                // throwing.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    adapter.setNewData(JSONParser.JSON2Object(result, NoSignInSportObj.class).getRows());
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
