/*
 * Lets the user pick how to pay for an order and then pays it. initData reads the order number,
 * the order type and the onlyWx flag from the launching Intent. It then fetches the order to show
 * the amount due and the user's balance. Clicking a method row sets paymentId and highlights that
 * row. Submit sends paymentId 2 to orderPay or memberLvlupOrderPay and paymentId 3 to the password
 * sheet. A WeChat payment reports back through onPayOk or onPayFail, and the shared creating flag
 * makes a submit ignored while a pay request is pending.
 */
package com.android.jcwww.goods.view;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.OrderPayBean;
import com.android.jcwww.goods.bean.PayOrderInfo;
import com.android.jcwww.goods.model.PayOrderModel;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.pay.PayBase;
import com.android.jcwww.pay.WxPay;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.widget.PayPasswordView;

/**
 * 收银台界面
 */
public class CashierActivity extends BaseActivity implements BaseView, PayBase.OnPayResultListener {
    private TextView amount, vx, cash, voucher, balance;
    private PayOrderModel model;
    private String orderSn;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * paymentId is the chosen method: 2 for the vx row, whose reply goes to WxPay, 3 for cash,
     * which needs a password, and 0 for voucher; type is sent with the order-info request and
     * defaults to 3.
     */
    private int paymentId, type;
    private boolean onlyWx;
    /**
     * True from the start of a pay request until its success or failure callback; both pay methods
     * return early while it is set, so repeated taps send one request.
     */
    private boolean creating;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收银台");
        amount = findViewById(R.id.amount);
        vx = findViewById(R.id.vx);
        cash = findViewById(R.id.cash);
        voucher = findViewById(R.id.voucher);
        balance = findViewById(R.id.balance);
        findViewById(R.id.ll_vx).setOnClickListener(this);
        findViewById(R.id.ll_cash).setOnClickListener(this);
        findViewById(R.id.ll_voucher).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // The vx row starts selected, and paymentId 2 matches it, so submit works without any row
        // click.
        vx.setSelected(true);
        paymentId = 2;
    }

    @Override
    protected void initData() {
        // May be null when the Intent lacks it; submit then does nothing because of the check in
        // viewClick.
        orderSn = getIntent().getStringExtra("orderSn");
        type = getIntent().getIntExtra("type", 3);
        onlyWx = getIntent().getBooleanExtra("onlyWx", false);
        // With the other rows hidden, paymentId can only stay 2, so submit always goes to
        // memberLvlupOrderPay.
        if(onlyWx){
            findViewById(R.id.ll_cash).setVisibility(View.GONE);
            findViewById(R.id.ll_voucher).setVisibility(View.GONE);
        }
        model = new PayOrderModel();
        model.commomPayOrderInfo(orderSn, type)
                .compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<PayOrderInfo>() {
                    @Override
                    public void onSuccess(PayOrderInfo response) {
                        // With no data the amount and balance keep their layout text.
                        if(response.data==null){
                            return;
                        }
                        // The amount comes from the nested order when present, else from the
                        // top-level orderAmount; both go through FormatUtil.getNumFormat with the
                        // same "00" argument as the balance.
                        if(response.data.order!=null) {
                            amount.setText(FormatUtil.getNumFormat(response.data.order.orderAmount+"", "00"));
                        }else{
                            amount.setText(FormatUtil.getNumFormat(response.data.orderAmount+"", "00"));
                        }
                        balance.setText("您的余额还有¥"+FormatUtil.getNumFormat(response.data.advance, "00"));
                    }

                    // A failed lookup is ignored, and the amount and balance keep their layout
                    // text.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    public void showLoading() {
        canCancel = false;
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }

    /**
     * Each call builds a new sheet and replaces bottomSheetDialog; the typed password goes
     * straight to orderPay, and the sheet stays open on failure so the user can retry.
     */
    private void openPayPasswordDialog() {
        PayPasswordView payPasswordView = new PayPasswordView(this);
        payPasswordView.setPasswordListener(password -> orderPay(password));
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(payPasswordView);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

    /**
     * Called with an empty password for the vx row and with the typed password for cash.
     */
    private void orderPay(String password){
        if(creating){
            return;
        }
        creating = true;
        model.orderPay(orderSn, paymentId, password, "-1", 1)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<OrderPayBean>() {
                    @Override
                    public void onSuccess(OrderPayBean response) {
                        creating = false;
                        // For paymentId 2 the reply carries the WeChat order parameters, and the
                        // outcome arrives later in onPayOk or onPayFail.
                        if (paymentId == 2) {
                            // A reply with no data starts no payment, as in memberLvlupOrderPay.
                            if (response.data == null) {
                                return;
                            }
                            WxPay wxPay = new WxPay();
                            wxPay.setOnPayResultListener(CashierActivity.this);
                            wxPay.pay(response.data.appid, response.data.partnerid, response.data.noncestr, response.data.prepayid, response.data.timestamp, response.data.sign);
                        } else {
                            // Reached only from the password sheet, since submit calls orderPay
                            // directly only when paymentId is 2, so bottomSheetDialog is set here.
                            bottomSheetDialog.cancel();
                            CashierActivity.this.startActivity(new Intent(context, PaySuccessActivity.class).putExtra("goodsOrder", true));
                            CashierActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Clearing the flag lets the user submit again; an open password sheet
                        // stays open.
                        creating = false;
                    }
                });
    }

    /**
     * Used only when onlyWx is set, so paymentId is 2; it sends no password and always hands a
     * non-empty reply to WxPay.
     */
    private void memberLvlupOrderPay(){
        if(creating){
            return;
        }
        creating = true;
        model.memberLvlupOrderPay(orderSn, paymentId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<OrderPayBean>() {
                    @Override
                    public void onSuccess(OrderPayBean response) {
                        creating = false;
                        if(response.data==null){
                            return;
                        }
                        WxPay wxPay = new WxPay();
                        wxPay.setOnPayResultListener(CashierActivity.this);
                        wxPay.pay(response.data.appid, response.data.partnerid, response.data.noncestr, response.data.prepayid, response.data.timestamp, response.data.sign);
                    }

                    @Override
                    public void onFailure(String msg) {
                        creating = false;
                    }
                });
    }



    /**
     * A WeChat success opens PaySuccessActivity, without extras when onlyWx is set and with
     * goodsOrder true otherwise, like the cash path, then closes the cashier.
     */
    @Override
    public void onPayOk() {
        if (onlyWx){
            startIntent(PaySuccessActivity.class);
        } else {
            startActivity(new Intent(context, PaySuccessActivity.class).putExtra("goodsOrder", true));
        }
        CashierActivity.this.finish();
    }

    @Override
    public void onPayFail(String msg) {
        // Appending "" turns a null message into the text "null" instead of passing null.
        toast(msg + "");
    }

    @Override
    protected void viewClick(View v) {
        // Each row click selects only its own row and sets paymentId; submit then dispatches on
        // paymentId.
        switch (v.getId()) {
            case R.id.ll_cash:
                vx.setSelected(false);
                cash.setSelected(true);
                voucher.setSelected(false);
                paymentId = 3;
                break;
            case R.id.ll_voucher:
                vx.setSelected(false);
                cash.setSelected(false);
                voucher.setSelected(true);
                paymentId = 0;
                break;
            case R.id.ll_vx:
                vx.setSelected(true);
                cash.setSelected(false);
                voucher.setSelected(false);
                paymentId = 2;
                break;
            case R.id.submit:
                if (orderSn != null) {
                    if (paymentId == 2) {
                        if (onlyWx){
                            memberLvlupOrderPay();
                        }else {
                            orderPay("");
                        }
                    } else if (paymentId == 3) {
                        openPayPasswordDialog();
                    }
                }
                break;
        }
    }
}
