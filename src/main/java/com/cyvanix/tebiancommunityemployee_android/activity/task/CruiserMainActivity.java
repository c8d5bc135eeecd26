/*
 * Runs the patrol screen: four pages in a ViewPager, a tab strip kept in step with the page shown,
 * three status counters and a filter dialog. init first reads the patrol menu entries from the
 * launching intent, then builds the pages from them, then wires the tabs, and last asks the server
 * for the counts. Tab clicks and swipes both end in update, which alone sets the highlight. The
 * filter dialog drives the fourth page through the cruiserMainFwoFragment field, which page
 * building and the dialog callback share.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.FragmentIndexAdapter03;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.LoadCount;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainFwoFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainOneFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainThreeFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainTwo02Fragment;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.ScreenDialog02;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 巡逻
 */
@ContentView(R.layout.activity_cruiser_main)
public class CruiserMainActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_cruisermain)
    private FrameLayout fl_back_cruisermain;
    @ViewInject(R.id.fl_shaixuan)
    private FrameLayout fl_shaixuan;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_victory_cruisermain)
    private TextView tv_victory_cruisermain;
    @ViewInject(R.id.ll_cruiser_one)
    private LinearLayout ll_cruiser_one;
    @ViewInject(R.id.ll_cruiser_two)
    private LinearLayout ll_cruiser_two;
    @ViewInject(R.id.ll_cruiser_three)
    private LinearLayout ll_cruiser_three;
    @ViewInject(R.id.ll_cruiser_fwo)
    private LinearLayout ll_cruiser_fwo;
    @ViewInject(R.id.vp_cruiser_main)
    private ViewPager vp_cruiser_main;
    @ViewInject(R.id.tv_status1)
    private TextView tv_status1;
    @ViewInject(R.id.tv_status2)
    private TextView tv_status2;
    @ViewInject(R.id.tv_status3)
    private TextView tv_status3;
    /**
     * Built once, over the fragments list, by initIndexFragmentAdapter; stays null when there is
     * no local user, since no pages are built then.
     */
    private FragmentIndexAdapter03 mFragmentIndexAdapter;
    /**
     * Page order is tab order: indexes 0 to 3 match ll_cruiser_one, two, three and fwo, and both
     * update and TabOnelickListener rely on that mapping.
     */
    private ArrayList<Fragment> fragments;
    private CruiserMainFwoFragment cruiserMainFwoFragment;
    /**
     * Starts at 0, so the first page and first tab are shown first; TabOnPageChangeListener keeps
     * it in step afterwards.
     */
    private int currentIndex = 0;
    private UserLocalObj userLocalObj;
    private boolean isOrderOrWorker = true;

    /**
     * Child menu entries of the patrol node, passed to every page. It starts empty, so the pages
     * still get a list when the intent holds no "work_patrol" entry.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 = new ArrayList<>();

    @Override
    protected void init() {
        // Must run before initData, because orderOrWorkerChange hands menuChildList1 to each page
        // as it is created.
        initPermission();
        initData();
        initEvent();
        // Without a local user there are no counts to ask for, as there are no pages.
        if (userLocalObj != null) {
            loadCountForApp();
        }
    }

    /**
     * Fills the three status counters (to-do, in progress, complete) from the server. On failure
     * or a reply other than "200" the counters keep whatever text the layout gives them.
     */
    private void loadCountForApp() {
        HttpUtil.patrolDetailsLoadCount(ConstantParser.getUserLocalObj().getUserId(), ConstantParser.getUserLocalObj().getPropertyId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.printJson("TAG", "", result);
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    return;
                }
                // Parsing happens only after the code check, so a non-200 reply never reaches the
                // getObject calls below.
                LoadCount loadCount = JSONParser.JSON2Object(result, LoadCount.class);
                tv_status1.setText(String.valueOf(loadCount.getObject().getTodoCount()));
                tv_status2.setText(String.valueOf(loadCount.getObject().getTodoingCount()));
                tv_status3.setText(String.valueOf(loadCount.getObject().getCompleteCount()));
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    private void initPermission() {
        // The launching screen must put "menuChildList" into the intent; size is called with no
        // null check, so starting this screen without it throws.
        List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menuChildList = (List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX>) getIntent().getSerializableExtra("menuChildList");
        for (int i = 0; i < menuChildList.size(); i++) {

            // Each entry's code must be non-null. The loop does not stop at a match, so if several
            // entries carry "work_patrol" the last one wins; if none do, menuChildList1 keeps its
            // empty list.
            if (menuChildList.get(i).getCode().equals("work_patrol")) {
                menuChildList1 = menuChildList.get(i).getMenuChildList();

            }

        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        fl_back_cruisermain.setOnClickListener(this);
        tv_victory_cruisermain.setOnClickListener(this);
        fl_shaixuan.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        fragments = new ArrayList<>();
        // Read before orderOrWorkerChange, so a null user skips building the pages and the
        // adapter, which leaves the ViewPager empty.
        userLocalObj = ConstantParser.getUserLocalObj();
        if (userLocalObj != null) {
            orderOrWorkerChange();
        }
    }

    private void orderOrWorkerChange() {

        // Kept in a field because the filter dialog callback calls SaiXuan on this instance (or on
        // the restored page that stands in for it).
        cruiserMainFwoFragment = new CruiserMainFwoFragment(menuChildList1);
        // Made visible only on this path, and this path runs only when a local user exists.
        tv_victory_cruisermain.setVisibility(View.VISIBLE);
        fragments.add(new CruiserMainOneFragment(menuChildList1));
        fragments.add(new CruiserMainTwo02Fragment(menuChildList1));
        fragments.add(new CruiserMainThreeFragment(menuChildList1));
        // This is the same instance as the field, so the filter callback reaches the page the
        // adapter holds, unless the screen was rebuilt from saved state.
        fragments.add(cruiserMainFwoFragment);
        initIndexFragmentAdapter();
    }


    /**
     * 事件
     */
    private void initEvent() {
        ll_cruiser_one.setOnClickListener(new TabOnelickListener(0));
        ll_cruiser_two.setOnClickListener(new TabOnelickListener(1));
        ll_cruiser_three.setOnClickListener(new TabOnelickListener(2));
        ll_cruiser_fwo.setOnClickListener(new TabOnelickListener(3));
    }

    /**
     * 初始化适配器
     */
    private void initIndexFragmentAdapter() {
        if (vp_cruiser_main != null && fragments != null && fragments.size() > 0) {
            mFragmentIndexAdapter = new FragmentIndexAdapter03(getSupportFragmentManager(), fragments);
            vp_cruiser_main.setAdapter(mFragmentIndexAdapter);
            ll_cruiser_one.setSelected(true);
            vp_cruiser_main.setCurrentItem(currentIndex);
            // A limit of 3 keeps up to three pages alive on each side of the current one. With
            // four pages, none is ever destroyed, so each page keeps its state while the user
            // moves between tabs.
            vp_cruiser_main.setOffscreenPageLimit(3);
            vp_cruiser_main.addOnPageChangeListener(new TabOnPageChangeListener());
            // Called directly because the listener is added after setCurrentItem, so no
            // page-selected event fires for the start page.
            update(currentIndex);
        }

    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 to 3 change currentIndex; any other position leaves it as it was,
            // and update then changes no tab either.
            switch (position) {
                case 0:
                    currentIndex = 0;
                    break;
                case 1:
                    currentIndex = 1;
                    break;
                case 2:
                    currentIndex = 2;
                    break;
                case 3:
                    currentIndex = 3;
                    break;
            }
            update(position);
        }
    }

    /**
     * 高亮指定序号的标签
     */
    private void update(int currentIndex) {
        // The parameter hides the field of the same name, and this method never changes
        // currentIndex. For index 2, tab three gets bt_white_two and is selected, while the other
        // three get bt_white_fow and are unselected; an index outside 0 to 3 changes nothing.
        switch (currentIndex) {
            case 0:
                ll_cruiser_one.setBackgroundResource(R.drawable.bt_white_two);
                ll_cruiser_two.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_three.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_fwo.setBackgroundResource(R.drawable.bt_white_fow);

                ll_cruiser_one.setSelected(true);
                ll_cruiser_two.setSelected(false);
                ll_cruiser_three.setSelected(false);
                ll_cruiser_fwo.setSelected(false);
                break;
            case 1:
                ll_cruiser_one.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_two.setBackgroundResource(R.drawable.bt_white_two);
                ll_cruiser_three.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_fwo.setBackgroundResource(R.drawable.bt_white_fow);

                ll_cruiser_one.setSelected(false);
                ll_cruiser_two.setSelected(true);
                ll_cruiser_three.setSelected(false);
                ll_cruiser_fwo.setSelected(false);
                break;
            case 2:
                ll_cruiser_one.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_two.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_three.setBackgroundResource(R.drawable.bt_white_two);
                ll_cruiser_fwo.setBackgroundResource(R.drawable.bt_white_fow);

                ll_cruiser_one.setSelected(false);
                ll_cruiser_two.setSelected(false);
                ll_cruiser_three.setSelected(true);
                ll_cruiser_fwo.setSelected(false);
                break;
            case 3:
                ll_cruiser_one.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_two.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_three.setBackgroundResource(R.drawable.bt_white_fow);
                ll_cruiser_fwo.setBackgroundResource(R.drawable.bt_white_two);

                ll_cruiser_one.setSelected(false);
                ll_cruiser_two.setSelected(false);
                ll_cruiser_three.setSelected(false);
                ll_cruiser_fwo.setSelected(true);
                break;
        }
    }

    /**
     * 标签点击监听
     */
    private class TabOnelickListener implements View.OnClickListener {
        /**
         * The page index this tab switches to, fixed at construction; initEvent gives each tab its
         * value from 0 to 3.
         */
        private int index = 0;

        public TabOnelickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Jumps without the scroll animation; the highlight follows through
            // TabOnPageChangeListener when the page changes, and a click on the tab already shown
            // changes nothing.
            vp_cruiser_main.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_cruisermain:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.fl_shaixuan:
                /*展示筛选弹框*/
                final ScreenDialog02 screenDialog02 = new ScreenDialog02(mActivity, R.style.Dialog_Msg_two, "");
                screenDialog02.show();
                screenDialog02.setTVLoadingListener(new ScreenDialog02.TVLoadingListener() {
                    @Override
                    public void onItemClick(int orderPosition, int itemPosition, String orderLocationId, String orderPatrolId, String orderNameId) {
                        vp_cruiser_main.setCurrentItem(3);
                        // Called directly so the fourth tab is highlighted at once, whether or not
                        // the pager fires a page-selected event for this move.
                        update(3);
                        // A screen made again from its saved state shows the restored 全部 page,
                        // not the one orderOrWorkerChange built.
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            // If the manager holds more than one such page, the last one in its
                            // list is used; if it holds none, the field keeps the instance that
                            // orderOrWorkerChange made.
                            if (fragment instanceof CruiserMainFwoFragment) {
                                cruiserMainFwoFragment = (CruiserMainFwoFragment) fragment;
                            }
                        }
                        cruiserMainFwoFragment.SaiXuan(orderPosition, itemPosition, orderLocationId, orderPatrolId, orderNameId);
                    }
                });
                break;
            // 切换
            case R.id.tv_title:
                isOrderOrWorker = !isOrderOrWorker;
                break;
            case R.id.tv_victory_cruisermain:
                startAty(CruiserActivity.class);
                break;
        }
    }
}
