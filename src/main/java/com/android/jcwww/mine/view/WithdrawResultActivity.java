/*
 * Shows the outcome of one withdrawal from the serializable "bean" extra that WithdrawActivity
 * puts in the intent: serial number, time, amount, account and name. Its button opens MainActivity
 * with tab set to 1.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.bean.WithdrawBean;
import com.android.jcwww.utils.TimeUtils;

public class WithdrawResultActivity extends BaseActivity {

    private TextView no, time, price, account, name;
    private WithdrawBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_result;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        no = findViewById(R.id.no);
        time = findViewById(R.id.time);
        price = findViewById(R.id.price);
        account = findViewById(R.id.account);
        name = findViewById(R.id.name);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        dataBean = (WithdrawBean.DataBean) getIntent().getSerializableExtra("bean");
        // Without the extra the text fields keep their layout values.
        if (dataBean != null) {
            no.setText(dataBean.cashAdvanceSn + "");
            // cashTime is turned into a string before formatting as year-month-day hour-minute.
            time.setText(TimeUtils.getTime(dataBean.cashTime + "", "yyyy-MM-dd HH:mm"));
            price.setText(dataBean.cashMoney + "");
            account.setText(dataBean.payNo + "");
            name.setText(dataBean.username + "");
        }
    }


    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Sends tab 1 so MainActivity can open on that tab; this screen is not finished
                // here.
                startActivity(new Intent(context, MainActivity.class)
                        .putExtra("tab", 1));
                break;
        }
    }

}
