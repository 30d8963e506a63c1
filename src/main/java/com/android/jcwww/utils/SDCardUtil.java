package com.android.jcwww.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage state and free space.
 */
public class SDCardUtil {

    public static boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space on external storage in MB.
     */
    public static long getSDFreeSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count times block size, truncated to whole MB: 1,000,000 blocks of 4096 bytes give
        // 3906.
        return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
    }
}
