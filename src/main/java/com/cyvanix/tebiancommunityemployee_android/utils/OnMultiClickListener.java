/*
 * Tap times are kept per listener instance, so two views that share one listener also share one
 * count.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.view.View;

/**
 * A click listener that fires onMultiClick on the count-th tap within the interval (setContinuous);
 * without it every tap counts, except a repeat within the interval.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private int count = 1;
    private long interval = 1000;
    private int taps;
    private long firstTap;
    private long lastClick;

    public abstract void onMultiClick(View v);

    public void setContinuous(int count, long interval) {
        this.count = count;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // In single-tap mode lastClick starts at 0, so the first tap always fires; with the
        // default interval, a second tap 600 ms later is ignored.
        if (count <= 1) {
            if (now - lastClick >= interval) {
                lastClick = now;
                onMultiClick(v);
            }
            return;
        }
        // With count 3 and interval 1000, taps at 0, 400 and 800 ms fire once. If the third tap
        // comes at 1200 ms, the window restarts and that tap counts as the first.
        if (taps == 0 || now - firstTap > interval) {
            taps = 0;
            firstTap = now;
        }
        if (++taps == count) {
            taps = 0;
            onMultiClick(v);
        }
    }
}
