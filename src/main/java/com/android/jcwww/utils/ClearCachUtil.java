/*
 * Measures and empties the app's internal cache directory and, while external storage is mounted,
 * its external cache directory. Both operations walk the tree recursively, treating a null,
 * missing or unlistable directory as empty. The size is summed in bytes and turned into text with
 * one decimal and a unit; clearing removes the contents but keeps both cache directories.
 */
package com.android.jcwww.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's internal and external cache directories.
 */
public class ClearCachUtil {

    public static String getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null while mounted; getFolderSize counts that as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read; it then counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Empties subdirectories first, because File.delete removes a directory only when it
            // is empty; a failed delete is ignored.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * E.g. "0.0Byte", "512.0Byte", "12.3KB", "1.2MB", "1.0GB".
     */
    private static String getFormatSize(double size) {
        if (size < 1024) {
            // This branch skips BigDecimal rounding and prints the double's own text.
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = -1;
        // Divides until below 1024 or at TB: 1,300,000 bytes gives 1269.5 then 1.24 with i = 1, so
        // "1.2MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // new BigDecimal(double) takes the exact binary value, then HALF_UP rounds it to one
        // digit.
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
