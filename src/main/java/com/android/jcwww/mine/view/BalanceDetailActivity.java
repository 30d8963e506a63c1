/*
 * Shows a single income or expense record. The record is passed in as the Serializable extra
 * "bean", which BalanceFragment sets when a row is tapped. initData fills the views that initView
 * found, so it depends on initView running first.
 */
package com.android.jcwww.mine.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.mine.bean.DrpMemberBean;
import com.android.jcwww.utils.FormatUtil;

public class BalanceDetailActivity extends BaseActivity {

    private TextView type,price,time,no,order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收支明细");
        type = findViewById(R.id.type);
        price = findViewById(R.id.price);
        time = findViewById(R.id.time);
        no = findViewById(R.id.no);
        order = findViewById(R.id.order);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, and the screen then keeps its layout defaults.
        DrpMemberBean.DataBean.DetailListBean bean = (DrpMemberBean.DataBean.DetailListBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // Type 2 means expense; every other value, including 0, is shown as income. The list
            // uses the same rule.
            type.setText(bean.type==2?"支出":"收入");
            // The money value is turned into a string first, then formatted with the "00" pattern.
            price.setText(FormatUtil.getNumFormat(""+bean.money,"00"));
            time.setText(""+bean.dateTime);
            // Null or empty numbers show as blank instead of the text "null".
            no.setText(TextUtils.isEmpty(bean.orderSn)?"":bean.orderSn);
            order.setText(TextUtils.isEmpty(bean.tradeSn)?"":bean.tradeSn);
        }
    }

    @Override
    protected void viewClick(View v) {

    }
}
