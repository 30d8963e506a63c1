/*
 * Upgrade-guide screen that loads no data: its submit button opens QrShareActivity and its look
 * button opens FansActivity.
 */
package com.android.jcwww.mine.view;

import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;

public class MemberLvFreeActivity extends BaseActivity {
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("升级攻略");
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.look).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_lv_free;
    }

    @Override
    protected void viewClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        if (v.getId() == R.id.submit) {
            startIntent(QrShareActivity.class);
        } else if (v.getId() == R.id.look) {
            startIntent(FansActivity.class);
        }
    }
}
