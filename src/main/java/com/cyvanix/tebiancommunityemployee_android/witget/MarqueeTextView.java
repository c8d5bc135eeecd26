/*
 * Extends ViewFlipper so that each text becomes its own single-line child, shown one at a time and
 * cross-faded every 3000 ms while flipping runs.
 */
package com.cyvanix.tebiancommunityemployee_android.witget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows several lines of text one at a time, scrolling up to the next every few seconds.
 */
public class MarqueeTextView extends ViewFlipper {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void setTextArraysAndClickListener(List<String> texts, final MarqueeTextViewClickListener listener) {
        // Stopping and clearing first lets the list be replaced any number of times without
        // leftover lines or a running flip.
        stopFlipping();
        removeAllViews();
        for (String text : texts) {
            TextView line = new TextView(getContext());
            line.setText(text);
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked on each tap, so null is allowed; it receives the
                    // tapped line's TextView.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            addView(line);
        }
        // With zero or one text nothing flips, and an empty list leaves the flipper empty.
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
