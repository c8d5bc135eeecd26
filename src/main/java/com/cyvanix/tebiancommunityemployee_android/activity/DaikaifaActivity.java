/*
 * Shows a two-page ViewPager whose pages both receive the permission list of the "work_depository"
 * menu node. When a logged-in user object exists, it shows a loading dialog, requests the
 * workbench menus, extracts that permission list and then builds the pages. If the request fails,
 * the pages get the empty default list. Without a user, no pages are added and no adapter is set.
 * Tab clicks and page swipes both end in update, which keeps the two tabs' backgrounds and
 * selected states matched to the visible page.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.FragmentIndexAdapter03;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.fragment.WareHouse04Fragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.WareHouse05Fragment;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_daikaifa)
public class DaikaifaActivity extends BaseActivity implements View.OnClickListener {

    private UserLocalObj userLocalObj;
    @ViewInject(R.id.fl_back_my)
    private FrameLayout fl_back_my;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_vaction_one)
    private TextView tv_vaction_one;
    @ViewInject(R.id.tv_vaction_two)
    private TextView tv_vaction_two;
    @ViewInject(R.id.vp_vaction_all)
    private ViewPager vp_vaction_all;
    private ArrayList<Fragment> fragments;
    private FragmentIndexAdapter03 mFragmentIndexAdapter;
    /**
     * Index of the visible page, 0 or 1. It also decides which page the pager opens on.
     */
    private int currentIndex = 0;
    /**
     * Children of the first menu node in the response; set only after a successful load.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menuChildList;
    /**
     * Starts as an empty list, so the pages still get a non-null list when the load fails or finds
     * no matching node.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 = new ArrayList<>();
    private GongZuoTaiObj02 gongZuoTaiObj;//工作台

    @Override
    protected void init() {
        // The title it is given (我的申请 from MineFragment); the layout's 仓库管理 otherwise.
        if (getIntent().getStringExtra("title") != null) {
            tv_title.setText(getIntent().getStringExtra("title"));
        }

        userLocalObj = ConstantParser.getUserLocalObj();
        // The user object decides whether permissions are fetched at all; without it the pages are
        // never loaded from the server.
        if (userLocalObj != null) {
            workFragmentHttp();
        } else {
            initData();
        }
    }

    /**
     * The loading dialog is closed in both callbacks, and each callback calls initData once, so
     * the pages are built exactly once per request.
     */
    private void workFragmentHttp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // parseInt throws NumberFormatException unless getPropertyId() holds a plain integer
        // string. The pages are built in the callbacks below, so they get the loaded permissions.
        HttpUtil.loadGongzuotai02(2, userLocalObj.getJobId(), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String text) {
                LoadingDialogUtils.closeLoadingDialog();
                gongZuoTaiObj = JSONParser.JSON2Object(text, GongZuoTaiObj02.class);
                menuChildList = gongZuoTaiObj.getObject().getMenuNodes().get(0).getMenuChildList();
                initPermission();
                initData();
            }

            @Override
            public void onFailure(String message) {
                LoadingDialogUtils.closeLoadingDialog();
                initData();
            }
        });

    }

    /**
     * Scans every child without stopping, so when several share the code the last one wins. No
     * match leaves menuChildList1 as it was.
     */
    private void initPermission() {

        for (int i = 0; i < menuChildList.size(); i++) {
            if (menuChildList.get(i).getCode().equals("work_depository")) {
                menuChildList1 = menuChildList.get(i).getMenuChildList();
            }
        }
    }

    /**
     * Listeners are attached only here, after the request finishes, so the tabs do nothing while
     * it is pending. The user is read again, and pages are added only when one exists.
     */
    private void initData() {
        fl_back_my.setOnClickListener(this);
        tv_vaction_one.setOnClickListener(new TabOnelickListener(0));
        tv_vaction_two.setOnClickListener(new TabOnelickListener(1));
        fragments = new ArrayList();
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            userLocalObj.getCharacterType();
            fragments.clear();
            // The fragments receive the permissions of "work_depository" loaded before this.
            fragments.add(new WareHouse04Fragment(menuChildList1));
            fragments.add(new WareHouse05Fragment(menuChildList1));
        }
        initIndexFragmentAdapter();
    }

    private void initIndexFragmentAdapter() {
        // Skips the whole setup when no pages were added, leaving the pager without an adapter.
        if (vp_vaction_all != null && fragments != null && fragments.size() > 0) {
            mFragmentIndexAdapter = new FragmentIndexAdapter03(getSupportFragmentManager(), fragments);
            vp_vaction_all.setAdapter(mFragmentIndexAdapter);
            tv_vaction_one.setSelected(true);
            vp_vaction_all.setCurrentItem(currentIndex);
            // With only two pages, a limit of 1 keeps the other page alive, so switching tabs does
            // not recreate it.
            vp_vaction_all.setOffscreenPageLimit(1);
            // The listener is added after setCurrentItem, so that first selection does not reach
            // it; the explicit update call styles the starting tab instead.
            vp_vaction_all.addOnPageChangeListener(new TabOnPageChangeListener());
            update(currentIndex);

        }
    }

    /**
     * 页卡点击切换事件
     */
    private class TabOnelickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnelickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View arg0) {
            // false jumps straight to the page without a scroll animation; onPageSelected then
            // restyles the tabs. Clicking the tab already shown changes nothing.
            vp_vaction_all.setCurrentItem(index, false);
        }

    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 leave currentIndex unchanged, and update does nothing
            // for them.
            switch (position) {
                case 0:
                    currentIndex = 0;
                    break;
                case 1:
                    currentIndex = 1;
                    break;
            }
            update(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The tab for the given index gets bt_white_two and selected state, and the other tab gets
     * bt_white_fow.
     */
    private void update(int index) {
        switch (index) {
            case 0:
                tv_vaction_one.setBackgroundResource(R.drawable.bt_white_two);
                tv_vaction_two.setBackgroundResource(R.drawable.bt_white_fow);
                tv_vaction_one.setSelected(true);
                tv_vaction_two.setSelected(false);
                break;
            case 1:
                tv_vaction_one.setBackgroundResource(R.drawable.bt_white_fow);
                tv_vaction_two.setBackgroundResource(R.drawable.bt_white_two);
                tv_vaction_one.setSelected(false);
                tv_vaction_two.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back frame is handled; it closes this activity through the shared task manager.
        switch (v.getId()) {
            case R.id.fl_back_my:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
        }
    }
}
