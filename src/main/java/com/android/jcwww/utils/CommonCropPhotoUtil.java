/*
 * Starts a camera capture or a gallery pick from an activity or fragment, hands the chosen image
 * to UCrop for a square crop shown in CropActivity, and reads the cropped file back as a bitmap.
 * Every start method calls initPath first, which fills the static fields mDestinationUri (crop
 * output) and mTempPhotoPath (camera output). The crop methods only read mDestinationUri, so a
 * capture or pick call must come before them. The caller receives CAMERA_REQUEST_CODE or
 * GALLERY_REQUEST_CODE in onActivityResult, starts the crop, then passes UCrop's result to
 * handleCropResult or handleCropError, and both of these delete the camera file.
 */
package com.android.jcwww.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.android.jcwww.main.view.CropActivity;
import com.kevin.crop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CommonCropPhotoUtil {

    private Context mContext;
    public static Uri mDestinationUri;
    public static String mTempPhotoPath;
    public static final int GALLERY_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    private Activity mActivity = null;

    /**
     * Points the crop output at cropImage.jpeg in the cache directory. From Android N on, a
     * FileProvider content URI is needed because file URIs can no longer be passed to other apps.
     */
    private static void initPath(Context context) {
        File cropFile = new File(getDiskCacheDir(context), "cropImage.jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mDestinationUri = FileProvider.getUriForFile(context, "com.android.jcwww.FileProvider", cropFile);
        } else {
            mDestinationUri = Uri.fromFile(cropFile);
        }
        mTempPhotoPath = Environment.getExternalStorageDirectory() + "/temp.png";//照相

    }

    /**
     * Uses the external cache when storage is mounted or built in, and falls back to the internal
     * cache otherwise.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * The camera app writes the full-size photo to mTempPhotoPath, given through EXTRA_OUTPUT, and
     * the result arrives at the activity with CAMERA_REQUEST_CODE.
     */
    public static void startTakePhote(Activity context) {

        initPath(context);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File imageFile = new File(mTempPhotoPath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.android.jcwww.FileProvider", imageFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        context.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Same as startTakePhote, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startFragmentTakePhoto(Fragment fragment) {

        initPath(fragment.getActivity());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File imageFile = new File(mTempPhotoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.getActivity(), "com.android.jcwww.FileProvider", imageFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        fragment.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }


    /**
     * The picked image's URI comes back in the result intent's data. initPath still runs so that
     * mDestinationUri is ready for the crop step.
     */
    public static void startPickFromGallery(Activity context) {

        initPath(context);

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, GALLERY_REQUEST_CODE);

    }

    public static void startFragmentPickFromGallery(Fragment fragment) {

        initPath(fragment.getActivity());

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, GALLERY_REQUEST_CODE);

    }

    public static void startCropActivity(Uri selectedImageUri,
                                         Activity activity,
                                         int width, int height) {

        // If either side is zero or negative, both sides become 900; for example (600, 0) crops to
        // at most 900x900.
        if (width <= 0 || height <= 0) {
            width = 900;
            height = 900;
        }

        // The 1:1 aspect ratio forces a square crop, and the result comes back to the activity
        // from CropActivity.
        UCrop.of(selectedImageUri, mDestinationUri)
                .withAspectRatio(1.0f,1.0f)
                .withMaxResultSize(width, height)
                .withTargetActivity(CropActivity.class)
                .start(activity);
    }

    /**
     * Wraps the file in a URI the same way initPath does, for example the camera photo at
     * mTempPhotoPath, then crops it like the Uri overload.
     */
    public static void startCropActivity(File file,
                                         Activity activity,
                                         int width, int height) {

        if (width <= 0 || height <= 0) {
            width = 900;
            height = 900;
        }

        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = FileProvider.getUriForFile(activity, "com.android.jcwww.FileProvider", file);
        } else {
            sourceUri = Uri.fromFile(file);
        }

        UCrop.of(sourceUri, mDestinationUri)
                .withAspectRatio(1.0f,1.0f)
                .withMaxResultSize(width, height)
                .withTargetActivity(CropActivity.class)
                .start(activity);

    }

    /**
     * Passing both the activity and the fragment makes the crop result arrive at the fragment.
     */
    public static void startFragmentCropActivity(Uri selectedImageUri,
                                                 Fragment fragment,
                                                 int width, int height) {

        if (width <= 0 || height <= 0) {
            width = 900;
            height = 900;
        }

        UCrop.of(selectedImageUri, mDestinationUri)
                .withAspectRatio(1.0f,1.0f)
                .withMaxResultSize(width, height)
                .withTargetActivity(CropActivity.class)
                .start(fragment.getActivity(), fragment);
    }

    public static void startFragmentCropActivity(File file,
                                                 Fragment fragment,
                                                 int width, int height) {

        if (width <= 0 || height <= 0) {
            width = 900;
            height = 900;
        }

        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = FileProvider.getUriForFile(fragment.getActivity(), "com.android.jcwww.FileProvider", file);
        } else {
            sourceUri = Uri.fromFile(file);
        }

        UCrop.of(sourceUri, mDestinationUri)
                .withAspectRatio(1.0f,1.0f)
                .withMaxResultSize(width, height)
                .withTargetActivity(CropActivity.class)
                .start(fragment.getActivity(), fragment);

    }


    /**
     * The bitmap is null when the cropped file could not be decoded.
     */
    public interface OnPictureSelectedListener {
        void onPictureSelected(Uri fullImageUri, Bitmap bitmap);
    }

    /**
     * Loads the cropped image and passes it to the listener
     *
     * @param intent that was received with activity result
     * @param context  to be able to get bitmap
     * @param listener to be notified of bitmap creation
     */
    public static void handleCropResult(Intent intent,
                                        Context context,
                                        OnPictureSelectedListener listener) {

        // The temporary camera photo is removed first, whatever the outcome.
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(intent);
        Bitmap bitmap = null;
        // A missing listener also leads to the error toast, even when a crop output exists.
        if (resultUri != null && listener != null) {
            try {
                // If decoding fails, bitmap stays null but the listener is still called with the
                // URI.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            listener.onPictureSelected(resultUri, bitmap);
        } else {
            Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Notifies user with toast that crop failed and logs error
     *
     * @param intent which was returned with activity result
     * @param context  to show toast notification
     */
    public static void handleCropError(Intent intent, Context context) {

        deleteTempPhotoFile();
        // UCrop stores the failure cause in the result intent; without one, a generic message is
        // shown.
        final Throwable cropError = UCrop.getError(intent);
        if (cropError != null) {
            LogUtils.e("图片剪切", "handleCropError: " + cropError);
            Toast.makeText(context, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes only an existing regular file, and ignores whether the delete succeeded.
     */
    private static void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

}
