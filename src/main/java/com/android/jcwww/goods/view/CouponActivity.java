/*
 * Coupon screen with three tabs: no_use, used and off. The code only keeps exactly one tab in the
 * selected state, and no_use is selected at start.
 */
package com.android.jcwww.goods.view;

import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;

public class CouponActivity extends BaseActivity {
    private TextView no_use;
    private TextView used;
    private TextView off;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("优惠券");

    }

    @Override
    protected void initData() {
         no_use = findViewById(R.id.no_use);
         used = findViewById(R.id.used);
         off = findViewById(R.id.off);
        // no_use starts selected so one tab is highlighted before any click.
        no_use.setSelected(true);
        no_use.setOnClickListener(this);
        used.setOnClickListener(this);
        off.setOnClickListener(this);
    }

    @Override
    protected void viewClick(View view) {
        // Each branch selects the clicked tab and clears the other two, so exactly one tab stays
        // selected.
        switch (view.getId()){
            case R.id.no_use:
                no_use.setSelected(true);
                used.setSelected(false);
                off.setSelected(false);
                break;
            case R.id.used:
                no_use.setSelected(false);
                used.setSelected(true);
                off.setSelected(false);
                break;
            case R.id.off:
                no_use.setSelected(false);
                used.setSelected(false);
                off.setSelected(true);
                break;
        }
    }
}
