/*
 * Template for screens. onCreate records the activity in App's stack, sets the layout from
 * getLayoutId, registers with EventBus if asked, then calls initView and initData in that order,
 * and onDestroy undoes each step. Clicks on views given this as listener go to viewClick, and one
 * loading dialog at a time can be shown.
 */
package com.android.jcwww.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen: sets the layout, then initView and initData; clicks go to viewClick. Screens
 * with @Subscribe methods return true from useEventBus.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Context context;
    protected boolean canCancel = true;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        App.getContext().pushActivity(this);
        // The layout must be set before initView so that its findViewById calls find views.
        setContentView(getLayoutId());
        // EventBus throws on register for a class with no @Subscribe methods, which is why
        // registering is opt-in.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void viewClick(View v);

    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        viewClick(v);
    }

    public void toast(String msg) {
        ToastUtil.setToast(msg);
    }

    public void startIntent(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void showProgressDialog(String msg) {
        // A dialog already showing is closed first so only one is held; canCancel is read at this
        // call, so changing it later affects only the next dialog.
        dissmissProgressDialog();
        progressDialog = new CustomDialog.Builder(context).setCancelable(canCancel).createLoading(msg);
        progressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the activity's window.
        dissmissProgressDialog();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        App.getContext().removeActivity(this);
        super.onDestroy();
    }
}
