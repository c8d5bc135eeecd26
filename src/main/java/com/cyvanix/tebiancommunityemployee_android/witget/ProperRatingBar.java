/*
 * Shows a row of five star glyphs for display only, with the first rating of them in the lit color
 * and the rest in the unlit color.
 */
package com.cyvanix.tebiancommunityemployee_android.witget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五颗星的评分条（只显示）：前 rating 颗点亮。
 */
public class ProperRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            addView(star);
        }
        // Starts with every star unlit.
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // The value is not clamped: 7 lights all five stars, a negative value lights none, and
        // getRating returns the value as given.
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? 0xFFFFB400 : 0xFFDDDDDD);
        }
    }
}
