/*
 * A null-safe emptiness check, so callers need not test a list for null before calling isEmpty.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import java.util.List;

/**
 * List helpers used by the sectioned adapters.
 */
public class HotelUtils {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
