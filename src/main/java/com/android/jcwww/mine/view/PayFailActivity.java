/*
 * Payment-failed screen whose two buttons both close it. Only the "no" button sets gaveUp, and
 * finish then reports RESULT_OK to the caller; closing through "go" sets no result here, leaving
 * the default RESULT_CANCELED.
 */
package com.android.jcwww.mine.view;

import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;

//支付失败
public class PayFailActivity extends BaseActivity {
    private boolean gaveUp;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付失败");
        findViewById(R.id.no).setOnClickListener(this);
        findViewById(R.id.go).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        if (gaveUp) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.no) {
            gaveUp = true;
            finish();
        } else if (v.getId() == R.id.go) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_fail;
    }
}
