/*
 * Shows one short toast at a time: each new text cancels the previous toast before its own is
 * shown, so rapid calls don't queue up.
 */
package com.android.jcwww.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.jcwww.base.App;

/**
 * Short toasts from anywhere; an empty text shows nothing.
 */
public class ToastUtil {
    private static Toast toast;

    public static void setToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
