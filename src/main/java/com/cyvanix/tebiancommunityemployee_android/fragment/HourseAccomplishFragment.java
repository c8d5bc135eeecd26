/*
 * Shows a list fetched with HttpUtil.lookRoom for the logged-in user's property, passing 1 as the
 * second argument, and opens a detail screen when an entry is tapped. A load starts from
 * onCreateView when the fragment is already the showing page, and from setUserVisibleHint when it
 * becomes visible later. Each successful response builds a fresh HourseAccoumplishAdapter and
 * layout manager on rv_order and hands the adapter the response rows. It also installs a click
 * listener that reads from that same parsed response. The loading dialog opened before the request
 * is closed in both callbacks.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RentAndSaleNewDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RentCWNewActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RentSPNewActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.HourseAccoumplishAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.HourseProceedNewObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_visiting)
public class HourseAccomplishFragment extends BaseFragment{

    @ViewInject(R.id.rv_order)
    private RecyclerView rv_order;
    /**
     * Replaced by a new instance on every successful load and only assigned inside the callback.
     */
    private HourseAccoumplishAdapter mAdapter;
    private static final String TAG = HourseAccomplishFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Covers the case where this fragment is the current page when its view is created; the
        // request is issued before the views are injected on the next line, and rv_order is only
        // touched inside the callback.
        if (getUserVisibleHint()) {
            VisitingHtpp();
        }
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() keeps a hint that arrives before the view exists from starting a load; once
        // the view exists, each return to this page reloads the list.
        if (isVisibleToUser && isVisible()) {
            VisitingHtpp();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void VisitingHtpp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // getPropertyId() must hold a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before lookRoom is called, while the loading dialog is already
        // showing.
        HttpUtil.lookRoom(Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()), 1, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                LoadingDialogUtils.closeLoadingDialog();
                LogUtil.printJson(TAG,"预约看房",data);
                HourseProceedNewObj hourseProceedObj = JSONParser.JSON2Object(data,HourseProceedNewObj.class);
                mAdapter = new HourseAccoumplishAdapter(mActivity);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                rv_order.setLayoutManager(linearLayoutManager);
                rv_order.setAdapter(mAdapter);
                List<HourseProceedNewObj.RowsBean> rows = hourseProceedObj.getRows();
                mAdapter.setData(rows);
                mAdapter.setOnItemClick(new HourseAccoumplishAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, int SubPostion) {
                        // The listener captures hourseProceedObj, so the indices refer to the
                        // response that built this adapter: position picks the row and SubPostion
                        // the entry in that row's object list, e.g. (0, 2) reads
                        // rows[0].getObject()[2]. Types other than 1, 2 and 3 fall through and
                        // open nothing.
                        int roomType = hourseProceedObj.getRows().get(position).getObject().get(SubPostion).getType();
                        HourseProceedNewObj.RowsBean.ObjectBean objectBean = hourseProceedObj.getRows().get(position).getObject().get(SubPostion);
                        if (roomType == 1){
                            Intent intent = new Intent(mActivity, RentAndSaleNewDetailActivity.class);
                            intent.putExtra("type",roomType);
                            intent.putExtra("detailsId",objectBean.getDetailsId());
                            startActivity(intent);
                        }else if (roomType == 2){
                            Intent intent = new Intent(mActivity, RentCWNewActivity.class);
                            intent.putExtra("type",roomType);
                            intent.putExtra("detailsId",objectBean.getDetailsId());
                            startActivity(intent);
                        }else if (roomType == 3){
                            Intent intent = new Intent(mActivity, RentSPNewActivity.class);
                            intent.putExtra("type",roomType);
                            intent.putExtra("detailsId",objectBean.getDetailsId());
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // Only the dialog is closed; whatever adapter an earlier success set stays on
                // screen.
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
