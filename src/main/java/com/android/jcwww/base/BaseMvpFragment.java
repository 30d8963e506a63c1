/*
 * Creates the presenter in onCreate, which the framework runs before onCreateView, so initView and
 * initData in BaseFragment can already use mPresenter.
 */
package com.android.jcwww.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A BaseFragment whose presenter is created before its view.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    protected abstract P createPresenter();
}
