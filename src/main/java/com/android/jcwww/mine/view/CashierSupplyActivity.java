/*
 * Runs a top-up payment. comOrderCreate checks the typed amount and creates an order. The returned
 * orderSn goes to comOrderPay, whose payment parameters are handed to WxPay with this activity as
 * the result listener. On success the screen goes to PaySuccessActivity. On failure it opens
 * PayFailActivity with request code 1, and an OK result from it closes this screen.
 */
package com.android.jcwww.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.ComOrderPayBean;
import com.android.jcwww.goods.bean.OrderPayBean;
import com.android.jcwww.goods.model.PayOrderModel;
import com.android.jcwww.goods.view.PaySuccessActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.pay.PayBase;
import com.android.jcwww.pay.WxPay;
import com.android.jcwww.rx.RxTransformer;

public class CashierSupplyActivity extends BaseActivity implements BaseView, PayBase.OnPayResultListener{

    private PayOrderModel payOrderModel;
    private EditText et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier_supply;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收银台");
        et = findViewById(R.id.et);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        payOrderModel = new PayOrderModel();
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                comOrderCreate();
                break;
        }
    }

    private void comOrderCreate() {
        // Empty text and a lone "." are rejected before parsing, because Double.parseDouble(".")
        // throws.
        if (!TextUtils.isEmpty(et.getText().toString()) && !et.getText().toString().equals(".")) {
            // A typed value that parses to zero, such as "0.00", is treated the same as no amount.
            if (Double.parseDouble(et.getText().toString()) == 0) {
                toast("请输入金额");
                return;
            }
            // Sends fixed values 2 and 0 with the amount string exactly as typed. The loading
            // transformer shows the non-cancelable dialog while the order is created.
            payOrderModel.comOrderCreate(2,0,et.getText().toString())
                    .compose(RxTransformer.transformWithLoading(this))
                    .subscribe(new BaseObserver<ComOrderPayBean>() {
                        @Override
                        public void onSuccess(ComOrderPayBean bean) {
                            // If the response has no orderSn, the flow simply stops with no
                            // message.
                            if (bean.data != null && bean.data.orderSn != null) {
                                comOrderPay(bean.data.orderSn);
                            }

                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
        }else {
            toast("请输入金额");
        }
    }

    private void comOrderPay(String orderSn){
        payOrderModel.comOrderPay(orderSn).compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<OrderPayBean>() {
                    @Override
                    public void onSuccess(OrderPayBean bean) {
                        // Without payment data the flow stops silently; WxPay is never started.
                        if (bean.data == null) return;
                        WxPay wxPay = new WxPay();
                        // The listener is set before pay, so onPayOk and onPayFail reach this
                        // activity.
                        wxPay.setOnPayResultListener(CashierSupplyActivity.this);
                        // The six values are passed in the order WxPay.pay declares them. They
                        // come straight from the server response.
                        wxPay.pay(bean.data.appid, bean.data.partnerid, bean.data.noncestr, bean.data.prepayid, bean.data.timestamp, bean.data.sign);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    public void showLoading() {
        // canCancel is set to false before the dialog is shown, so the dialog is created with that
        // setting.
        canCancel = false;
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }

    @Override
    public void onPayOk() {
        startIntent(PaySuccessActivity.class);
    }

    @Override
    public void onPayFail(String msg) {
        // Request code 1 is the one onActivityResult checks to decide whether to finish.
        startActivityForResult(new Intent(context, PayFailActivity.class),1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps this screen open, so the user can enter an amount again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
