/*
 * Shows two order lists for one maintenance item in a two-page ViewPager, with two tab labels
 * above it. Both fragments get the same arguments Bundle, which holds the "equipmentMaintenanceId"
 * extra under "str". Tab clicks and page swipes both end in update, which marks the matching label
 * as selected.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.FragmentIndexAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.fragment.MaintainOrderFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.ServiceOrderFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_maintenance_record)
public class MaintenanceRecordActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;


    @ViewInject(R.id.tv_reservation_conduct)
    private TextView tv_reservation_conduct;
    @ViewInject(R.id.tv_reservation_over)
    private TextView tv_reservation_over;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private FragmentIndexAdapter fragmentIndexAdapter;
    private ArrayList<Fragment> fragments;
    private ServiceOrderFragment serviceOrderFragment;
    private MaintainOrderFragment maintainOrderFragment;

    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @Override
    protected void init() {
        tv_reservation_conduct.setOnClickListener(this);
        tv_reservation_over.setOnClickListener(this);
        // update runs before the pager is set up so the first label shows as selected from the
        // start, matching setCurrentItem(0) below.
        update(0);
        initData();
    }

    private void initData() {
        serviceOrderFragment = new ServiceOrderFragment();
        maintainOrderFragment = new MaintainOrderFragment();
        Bundle bundle = new Bundle();
        // One Bundle is shared by both fragments; a missing "equipmentMaintenanceId" extra is
        // passed on as -1.
        bundle.putInt("str", getIntent().getIntExtra("equipmentMaintenanceId",-1));
        serviceOrderFragment.setArguments(bundle);
        maintainOrderFragment.setArguments(bundle);
        tool_back.setOnClickListener(this);
        fragments = new ArrayList<>();
        fragments.add(serviceOrderFragment);
        fragments.add(maintainOrderFragment);
        fragmentIndexAdapter = new FragmentIndexAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentIndexAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new TabOnPageChangeListener());
        String name = getIntent().getStringExtra("name");
        // Without a "name" extra, the layout's own title stays.
        if (name!=null) {
            tool_title.setText(name);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // update is called directly because setCurrentItem on the page already shown does not
            // fire onPageSelected; when the page does change, onPageSelected calls update again
            // with the same index.
            case R.id.tv_reservation_conduct:
                update(0);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_reservation_over:
                update(1);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tool_back:
                finish();
                break;
        }
    }

    /**
     * Keeps the labels in step when the user swipes between pages; only page selection is acted
     * on.
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            update(arg0);
        }
    }

    /**
     * Positions other than 0 and 1 leave both labels as they were.
     */
    private void update(int position) {
        if (position == 0) {
            tv_reservation_conduct.setSelected(true);
            tv_reservation_over.setSelected(false);
        } else if (position == 1) {
            tv_reservation_conduct.setSelected(false);
            tv_reservation_over.setSelected(true);
        }
    }

    /**
     * Jumps to its page without animation; the label selection then follows through
     * onPageSelected.
     */
    private class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View arg0) {
            viewPager.setCurrentItem(index, false);
        }
    }
}
