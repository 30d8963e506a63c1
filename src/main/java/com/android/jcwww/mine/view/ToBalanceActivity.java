/*
 * Moves commission into balance. The available amount arrives as the string extra "brokerage", the
 * to button copies it into the input, and submit checks the entered amount against it. If the
 * checks pass, submit sends the typed text to QrShareModel. On success it posts DrpMemberEvent and
 * finishes.
 */
package com.android.jcwww.mine.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.event.DrpMemberEvent;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.rx.RxTransformer;

import org.greenrobot.eventbus.EventBus;

// 佣金转余额
public class ToBalanceActivity extends BaseActivity implements BaseView {

    /**
     * Kept as text. When the extra is absent it stays null, and both buttons then do nothing.
     */
    private String brokerage;
    private TextView to, mine;
    private EditText et;

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("转余额");

        et = findViewById(R.id.et);
        mine = findViewById(R.id.mine);
        to = findViewById(R.id.to);
        to.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        brokerage = getIntent().getStringExtra("brokerage");
        mine.setText("我的佣金" + brokerage + "元，");
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.to:
                if (brokerage != null) {
                    et.setText(brokerage);
                    // Places the cursor after the last character so further typing appends.
                    et.setSelection(brokerage.length());
                }
                break;
            case R.id.submit:
                if (brokerage != null) {
                    // A lone "." is rejected here because Double.parseDouble would throw on it.
                    if (TextUtils.isEmpty(et.getText().toString()) || et.getText().toString().equals(".")) {
                        toast("请输入金额");
                        return;
                    }
                    double num = Double.parseDouble(et.getText().toString());
                    // Entries such as "0" or "0.00" parse to zero and are refused with the same
                    // prompt.
                    if (num == 0) {
                        toast("请输入金额");
                        return;
                    }
                    // The entry must not exceed the available amount. For example, with brokerage
                    // "50.5" an entry of 60 is refused and 50.5 passes.
                    if (num > Double.parseDouble(brokerage)) {
                        toast("佣金金额不足");
                        return;
                    }
                    // The request carries the text as typed, not the parsed number, so "20.00" is
                    // sent as "20.00".
                    new QrShareModel().brokerageToAdvance(et.getText().toString())
                            .compose(RxTransformer.transform(this))
                            .subscribe(new BaseObserver<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    // DrpMemberEvent is posted before finishing so its subscribers
                                    // learn of the transfer.
                                    EventBus.getDefault().post(new DrpMemberEvent());
                                    finish();
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_balance;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
