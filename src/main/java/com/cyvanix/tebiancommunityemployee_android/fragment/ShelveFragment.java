/*
 * Lets the user pick warehouse goods and set a quantity for each, then reports the choice to the
 * host activity as a string. Tapping the add row opens WareHouseGoodsActivity with request 2021. A
 * result code of 2 brings back the chosen records, which are listed with a default quantity of 1,
 * and each quantity edit resends the whole selection. Every report goes through FragmentListener,
 * which onAttach requires the host context to implement. The format is "id,number;" per item, e.g.
 * ids 7 and 9 with quantities 1 and 3 give "7,1;9,3;".
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.WareHouseGoodsActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.RequestGet02Adapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.ShelveAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.RequestGetMakeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_shelve)
public class ShelveFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.bt_submit)
    private Button bt_submit;


    @ViewInject(R.id.rl_head)
    private RelativeLayout rl_head;

    @ViewInject(R.id.rv_xunluo_dian)
    private RecyclerView rv_xunluo_dian;

    @ViewInject(R.id.rl_tianjia_xunluodian)
    private RelativeLayout rl_tianjia_xunluodian;
    /**
     * Last list returned by the picker, replaced on each result.
     */
    private List<WareHouseObj.ObjectBean.RecordsBean> flist;


    private StringBuilder sb;
    private UserLocalObj userLocalObj;

    private RequestGet02Adapter requestGet02Adapter;
    private StringBuilder stringBuilder;

    /**
     * One entry per picked good, holding the current quantity and, as maxNumber, the record's
     * number.
     */
    private List<RequestGetMakeObj> requestGetMakeObjs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isVisible()) {
                userLocalObj = ConstantParser.getUserLocalObj();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initData();

        sb = new StringBuilder();
    }

    private void initData() {
        rl_tianjia_xunluodian.setOnClickListener(this);

        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Submit sends a fixed string to the host rather than the selection.
                mFragmentListener.onFragment("数据来源于fragment：）");
                break;
            case R.id.rl_tianjia_xunluodian://添加领取物品

                Intent intent1 = new Intent(mActivity, WareHouseGoodsActivity.class);
                startActivityForResult(intent1,2021);

                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from request 2021 is handled; any other result, such as a cancelled
        // picker, leaves the current rows and the last report unchanged.
        if(requestCode==2021 && resultCode==2){
            flist = (List<WareHouseObj.ObjectBean.RecordsBean>) data.getSerializableExtra("flist");
            if (flist.size() > 0) {
                // The header row shows only when at least one good was picked.
                rl_head.setVisibility(View.VISIBLE);
            } else {
                rl_head.setVisibility(View.GONE);
            }

            StringBuilder stringBuilderXXX = new StringBuilder();
            if(flist.size()>0){
                for (int i=0;i<flist.size();i++){
                    // The first report sets every quantity to 1, matching the entries built below.
                    stringBuilderXXX.append(flist.get(i).getId()+",1"+";");
                }
            }

            // An empty pick reports an empty string to the host.
            mFragmentListener.onFragment(stringBuilderXXX.toString());

            requestGetMakeObjs = new ArrayList<>();
            for (int i = 0; i < flist.size(); i++) {
                RequestGetMakeObj requestGetMakeObj = new RequestGetMakeObj();
                requestGetMakeObj.setId(flist.get(i).getId());
                requestGetMakeObj.setNumber(1);
                requestGetMakeObj.setMaxNumber(flist.get(i).getNumber());
                requestGetMakeObj.setName(flist.get(i).getName());

                requestGetMakeObjs.add(requestGetMakeObj);
            }

            // A new adapter is built for every result, so a second pick replaces the rows instead
            // of adding to them.
            requestGet02Adapter = new RequestGet02Adapter(mActivity, requestGetMakeObjs);
            rv_xunluo_dian.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_xunluo_dian.setAdapter(requestGet02Adapter);


            requestGet02Adapter.setOnTextChangeListener(new RequestGet02Adapter.onTextChangeListener() {
                @Override
                public void onTextChanged(int position, String number) {
                    // An emptied field is skipped, so the stored number keeps its previous value
                    // and the host's last string stands. Integer.parseInt throws on input that is
                    // not an integer.
                    if (!number.equals("")) {
                        requestGetMakeObjs.get(position).setNumber(Integer.parseInt(number));


                        // Rebuilt from every entry, so the host always receives the full
                        // selection, not just the changed row; e.g. changing row 1 to 3 with ids 7
                        // and 9 sends "7,1;9,3;".
                        stringBuilder = new StringBuilder();
                        for (int i = 0; i < requestGetMakeObjs.size(); i++) {
                            stringBuilder.append(requestGetMakeObjs.get(i).getId() + "," + requestGetMakeObjs.get(i).getNumber() + ";");
                        }


                        mFragmentListener.onFragment(stringBuilder.toString());
                    }


                }
            });


        }



    }

    /**
     * Set in onAttach, which throws rather than leaving it unset, so after attach it is non-null.
     */
    private FragmentListener mFragmentListener;

    private void initXunLuoDianAdapter(List<WareHouseObj.ObjectBean.RecordsBean> flist) {
        ShelveAdapter shelveAdapter = new ShelveAdapter(R.layout.item_shelve_detail);
        rv_xunluo_dian.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_xunluo_dian.setAdapter(shelveAdapter);
        shelveAdapter.setNewData(flist);
        shelveAdapter.makeOnHeadIcon(new ShelveAdapter.onHeadIconClick() {
            @Override
            public void onHeadIconClick(int position) {

            }

            @Override
            public void onChangePosition(int position, int count) {
                // sb is created in onActivityCreated and appended to without being cleared, so it
                // collects every change, e.g. two edits of id 7 give "7,2;7,3;".
                sb.append(flist.get(position).getId() + "," + count + ";");
                showToast(sb.toString());
            }
        });

    }

    public interface FragmentListener {
        void onFragment(Object obj);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach lets every later onFragment call rely on the listener.
        if (!(context instanceof FragmentListener)) {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
        mFragmentListener = (FragmentListener) (context);
    }

    public interface onGoodsSelected {
        void onGoodsSelected(String p);
    }

    private onGoodsSelected onGoodsSelected;

    /**
     * Stores the callback, replacing any earlier one.
     */
    public void onMakeGoodsSelected(onGoodsSelected onGoodsSelected) {
        this.onGoodsSelected = onGoodsSelected;

    }

}
