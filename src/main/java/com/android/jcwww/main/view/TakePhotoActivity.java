/*
 * Shows a photo-source picker and uploads the chosen image, handing the upload result back to the
 * caller. A gallery pick or a camera shot returns through onActivityResult, and uploadFile posts
 * that image with the stored token through the shared UploadHelper. The camera is opened only once
 * the CAMERA permission is held, either at once or after EasyPermissions reports a grant, or after
 * a return from the settings screen. The upload callbacks close the loading dialog and finish the
 * activity, with the uploaded bean as the result on success.
 */
package com.android.jcwww.main.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.android.jcwww.R;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.utils.CommonCropPhotoUtil;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.SDCardUtil;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.ToastUtil;
import com.android.jcwww.utils.UploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TakePhotoActivity extends Activity implements View.OnClickListener, UploadHelper.OnListener, EasyPermissions.PermissionCallbacks {

    //申请拍照权限
    private final String[] PERMS_CAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * Set to this in onCreate and passed to the crop util, dialog builder and permission calls, so
     * it is null before onCreate.
     */
    private Activity mContext;
    /**
     * Holds the latest loading dialog; it stays null until an upload starts.
     */
    private Dialog mProgressDialog = null;

    /**
     * Builds a fresh non-cancelable loading dialog on each call, so the user cannot back out while
     * the upload runs.
     */
    public void showProgressDialog(String msg) {
        mProgressDialog = new CustomDialog.Builder(mContext).setCancelable(false).createLoading(msg);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog was made or it is already hidden, so both upload callbacks can
     * call it without checking.
     */
    public void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_photo_dialog);
        // Paired with the finish override, so this screen opens and closes with no transition
        // animation.
        overridePendingTransition(0, 0);
        mContext = this;
        initView();
    }

    protected void initView() {
        // The free-space check runs only when an SD card is available; below 30, in the units
        // getSDFreeSize returns, the screen closes before any listener is bound.
        if (SDCardUtil.isSDCardAvaiable()) {
            if (SDCardUtil.getSDFreeSize() < 30) {
                ToastUtil.setToast("手机存储空间不足");
                finish();
                return;
            }
        }
        findViewById(R.id.local_phone).setOnClickListener(this);
        findViewById(R.id.take_phone).setOnClickListener(this);
        findViewById(R.id.take_phone_cancel).setOnClickListener(this);
        // Clicks on R.id.rl finish the activity, the same as cancel.
        findViewById(R.id.rl).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_phone://本地图片
                // The picked image returns to onActivityResult under GALLERY_REQUEST_CODE.
                CommonCropPhotoUtil.startPickFromGallery(mContext);
                break;
            case R.id.take_phone://拍照
                checkCameraPermission();
                break;
            case R.id.take_phone_cancel://取消
            case R.id.rl:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen's request code is not one of this activity's own request codes; it
        // is checked before the result code, so even a cancelled return from the settings screen
        // still retries the camera when the permission is now held.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, PERMS_CAMERA)) {
                CommonCropPhotoUtil.startTakePhote(mContext);
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // The gallery request brings back a content Uri in the intent data. The camera
                    // request brings back no data, and the photo is read from the shared temp path
                    // instead.
                    case CommonCropPhotoUtil.GALLERY_REQUEST_CODE:
                        uploadFile(data.getData());
                        break;
                    case CommonCropPhotoUtil.CAMERA_REQUEST_CODE:
                        uploadFile(new File(CommonCropPhotoUtil.mTempPhotoPath));
                        break;
                }
            }
        }
    }


    //上传图片
    private void uploadFile(Object object) {
        // The helper is a shared instance, so the listener is reset on each upload to route its
        // callbacks to this activity.
        UploadHelper helper = UploadHelper.getInstance();
        helper.setListener(this);
        File file = null;
        if (object instanceof File) {
            file = (File) object;
        } else if (object instanceof Uri) {
            file = helper.uriToFile((Uri) object);
        }
        // Shown before the post and dismissed in onSuccess or onFail.
        showProgressDialog("图片上传中");
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        String url = "https://www.shop.example/bm-shop/upload/anon/uploadFile.do";
        // The token comes from SpUtils and is "" when none is stored.
        helper.mulpost(url, SpUtils.getString("token", ""), fileList);
    }

    @Override
    public void onSuccess(UploadFileBean object) {
        dissmissProgressDialog();
        // The caller reads the uploaded file's data from the "UploadFileBean" extra with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtra("UploadFileBean", object));
        finish();
    }

    @Override
    public void onFail(String msg) {
        dissmissProgressDialog();
        ToastUtil.setToast(msg);
        // No result is set here, so the caller gets RESULT_CANCELED.
        finish();
    }

    private CommonCropPhotoUtil.OnPictureSelectedListener mPhotoListener = new CommonCropPhotoUtil.OnPictureSelectedListener() {
        @Override
        public void onPictureSelected(Uri fullPhotoUri, Bitmap bitmap) {
            uploadFile(fullPhotoUri);
        }
    };


    //是否有拍照权限
    private void checkCameraPermission() {
        // Request code 111 goes with the request, but onPermissionsGranted does not check it.
        if (!EasyPermissions.hasPermissions(mContext, PERMS_CAMERA)) {//没有该权限
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(mContext, "请开启拍照权限", 111, PERMS_CAMERA);
        } else {
            CommonCropPhotoUtil.startTakePhote(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions turn the raw result into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant opens the camera, since CAMERA is the only permission requested here.
        CommonCropPhotoUtil.startTakePhote(mContext);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings prompt; a plain denial does nothing and the
        // user can tap the camera option again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("为了正常使用，请前往设置修改APP权限")
                    .setTitle("权限管理")
                    .build()
                    .show();
        }
    }
}
