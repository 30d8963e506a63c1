/*
 * Stores and reads values in one private preferences file, picking the typed accessor from the
 * runtime class of the value or the default.
 */
package com.android.jcwww.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.jcwww.base.App;

/**
 * SharedPreferences helper; the type of the default value decides how a key is read.
 */
public class SpUtils {
    private static final String FILE_NAME = "jcwww";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as text, e.g. a Long 5 becomes the string "5" and must be
            // read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while a get right after already sees the new
        // value.
        editor.apply();
    }

    public static Object get(String key, Object defValue) {
        SharedPreferences sp = sp();
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // Only Integer, Boolean, String or null defaults work; any other default type fails this
        // cast.
        return sp.getString(key, (String) defValue);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
