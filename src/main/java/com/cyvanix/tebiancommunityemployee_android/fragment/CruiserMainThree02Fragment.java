/*
 * Requests the first page of ten patrol-detail records for the logged-in user and property, with
 * the fixed argument "6", when the page becomes visible after its view exists, and logs the
 * response. Neither a "200" code nor a failure changes anything on screen.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_cruiser_main_three)
public class CruiserMainThree02Fragment extends BaseFragment {
    private UserLocalObj userLocalObj;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * isVisible() is false before the view is attached, so a hint that arrives earlier loads
     * nothing, and onActivityCreated does not load either.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isVisible()) {
                userLocalObj = ConstantParser.getUserLocalObj();
                if (userLocalObj!=null){
                    patrolDetailsLoadAllForApp();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void patrolDetailsLoadAllForApp() {
        // Page and limit are fixed at 1 and 10. The ids are parsed from strings, so a non-numeric
        // id throws NumberFormatException before the request.
        HttpUtil.patrolDetailsLoadAllForApp(1,10,Integer.parseInt(userLocalObj.getUserId()), "6",Integer.parseInt(userLocalObj.getPropertyId()),-1,-1,
                "","", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("guoqi",result);
                        String code = JSONParser.getStringFromJsonString("code", result);
                        if ("200".equals(code)){
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });

    }
}
