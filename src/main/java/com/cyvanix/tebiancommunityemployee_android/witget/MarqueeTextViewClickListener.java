/*
 * Receives the tapped line's TextView from MarqueeTextView.
 */
package com.cyvanix.tebiancommunityemployee_android.witget;

import android.view.View;

/**
 * Tap on one line of a MarqueeTextView.
 */
public interface MarqueeTextViewClickListener {
    void onClick(View clickView);
}
