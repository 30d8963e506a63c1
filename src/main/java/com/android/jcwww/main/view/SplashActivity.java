/*
 * Runs the startup sequence: the agreement dialog (until accepted once), the write-storage
 * permission, then a login check after a delay. A stored flag skips the dialog; accepting it
 * stores the flag and moves on to the permission check. Once permission is held, init waits two
 * seconds and checks the stored token. Success opens MainActivity; failure or error opens
 * GuideActivity or LoginActivity, depending on the is_first_login flag. Permission outcomes arrive
 * through EasyPermissions, and a permanent denial goes through the system settings screen and back
 * via onActivityResult.
 */
package com.android.jcwww.main.view;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.base.WebViewActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.LoginBean;
import com.android.jcwww.main.model.SplashModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.SpUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements BaseView, EasyPermissions.PermissionCallbacks {
    /**
     * Wait in milliseconds before the login check runs.
     */
    private static final int DELAY_MILLIS = 2000;
    private Handler mHandler;
    private int mJpushCode = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        init();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a permanent denial, the settings dialog is shown, and its result returns to
        // onActivityResult. An ordinary denial just closes the app.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("为了正常使用，请前往设置修改APP权限")
                    .setTitle("权限管理")
                    .build()
                    .show();
        } else {
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The flag is stored only by the dialog's positive button.
        if ((Boolean) SpUtils.get("is_agree_sla", false)) {
            checkWritePermission();
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
            v.findViewById(R.id.sla).setOnClickListener(v1 -> startActivity(new Intent(context, WebViewActivity.class)
                    .putExtra("title", "服务协议")));
            v.findViewById(R.id.privacy).setOnClickListener(v1 -> startActivity(new Intent(context, WebViewActivity.class)
                    .putExtra("title", "隐私政策")));
            // The dialog cannot be dismissed, so the user must agree, which proceeds to
            // permissions, or decline, which finishes the activity.
            new CustomDialog.Builder(context).setView(v).setViewBtn(v).setCancelable(false).setPositiveButton((dialog, which) -> {
                dialog.cancel();
                SpUtils.put("is_agree_sla", true);
                checkWritePermission();
            }).setNegativeButton((dialog, which) -> {
                dialog.cancel();
                finish();
            }).create().show();
        }
    }

    private final String[] PERMS_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void checkWritePermission() {
        // Uses request code 111; the answer comes back through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, PERMS_WRITE)) {
            EasyPermissions.requestPermissions(this, "为了正常使用，请开启权限!", 111, PERMS_WRITE);
        } else {
            init();
        }
    }

    protected void init() {
        mHandler = new Handler();
        mHandler.postDelayed(runnable, DELAY_MILLIS);
    }

    /**
     * Sends the stored token, or an empty string when none is stored, to the login check. Both a
     * failure response and an error end in loginFail.
     */
    private Runnable runnable = () -> new SplashModel()
            .isLogin((String) SpUtils.get("token", ""))
            .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<LoginBean>() {
                @Override
                public void onSuccess(LoginBean bean) {
                    startIntent(MainActivity.class);
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    loginFail();
                }

                @Override
                public void _onError(String msg) {
                    super._onError(msg);
                    loginFail();
                }

                @Override
                public boolean showErrorMsg() {
                    return false;
                }
            });

    private void loginFail() {
        // Defaults to true when the flag was never stored, so the guide screen opens before the
        // login screen.
        if ((Boolean) SpUtils.get("is_first_login", true)) {
            startIntent(GuideActivity.class);
            finish();
        } else {
            startIntent(LoginActivity.class);
            finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from system settings, the permission is checked again: still missing closes
        // the app, granted continues to init.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (!EasyPermissions.hasPermissions(this, PERMS_WRITE)) {
                finish();
            } else {
                init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHandler stays null until init runs; removing the pending runnable keeps the login check
        // from running after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void viewClick(View v) {
    }

}
