/*
 * Renews a supplier's access. initData shows the company name, current expiry and new expiry from
 * the intent's "bean" extra, and the sure button starts a two-step chain. comOrderCreate asks the
 * server for an order, and its orderSn feeds comOrderPay. The fields that call returns start a
 * WxPay payment, whose result comes back to this activity through onPayOk or onPayFail.
 */
package com.android.jcwww.mine.view;

import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.ComOrderPayBean;
import com.android.jcwww.goods.bean.OrderPayBean;
import com.android.jcwww.goods.model.PayOrderModel;
import com.android.jcwww.goods.view.PaySuccessActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.MemberIndexBean;
import com.android.jcwww.pay.PayBase;
import com.android.jcwww.pay.WxPay;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.TimeUtils;

public class SupplierPayActivity extends BaseActivity implements BaseView, PayBase.OnPayResultListener {

    private TextView vx;
    private TextView name, time, time2;
    private PayOrderModel payOrderModel;

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("供应商续费");

        vx = findViewById(R.id.vx);
        // vx starts in the selected state, and no code here changes it.
        vx.setSelected(true);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        time2 = findViewById(R.id.time2);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MemberIndexBean.DataBean bean = (MemberIndexBean.DataBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            name.setText(bean.company.comName + "的金牌供应权限于");
            // The current expiry is shown as stored, while newExpireDate is formatted to
            // year-month-day.
            time.setText(bean.company.expireDate + "");
            time2.setText(TimeUtils.getTime(bean.newExpireDate, "yyyy-MM-dd"));
        }
        payOrderModel = new PayOrderModel();

    }
    private void comOrderCreate() {
        payOrderModel.comOrderCreate(2, 1, "")
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<ComOrderPayBean>() {
                    @Override
                    public void onSuccess(ComOrderPayBean bean) {
                        // Without an order number the chain stops here with no message, and no
                        // payment request is made.
                        if (bean.data == null || bean.data.orderSn == null) {
                            return;
                        }
                        comOrderPay(bean.data.orderSn);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    private void comOrderPay(String orderSn) {
        payOrderModel.comOrderPay(orderSn)
                .compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<OrderPayBean>() {
                    @Override
                    public void onSuccess(OrderPayBean bean) {
                        if (bean.data == null) {
                            return;
                        }
                        // A new WxPay is created for each attempt and given this activity as its
                        // listener, which is how the result reaches onPayOk or onPayFail.
                        WxPay wxPay = new WxPay();
                        wxPay.setOnPayResultListener(SupplierPayActivity.this);
                        wxPay.pay(bean.data.appid, bean.data.partnerid, bean.data.noncestr,
                                bean.data.prepayid, bean.data.timestamp, bean.data.sign);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.sure) {
            comOrderCreate();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_pay;
    }

    @Override
    public void showLoading() {
        // Sets the inherited canCancel flag to false just before the progress dialog with empty
        // text is shown.
        canCancel = false;
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }

    @Override
    public void onPayOk() {
        // Success opens PaySuccessActivity and finishes, so going back does not return to this
        // renewal screen.
        startIntent(PaySuccessActivity.class);
        finish();
    }

    @Override
    public void onPayFail(String msg) {
        toast("" + msg);
    }
}
