/*
 * Downloads an image from a URL on a new thread, saves it as a JPEG in DCIM/Camera and asks the
 * media scanner to index it. The result message then goes through a WeakHandler, which runs on the
 * main thread to close the progress dialog and show a toast. All state lives in static fields set
 * by donwloadImg, so a second call made while a download runs overwrites the context, path and
 * message of the first.
 */
package com.android.jcwww.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.badoo.mobile.util.WeakHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @Description 下载图片保存
 */
public class DownloadSaveImg {

    private static final String TAG = "DonwloadSaveImg";
    private static Context context;
    private static ProgressDialog mSaveDialog = null;
    private static Bitmap mBitmap;
    private static String mSaveMessage = "失败";
    private static String filePath;

    /**
     * Stores the context and URL in the static fields that the runnable and saveFile read, then
     * shows a progress dialog that cannot be cancelled.
     */
    public static void donwloadImg(Context context, String filePath) {
        DownloadSaveImg.context = context;
        DownloadSaveImg.filePath = filePath;
        mSaveDialog = ProgressDialog.show(DownloadSaveImg.context, "保存图片", "请稍等...", true);
        new Thread(saveFileRunnable).start();
    }

    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With an empty path nothing is downloaded and mBitmap keeps an earlier call's
                // bitmap; if there is none, saveFile fails on null and the failure message is
                // sent.
                if (!TextUtils.isEmpty(filePath)) {
                    InputStream in = new URL(filePath).openStream();
                    mBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                DownloadSaveImg.saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (Exception e) {
                // Any failure, for example data that decodes to no bitmap. The completion message
                // is still sent, so the dialog always closes.
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Sends the message to the handler's thread, where the dialog can be dismissed.
            messageHandler.sendEmptyMessage(0);
        }
    };

    private static WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                mSaveDialog.dismiss();
                LogUtils.e(TAG, mSaveMessage);
                ToastUtil.setToast(mSaveMessage);
            }
            return false;
        }
    });

    /**
     * Always writes to the same file name, so each save replaces the last one, at JPEG quality
     * 100. mkdir creates only the last folder of the path.
     */
    public static void saveFile(Bitmap bm) throws IOException {
        String subForder = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File foder = new File(subForder);
        if (!foder.exists()) {
            //如果目录不存在，则创建一个目录
            foder.mkdir();
        }
        File myCaptureFile = new File(subForder, "jchl_share.jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();

        //Intent 广播图片系统库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner takes a file URI on every version; this action may carry one out of
        // the app.
        intent.setData(Uri.fromFile(myCaptureFile));
        // Uses the context stored by the last donwloadImg call.
        context.sendBroadcast(intent);
    }
}
