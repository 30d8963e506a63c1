/*
 * Template for fragments. onCreateView takes the host activity as context, inflates the layout
 * into mainView, then runs initView and initData before returning it, so subclasses find their
 * views through mainView. Clicks forward to viewClick, and one loading dialog at a time can be
 * shown, which is closed when the view is destroyed.
 */
package com.android.jcwww.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.ToastUtil;

/**
 * Base fragment: inflates the layout into mainView, then initView and initData; clicks go to
 * viewClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected View mainView;
    private Dialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken on every view creation, so it follows the current host.
        context = getActivity();
        mainView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return mainView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void viewClick(View v);

    @Override
    public void onClick(View v) {
        viewClick(v);
    }

    public void toast(String msg) {
        ToastUtil.setToast(msg);
    }

    public void showProgressDialog(String msg) {
        dissmissProgressDialog();
        // Unlike the activity version, no cancelable flag is set here, so the builder's own
        // setting applies.
        progressDialog = new CustomDialog.Builder(context).createLoading(msg);
        progressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onDestroyView() {
        dissmissProgressDialog();
        super.onDestroyView();
    }
}
