/*
 * Tints a drawable without changing other users of the same resource.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable helpers.
 */
public class DrawableUtils {

    /** A tinted copy of the drawable (the original, shared by other views, keeps its colour). */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives the wrapper its own state, so the setTintList call below changes only this
        // copy and not the shared one.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
