package com.android.jcwww.utils;

import android.util.DisplayMetrics;

import com.android.jcwww.base.App;

/**
 * Screen size in pixels, filled by getWH().
 */
public class SizeUtils {
    public static int widthPixels;

    public static void getWH() {
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
    }
}
