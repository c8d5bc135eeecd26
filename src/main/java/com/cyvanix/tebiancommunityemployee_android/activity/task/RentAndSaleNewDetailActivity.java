/*
 * Shows one rental or sale listing read with HttpUtil.lookRoomDetails from the "type" and
 * "detailsId" extras. It is also the base of the 车位 and 商铺 screens, which only override title().
 * init sets the title, shows a loading dialog and sends the request, and the dialog is closed on
 * success and failure alike. On a "200" code the "object" member is parsed again with Gson and
 * five of its fields fill the text views; any other code shows "msg". The back button closes the
 * screen through ActivityTaskManeger instead of finish().
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The 房屋 listing ("type", "detailsId") of a house-viewing appointment.
 */
@ContentView(R.layout.activity_rent_detail)
public class RentAndSaleNewDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_rent)
    private FrameLayout fl_back_rent;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_rent_title)
    private TextView tv_rent_title;
    @ViewInject(R.id.tv_rent_price)
    private TextView tv_rent_price;
    @ViewInject(R.id.tv_rent_area)
    private TextView tv_rent_area;
    @ViewInject(R.id.tv_rent_address)
    private TextView tv_rent_address;
    @ViewInject(R.id.tv_rent_contact)
    private TextView tv_rent_contact;

    @Override
    protected void init() {
        fl_back_rent.setOnClickListener(this);
        // title() is read once here, so a subclass override changes the heading and nothing else
        // in init.
        tv_title.setText(title());
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.lookRoomDetails(getIntent().getIntExtra("type", -1), getIntent().getIntExtra("detailsId", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    // JSONParser returns the object as a string, and Gson parses it again into a
                    // JsonObject so its fields can be read one by one.
                    JsonObject object = JsonParser.parseString(JSONParser.getStringFromJsonString("object", result)).getAsJsonObject();
                    // Each field is read with get(...).getAsString(), so title, price, area,
                    // address and contact are all expected to be present in the object.
                    tv_rent_title.setText(object.get("title").getAsString());
                    tv_rent_price.setText(object.get("price").getAsString());
                    tv_rent_area.setText(object.get("area").getAsString());
                    tv_rent_address.setText(object.get("address").getAsString());
                    tv_rent_contact.setText(object.get("contact").getAsString());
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

    /** The screen's title; the 车位 and 商铺 listings name their own. */
    protected String title() {
        return "房屋详情";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back_rent) {
            ActivityTaskManeger.getInstance().closeActivity(mActivity);
        }
    }
}
