/*
 * Keeps the display width in pixels in a static field, which stays 0 until initWidthPixels has
 * run.
 */
package com.android.jcwww.utils;

import android.util.DisplayMetrics;

import com.android.jcwww.base.App;

/**
 * Screen width in pixels, filled by initWidthPixels().
 */
public class SizeUtils {
    public static int widthPixels;

    public static void initWidthPixels() {
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
    }
}
