/*
 * Shows the membership levels and starts a paid upgrade. initData shows the stored site name and
 * fetches the current lvId, which restyles the common, vip and strategy buttons as owned or
 * upgradable. Tapping an upgradable level while agreement toggle cb is selected creates an upgrade
 * order and opens CashierActivity with its order number. A SiteEvent updates the region label, and
 * the free link opens MemberLvFreeActivity.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.city.view.CityActivity;
import com.android.jcwww.event.SiteEvent;
import com.android.jcwww.goods.bean.ComOrderPayBean;
import com.android.jcwww.goods.model.PayOrderModel;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.MemberLvBean;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.SpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员等级
 */

public class MemberLvActivity extends BaseActivity implements BaseView {
    private TextView common;
    private TextView vip;
    private TextView strategy;
    private TextView tv_city;
    /**
     * cb works as the agreement checkbox through its selected state, which viewClick toggles.
     */
    private TextView cb;
    private PayOrderModel payOrderModel;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("会员升级");
        tv_city = findViewById(R.id.tv_city);
        common = findViewById(R.id.common);
        vip = findViewById(R.id.vip);
        strategy = findViewById(R.id.strategy);
        cb = findViewById(R.id.cb);

        findViewById(R.id.choose).setOnClickListener(this);
        cb.setOnClickListener(this);
        vip.setOnClickListener(this);
        strategy.setOnClickListener(this);
        findViewById(R.id.free).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        payOrderModel = new PayOrderModel();
        // Falls back to "厦门" when no site name is stored.
        tv_city.setText("地区：" + SpUtils.getString("siteName", "厦门"));

        //会员等级信息
        new SettingModel().getMemberLvInfo().compose(RxTransformer.<MemberLvBean>transform()).subscribe(new BaseObserver<MemberLvBean>() {
            @Override
            public void onSuccess(MemberLvBean bean) {
                // A null data or lvId leaves the buttons as the layout defines them.
                if (bean.data != null && bean.data.lvId != null) {
                    // lvId is compared as a string: "1" marks only common as owned, "2" marks
                    // common and vip, and "3" or "4" mark all three; any other value changes
                    // nothing.
                    switch (bean.data.lvId) {
                        case "1":
                            common.setText("已拥有");
                            common.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                            common.setBackgroundResource(R.drawable.shape_lv_common);
                            // The text "升级" marks a button as upgradable, and viewClick checks for
                            // this exact text, so the two places must stay in step.
                            vip.setText("升级");
                            vip.setTextColor(ContextCompat.getColor(context, R.color.white));
                            vip.setBackgroundResource(R.drawable.shape_lv_vip);
                            strategy.setText("升级");
                            strategy.setTextColor(ContextCompat.getColor(context, R.color.white));
                            strategy.setBackgroundResource(R.drawable.shape_lv_strategy);
                            break;
                        case "2":
                            common.setText("已拥有");
                            common.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                            common.setBackgroundResource(R.drawable.shape_lv_common);
                            vip.setText("已拥有");
                            vip.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                            vip.setBackgroundResource(R.drawable.shape_lv_common);
                            strategy.setText("升级");
                            strategy.setTextColor(ContextCompat.getColor(context, R.color.white));
                            strategy.setBackgroundResource(R.drawable.shape_lv_strategy);
                            break;
                        case "3":
                        case "4":
                            common.setText("已拥有");
                            common.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                            common.setBackgroundResource(R.drawable.shape_lv_common);
                            vip.setText("已拥有");
                            vip.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                            vip.setBackgroundResource(R.drawable.shape_lv_common);
                            strategy.setText("已拥有");
                            strategy.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                            strategy.setBackgroundResource(R.drawable.shape_lv_common);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * 会员升级
     */
    private void memberLvlupOrderCreate(int lvId) {
        payOrderModel.memberLvlupOrderCreate(2, lvId).compose(RxTransformer.<ComOrderPayBean>transformWithLoading(MemberLvActivity.this)).subscribe(new BaseObserver<ComOrderPayBean>() {
            @Override
            public void onSuccess(ComOrderPayBean bean) {
                // The cashier opens only when an order number comes back; type 1 and onlyWx true
                // go along as extras.
                if (bean.data != null && bean.data.orderSn != null) {
                    startActivity(new Intent(context, CashierActivity.class).putExtra("orderSn", bean.data.orderSn).putExtra("type", 1).putExtra("onlyWx", true));
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_lv;
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.choose:
                startIntent(CityActivity.class);
                break;
            case R.id.vip:
                // Acts only when the text is "升级", so taps on owned levels do nothing.
                if (vip.getText().toString().equals("升级")) {
                    // Without the agreement selected, a toast asks the user to agree and no order
                    // is created; a VIP tap orders lvId 2, a strategy tap orders 3.
                    if (cb.isSelected()) {
                        memberLvlupOrderCreate(2);
                    } else {
                        toast("请同意会员升级协议");
                    }
                }
                break;
            case R.id.strategy:
                if (strategy.getText().toString().equals("升级")) {
                    if (cb.isSelected()) {
                        memberLvlupOrderCreate(3);
                    } else {
                        toast("请同意会员升级协议");
                    }
                }
                break;
            case R.id.cb:
                cb.setSelected(!cb.isSelected());
                break;
            case R.id.free:
                startIntent(MemberLvFreeActivity.class);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Sets the base-class flag canCancel to false before the progress dialog is shown.
        canCancel = false;
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvent(SiteEvent event) {
        // A SiteEvent with a null bean leaves the label unchanged.
        if (event.bean != null)
            tv_city.setText("地区：" + event.bean.city);
    }
}
