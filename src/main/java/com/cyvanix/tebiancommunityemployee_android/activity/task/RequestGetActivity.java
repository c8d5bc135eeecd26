/*
 * Builds and sends a warehouse request. ShelveFragment holds the chosen goods and OrtherFragment a
 * free-text note, and both report to this activity through their listener interfaces. init reads
 * the signed-in user, takes the "gods" list passed in, and adds both fragments with commitNow.
 * onStart then feeds the passed goods into ShelveFragment once. Each goods update from
 * ShelveFragment is kept in goods and each note update in content. When ShelveFragment sends
 * SUBMIT instead, submit() posts both with the user's property and user ids and closes the screen
 * on a "200" code.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.fragment.OrtherFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.ShelveFragment;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A warehouse request: the goods with their counts (ShelveFragment, started with the goods
 * WareHouse05Fragment passes as "gods") and a free-text note (OrtherFragment). ShelveFragment's
 * submit button sends the request.
 */
@ContentView(R.layout.activity_request_get)
public class RequestGetActivity extends BaseActivity implements View.OnClickListener,
        ShelveFragment.FragmentListener, OrtherFragment.FragmentOrtherListener {
    /** What ShelveFragment's submit button sends to the host. */
    private static final String SUBMIT = "数据来源于fragment：）";

    @ViewInject(R.id.fl_back_request)
    private FrameLayout fl_back_request;
    private ShelveFragment shelveFragment;
    /**
     * The goods passed in by the caller; null when the extra is absent, and then nothing is
     * pre-filled.
     */
    private ArrayList<WareHouseObj.ObjectBean.RecordsBean> gods;
    /**
     * Set after the first hand-over, so a later onStart, such as on returning to this screen, does
     * not pass the same goods again.
     */
    private boolean godsShown = false;
    /**
     * The latest goods text reported by ShelveFragment. It stays empty until the fragment reports,
     * and submit() treats empty as nothing chosen.
     */
    private String goods = "";
    /**
     * The latest note from OrtherFragment; it is sent as an empty string if no note was ever
     * reported.
     */
    private String content = "";
    private UserLocalObj userLocalObj;

    @Override
    protected void init() {
        userLocalObj = ConstantParser.getUserLocalObj();
        // Unchecked cast: the extra is expected to hold an ArrayList of RecordsBean put in as a
        // Serializable.
        gods = (ArrayList<WareHouseObj.ObjectBean.RecordsBean>) getIntent().getSerializableExtra("gods");
        fl_back_request.setOnClickListener(this);
        shelveFragment = new ShelveFragment();
        // commitNow adds both fragments synchronously, so shelveFragment is attached before
        // onStart hands it the goods.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_request_orther, new OrtherFragment())
                .add(R.id.fl_request_shelve, shelveFragment)
                .commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on. The goods chosen before come to it the way the
        // goods picker's answer does.
        if (!godsShown && gods != null) {
            godsShown = true;
            Intent data = new Intent();
            data.putExtra("flist", gods);
            // The two codes and the "flist" key have to stay in step with what ShelveFragment's
            // onActivityResult reads.
            shelveFragment.onActivityResult(2021, 2, data);
        }
    }

    @Override
    public void onFragment(Object obj) {
        // ShelveFragment uses one callback both for goods updates and for its submit button. Only
        // an object equal to SUBMIT sends the request; anything else replaces goods with its
        // string form.
        if (SUBMIT.equals(obj)) {
            submit();
        } else {
            goods = String.valueOf(obj);
        }
    }

    @Override
    public void onFragmentOrther(Object content) {
        this.content = String.valueOf(content);
    }

    private void submit() {
        // goods is filled only by onFragment, so this blocks submitting before ShelveFragment has
        // reported any goods.
        if (goods.isEmpty()) {
            showToast("请先添加领取物品");
            return;
        }
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The stored property and user ids are strings parsed to int here; a non-numeric value
        // throws NumberFormatException.
        HttpUtil.wareHouseAddApplication(Integer.parseInt(userLocalObj.getPropertyId()), Integer.parseInt(userLocalObj.getUserId()),
                goods, content, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                            showToast("申请成功");
                            // The screen closes only on a "200" code; any other code leaves it
                            // open and shows the server's message.
                            finish();
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", result));
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        showToast("申请失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_request:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
        }
    }
}
