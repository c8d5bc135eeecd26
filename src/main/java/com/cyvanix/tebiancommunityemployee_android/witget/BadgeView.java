/*
 * Places a small rounded label over a target view by swapping the target in its parent for a
 * FrameLayout that holds the target and then the badge, so the badge draws on top. The constructor
 * does the swap once. The position and margin setters rebuild the badge's frame layout params
 * through applyLayout, and show() and hide() only toggle visibility.
 */
package com.cyvanix.tebiancommunityemployee_android.witget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a target view: the target is put into a FrameLayout in its place,
 * with the badge on top of it. Hidden until show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int marginH;
    private int marginV;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // Padding and corner radius are given in dp and rounded to pixels through dip().
        int pad = dip(5);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(dip(8));
        setBackground(background);
        setVisibility(View.GONE);
        ViewParent parent = target.getParent();
        // The target must already be in a ViewGroup; otherwise the badge is never added to any
        // parent and never appears.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(context);
            // The frame takes the target's old index and layout params, so it fills the same slot,
            // while the target is reset to wrap its content inside the frame.
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // Added last, so it draws above the target.
            container.addView(this);
        }
        applyLayout();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    /**
     * These margins are raw pixels and are not converted by dip().
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
        applyLayout();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Fresh params are built on each call, so the latest position and margins take effect
     * together; an unknown position falls back to top right.
     */
    private void applyLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The margins keep the badge off the sides it is anchored to, and only those.
        int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Example: top right with margins (6, 4) gives left 0, top 4, right 6, bottom 0, while
        // center gets no margins.
        params.setMargins(horizontal == Gravity.LEFT ? marginH : 0, vertical == Gravity.TOP ? marginV : 0,
                horizontal == Gravity.RIGHT ? marginH : 0, vertical == Gravity.BOTTOM ? marginV : 0);
        setLayoutParams(params);
    }

    private int dip(int value) {
        // Rounds to the nearest pixel: at density 1.5, dip(5) is 7.5 + 0.5, which gives 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
