/*
 * Screen that only inflates activity_login_sms; its view setup, data loading and click handling
 * are all empty.
 */
package com.android.jcwww.main.view;

import android.view.View;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;

public class LoginSMSActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void viewClick(View view) {

    }
}
