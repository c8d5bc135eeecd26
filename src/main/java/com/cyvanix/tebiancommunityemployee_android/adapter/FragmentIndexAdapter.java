/*
 * Adds no behaviour: it hands the fragment manager and the list to FragmentIndexAdapter03, which
 * does all the paging.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The pager of FragmentIndexAdapter03, under the name MaintenanceRecordActivity uses.
 */
public class FragmentIndexAdapter extends FragmentIndexAdapter03 {

    public FragmentIndexAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
