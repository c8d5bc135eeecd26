/*
 * Wraps SwipeRefreshLayout so that callers supply only a reload action.
 */
package com.cyvanix.tebiancommunityemployee_android.witget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout whose refresh callback ends the spinner itself: the screens only reload.
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefresh {
        void refresh();
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces any earlier refresh listener.
     */
    public void setOnRefresh(final OnRefresh onRefresh) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops as soon as refresh() returns, so any work it starts
                // asynchronously runs on without the indicator.
                onRefresh.refresh();
                setRefreshing(false);
            }
        });
    }
}
