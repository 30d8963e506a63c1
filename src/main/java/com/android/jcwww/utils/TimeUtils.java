package com.android.jcwww.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's epoch-millisecond times and remaining durations.
 */
public class TimeUtils {

    public static String getTime(long time, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. The device's
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The time as number text; empty or non-numeric text gives "".
     */
    public static String getTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Surrounding spaces are allowed.
            return getTime(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The time from start to end as e.g. "2天3小时15分"; leading zero units are left out.
     */
    public static String getTimeDifference(long start, long end) {
        // Negative spans count as 0. 98,130,000 ms is 1635 minutes: 1 day, 1635/60%24 = 3 hours
        // and 15 minutes, giving "1天3小时15分".
        long minutes = Math.max(0, end - start) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Once days are shown, hours are shown even at 0, e.g. "1天0小时5分".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes % 60).append("分").toString();
    }
}
