/*
 * Lets the user withdraw commission to an account they type in, limited to whole hundreds that do
 * not exceed the balance passed in by the caller. The "withdraw all" button fills the amount with
 * the balance rounded down to hundreds, and submit checks amount, account and name in turn. Only
 * when every check passes does a bottom-sheet pay-password dialog open; the entered password
 * triggers the cashBrokerage request, and on success the result screen opens and this activity
 * finishes.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.event.DrpMemberEvent;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.WithdrawBean;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.widget.PayPasswordView;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：提现
 */
public class WithdrawActivity extends BaseActivity implements BaseView {

    /**
     * Balance text from the "brokerage" extra; while it is null both buttons do nothing.
     */
    private String brokerage;

    private TextView mine, to;
    private EditText price, account, name;
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        price = findViewById(R.id.price);
        account = findViewById(R.id.account);
        name = findViewById(R.id.name);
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
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.to:
                if (brokerage != null) {
                    String whole;
                    // Drops the fractional part by cutting at the last dot, e.g. "1234.56" becomes
                    // "1234".
                    if (brokerage.contains(".")) {
                        whole = brokerage.substring(0, brokerage.lastIndexOf("."));
                    } else {
                        whole = brokerage;
                    }

                    // 全部提现：向下取整百
                    String amount = "0";
                    // Whole parts of one or two digits give "0"; otherwise the last two digits are
                    // cut, e.g. "1234" gives 12 and then "1200", and "99.5" gives "0".
                    if (whole.length() > 2) {
                        amount = (Long.parseLong(whole) / 100) + "00";
                    }
                    price.setText(amount);
                    // Moves the cursor to the end of the filled amount.
                    price.setSelection(amount.length());
                }
                break;
            case R.id.submit:
                if (brokerage != null) {
                    // Rejects an empty field or exactly "0"; a value like "0.0" passes here and is
                    // then caught by the hundreds check.
                    if (TextUtils.isEmpty(price.getText().toString()) || price.getText().toString().equals("0")) {
                        toast("请输入提现金额");
                    } else {
                        Double aDouble = Double.parseDouble(price.getText().toString());
                        // Compares against the balance first, so an amount over the balance
                        // reports insufficient commission even when it is not a whole hundred.
                        if (aDouble > Double.parseDouble(brokerage)) {
                            toast("佣金金额不足");
                        } else {
                            // Needs at least 100 and no remainder, e.g. 250 fails and 300 passes.
                            if (aDouble < 100 || aDouble % 100.00 != 0) {
                                toast("提现金额只能整百");
                            } else if (TextUtils.isEmpty(account.getText().toString().trim())) {
                                toast("请输入支付宝账号");
                            } else if (TextUtils.isEmpty(name.getText().toString().trim())) {
                                toast("请输入姓名");
                            } else {
                                openPayPasswordDialog();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 提现支付密码
     *
     */
    private void openPayPasswordDialog() {
        PayPasswordView payPasswordView = new PayPasswordView(this);
        // The listener reads bottomSheetDialog only once a password is entered, after the field
        // has been assigned below; on success it posts DrpMemberEvent, passes bean.data on to the
        // result screen and closes both dialog and activity. Failures leave the dialog open.
        payPasswordView.setPasswordListener(password -> new QrShareModel().cashBrokerage(account.getText().toString(), name.getText().toString(), price.getText().toString(), password).compose(RxTransformer.transform(WithdrawActivity.this)).subscribe(new BaseObserver<WithdrawBean>() {
            @Override
            public void onSuccess(WithdrawBean bean) {
                EventBus.getDefault().post(new DrpMemberEvent());
                startActivity(new Intent(context, WithdrawResultActivity.class)
                        .putExtra("bean", bean.data));
                bottomSheetDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(String msg) {

            }
        }));
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(payPasswordView);
        // A touch outside cancels the dialog without any request.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

}
