/*
 * Fetches the signed-in employee's profile using the stored phone number and fills read-only text
 * views plus the avatar. Every view is filled from one personalInfro response, and nothing here
 * can be edited. Back simply finishes the screen.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.myself;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.PersonInfroObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人资料: the signed-in employee's profile (personalInfro), read only.
 */
@ContentView(R.layout.activity_personal_details)
public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.details_head)
    ImageView details_head;
    @ViewInject(R.id.details_name)
    TextView details_name;
    @ViewInject(R.id.details_phone)
    TextView details_phone;
    @ViewInject(R.id.details_gonghao)
    TextView details_gonghao;
    @ViewInject(R.id.details_gongsi)
    TextView details_gongsi;
    @ViewInject(R.id.details_bumen)
    TextView details_bumen;
    @ViewInject(R.id.details_gangwei)
    TextView details_gangwei;

    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        tool_title.setText("个人资料");
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Looks up the profile by the stored user's phone number, not by user id.
        HttpUtil.personalInfro(ConstantParser.getUserLocalObj().getPhone(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // A non-200 code shows the server's msg, and the views keep their layout contents.
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                    return;
                }
                PersonInfroObj.ObjectBean info = JSONParser.JSON2Object(result, PersonInfroObj.class).getObject();
                details_name.setText(info.getRealName());
                details_phone.setText(info.getPhone());
                details_gonghao.setText(info.getWorkCode());
                details_gongsi.setText(info.getPropertyCompanyName());
                details_bumen.setText(info.getDepartmentName());
                details_gangwei.setText(info.getJobName());
                // An empty or null head leaves the layout's avatar image in place and starts no
                // load.
                if (!TextUtils.isEmpty(info.getHead())) {
                    // head may hold several comma-separated URLs, and only the first is loaded;
                    // for example, "a.jpg,b.jpg" loads a.jpg. tx_mr is shown if loading fails.
                    Glide.with(mActivity).load(info.getHead().split(",")[0]).error(R.mipmap.tx_mr).into(details_head);
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // A network failure closes the dialog and shows the generic 网络错误 toast.
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_back) {
            finish();
        }
    }
}
