/*
 * Shows a welcome screen whose start button stores false under "is_first_login" through SpUtils,
 * opens LoginActivity and finishes this screen, so going back from login does not return here.
 */
package com.android.jcwww.main.view;

import android.view.View;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.utils.SpUtils;

/**
 * First-run welcome; "立即体验" marks the guide as seen and goes on to login.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.tv_start) {
            SpUtils.put("is_first_login", false);
            startIntent(LoginActivity.class);
            finish();
        }
    }
}
