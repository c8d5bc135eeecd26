/*
 * A two-page screen that switches between the in-progress and the finished viewing lists, either
 * by tapping a tab or by swiping the pager. The tabs drive the pager. The pager's page-change
 * listener is the one place that updates which tab looks selected, so both paths keep the tabs in
 * step.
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
import com.cyvanix.tebiancommunityemployee_android.fragment.HourseAccomplishFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.HourseProceedFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 预约看房 (workbench entry "work_lookroom"): the viewings in progress and the finished ones.
 */
@ContentView(R.layout.activity_look_room)
public class LookRoomActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_look_room)
    private FrameLayout fl_back_look_room;
    @ViewInject(R.id.tv_reservation_conduct)
    private TextView tv_reservation_conduct;
    @ViewInject(R.id.tv_reservation_over)
    private TextView tv_reservation_over;
    @ViewInject(R.id.vp_look_room)
    private ViewPager vp_look_room;

    @Override
    protected void init() {
        fl_back_look_room.setOnClickListener(this);
        tv_reservation_conduct.setOnClickListener(this);
        tv_reservation_over.setOnClickListener(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new HourseProceedFragment());
        fragments.add(new HourseAccomplishFragment());
        // Page order matters: index 0 is the in-progress list and index 1 the finished list, which
        // is what the tab handlers below assume.
        vp_look_room.setAdapter(new FragmentIndexAdapter03(getSupportFragmentManager(), fragments));
        vp_look_room.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_reservation_conduct.setSelected(position == 0);
                tv_reservation_over.setSelected(position == 1);
            }
        });
        // Set by hand because the page listener only reports later changes.
        tv_reservation_conduct.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_look_room:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            case R.id.tv_reservation_conduct:
                // Passing false skips the slide animation. The page listener still fires when the
                // page changes, so the tab state updates too.
                vp_look_room.setCurrentItem(0, false);
                break;
            case R.id.tv_reservation_over:
                vp_look_room.setCurrentItem(1, false);
                break;
        }
    }
}
