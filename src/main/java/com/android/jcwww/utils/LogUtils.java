/*
 * Writes error-level log lines; a null message is logged as the text "null".
 */
package com.android.jcwww.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg + "");
    }
}
