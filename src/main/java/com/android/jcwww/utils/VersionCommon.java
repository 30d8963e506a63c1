package com.android.jcwww.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.jcwww.main.bean.VersionBean;

/**
 * Compares the server's latest version with the installed one and offers the download.
 */
public class VersionCommon {

    /**
     * True when the server's lastVersion is above the installed versionCode.
     */
    public static boolean checkNeedUpdate(Context context, VersionBean.DataBean bean) {
        if (bean == null) {
            return false;
        }
        try {
            // The installed build's versionCode is compared with the server's lastVersion.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Strictly greater: an equal version needs no update.
            return bean.lastVersion > versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info no update is offered.
            return false;
        }
    }

    /**
     * When a newer version exists, asks whether to update; "更新" opens updateUrl.
     */
    public static void executeUpdate(final Context context, final VersionBean.DataBean bean) {
        // The dialog shows only when a newer version exists.
        if (!checkNeedUpdate(context, bean)) {
            return;
        }
        // A missing name or update text is left out. The update text goes on a new line.
        new CustomDialog.Builder(context)
                .setView()
                .setCancelable(true)
                .setMessage("发现新版本" + (bean.lastVersionName == null ? "" : bean.lastVersionName)
                        + (bean.updateContext == null ? "" : "\n" + bean.updateContext))
                .setPositiveButton("更新", (dialog, which) -> {
                    // Closes the dialog before leaving for the download page.
                    dialog.cancel();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.updateUrl)));
                })
                .create().show();
    }
}
