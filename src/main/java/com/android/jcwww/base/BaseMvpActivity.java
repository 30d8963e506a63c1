package com.android.jcwww.base;

import android.os.Bundle;

/**
 * A BaseActivity whose presenter is created before the layout is set up.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which runs initView and initData. Note that context is
        // still null here.
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();
}
