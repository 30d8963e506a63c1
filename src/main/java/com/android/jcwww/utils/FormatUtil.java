/*
 * Formats numeric strings with DecimalFormat, either with comma grouping (getComFormat) or without
 * it (getNumFormat). The second argument is appended as the fraction part of the pattern:
 * getComFormat("1234.5", "00") builds ",##0.00" and returns "1,234.50". Any zero value returns "0"
 * with no decimals. Empty input returns an empty string, and a non-numeric value makes the
 * BigDecimal constructor throw NumberFormatException.
 */
package com.android.jcwww.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @Description 数字显示格式
 */
public class FormatUtil {
    public static String getComFormat(String in_value, String num_decimals) {
        if (TextUtils.isEmpty(in_value) || TextUtils.isEmpty(num_decimals)) {
            return "";
        }
        String pattern = "," + "##0" + ".";
        BigDecimal value = new BigDecimal(in_value);
        if (value == null || value.toString().equals("")) {
            return "";
        }
        if (value.doubleValue() == 0) {
            return "0";
        } else {
            // num_decimals is the fraction part of the pattern itself
            pattern += num_decimals;
            return getFormat(pattern, value);
        }
    }

    public static String getNumFormat(String in_value, String num_decimals) {
        if (TextUtils.isEmpty(in_value) || TextUtils.isEmpty(num_decimals)) {
            return "";
        }
        // No grouping here: getNumFormat("1234.5", "0") uses "0.0" and returns "1234.5".
        String pattern = "0" + ".";
        BigDecimal value = new BigDecimal(in_value);
        if (value == null || value.toString().equals("")) {
            return "";
        }
        if (value.doubleValue() == 0) {
            return "0";
        } else {
            pattern += num_decimals;
            return getFormat(pattern, value);
        }
    }

    private static String getFormat(String style, BigDecimal value) {
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(style);// 例:df.applyPattern("###,###.##");

        // The BigDecimal itself is formatted, half-even on its decimal digits: "1.015" with "00"
        // gives 1.02, where its nearest double would give 1.01.
        return df.format(value);

    }
}
