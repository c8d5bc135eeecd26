/*
 * Hosts one child fragment in fl_task_content and adds it when the view is created.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 任务列表: MainActivity's second tab. It shows PendingFragment, the user's repair-service orders.
 */
@ContentView(R.layout.fragment_task)
public class TaskFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the child manager restores the earlier PendingFragment itself. Adding
        // only when the container is empty keeps that restored one instead of replacing it with a
        // fresh instance.
        if (getChildFragmentManager().findFragmentById(R.id.fl_task_content) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_task_content, new PendingFragment()).commit();
        }
    }
}
