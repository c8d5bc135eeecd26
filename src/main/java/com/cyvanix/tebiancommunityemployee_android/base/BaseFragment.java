/*
 * The fragment version of BaseActivity's helpers. It uses the host activity captured on attach as
 * the context for toasts and intents. Unlike BaseActivity, it does no injection and no task-list
 * registration.
 */
package com.cyvanix.tebiancommunityemployee_android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;

/**
 * Base of the fragments; each injects its own view in onCreateView. mActivity is set on attach.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    private BaseSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. mActivity stays null until attach, so the
        // helpers below need an attached fragment.
        mActivity = (Activity) context;
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void startAty(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    public void setSwipeRefreshLayout(BaseSwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
    }

    public void setOnRefreshListener(BaseSwipeRefreshLayout.OnRefresh onRefresh) {
        // As in BaseActivity, setSwipeRefreshLayout must come first, or this throws
        // NullPointerException.
        swipeRefreshLayout.setOnRefresh(onRefresh);
    }
}
