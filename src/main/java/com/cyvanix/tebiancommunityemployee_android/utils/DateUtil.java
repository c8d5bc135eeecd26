/*
 * Does date arithmetic with Calendar and formats the result through DateFormatUtils.long2Str.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import java.util.Calendar;

/**
 * 日期计算。
 */
public class DateUtil {

    /** The date "yyyy-MM-dd" that is amount years (isYear) or months after startMillis. */
    public static String dateFormat(long startMillis, int amount, boolean isYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        // A negative amount moves backwards. Adding months clamps the day, so the 31st plus one
        // month lands on the last day of that month.
        calendar.add(isYear ? Calendar.YEAR : Calendar.MONTH, amount);
        return DateFormatUtils.long2Str(calendar.getTimeInMillis(), false);
    }
}
