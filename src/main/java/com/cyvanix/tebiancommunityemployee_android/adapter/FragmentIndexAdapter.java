package com.cyvanix.tebiancommunityemployee_android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 固定几页的 ViewPager 适配器；各页在 setUserVisibleHint 时加载。
 */
public class FragmentIndexAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentIndexAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
