/*
 * Serves pages straight from the list given at construction: getItem returns the fragment at that
 * index, and getCount returns the list's size.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of a fixed list of fragments (the tabbed screens). The pages get their
 * setUserVisibleHint calls, on which they load their data.
 */
public class FragmentIndexAdapter03 extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentIndexAdapter03(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned each time, so the list must hold exactly one fragment per
        // page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
