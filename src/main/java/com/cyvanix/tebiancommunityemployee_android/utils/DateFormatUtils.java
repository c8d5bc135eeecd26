/*
 * Converts between epoch milliseconds and date text in two fixed patterns, with the boolean
 * choosing the pattern that goes down to minutes. getDateString sends text through both
 * conversions to bring it into one form.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期与时间戳的互转（选择日期用）：精确到分时为 "yyyy-MM-dd HH:mm"，否则 "yyyy-MM-dd"。
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is ever shared
        // between threads; the device's default time zone applies.
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA)
                .format(timestamp);
    }

    /** The timestamp of the text, or 0 if it does not parse. */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA)
                    .parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A shown date as the server takes it: "yyyy-MM-dd". */
    public static String getDateString(String dateStr) {
        long timestamp = str2Long(dateStr, false);
        // Because parse reads only as much text as matches from the start, text that has a time
        // part is cut back to its date. Text that does not parse comes back unchanged, since 0 is
        // the value str2Long returns on failure.
        return timestamp == 0 ? dateStr : long2Str(timestamp, false);
    }
}
