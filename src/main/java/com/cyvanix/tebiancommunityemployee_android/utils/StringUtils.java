/*
 * Checks mobile-number text against a pattern that is compiled once.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验。
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String mobile) {
        // null gives false. Spaces around the number are trimmed before matching, but inner spaces
        // or a country prefix still fail.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
