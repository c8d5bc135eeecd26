package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.NoVisitingAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.NoVisitionObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_novisiting)
public class NoVisitingFragment extends BaseFragment {
    private static final String TAG = NoVisitingFragment.class.getSimpleName();
    @ViewInject(R.id.rv_order)
    private RecyclerView rv_order;
    private NoVisitingAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getUserVisibleHint()) {
            NoVisitingHttp();
        }
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            NoVisitingHttp();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void NoVisitingHttp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.getVisitorList(1, "", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                LogUtil.printJson(TAG, "访客记录", result);
                NoVisitionObj noVisitionObj = JSONParser.JSON2Object(result, NoVisitionObj.class);

                mAdapter = new NoVisitingAdapter(mActivity);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                rv_order.setLayoutManager(layoutManager);
                rv_order.setAdapter(mAdapter);
                List<NoVisitionObj.RowsBean> rowsBeans=noVisitionObj.getRows();
                mAdapter.setData(rowsBeans);

            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
