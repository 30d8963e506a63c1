package com.android.jcwww.goods.presenter;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.goods.bean.OrderCreateBean;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.contract.OrderSureContract;
import com.android.jcwww.goods.model.OrderSureModel;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.rx.RxTransformer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSurePresenter extends BasePresenter<OrderSureContract.OrderSureView, OrderSureContract.OrderSureModel> {
    public OrderSurePresenter(OrderSureContract.OrderSureView view) {
        super(new OrderSureModel(), view);
    }

    public void orderCheckout(String token, List<OrderIntent> orderIntents, String addressId, int siteId) {
        // Builds the cart selection as a JSON array, for example two intents become
        // [{"cartId":..,"buyCount":..},{..}]. An empty list sends "[]".
        JSONArray jsonArray = new JSONArray();
        try {
            for (OrderIntent orderIntent : orderIntents) {
                JSONObject json = new JSONObject();
                json.put("cartId", orderIntent.cartId);
                json.put("buyCount", orderIntent.buyCount);
                jsonArray.put(json);
            }
        } catch (JSONException e) {
        }

        mModel.orderCheckout(token, jsonArray.toString(), addressId, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<OrderSureBean>() {
                    @Override
                    public void onSuccess(OrderSureBean model) {
                        getView().getSuccess(model);
                    }

                    // A failed checkout leaves the view without a callback.
                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Blocks a second order submission while one is pending. It is reset only in the observer
     * callbacks, so it stays set if neither callback ever runs.
     */
    private boolean creating;

    /**
     * @param token
     * @param carts           购物车
     * @param addressId       收货地址ID
     * @param couponId        优惠券id(使用优惠券时必传")
     * @param orderRemark     订单备注
     * @param payType         支付方式
     * @param seldStoreId     自提时选择的自提ID(门店自提时必传)
     * @param selfTakeMobile  自提门店联系方式(门店自提时传)不传走会员默认值
     * @param selfTakeName    自提门店联系人(门店自提时传)不传走会员默认值
     * @param selfTakeProvice 自提门店所在省份(门店自提时传)不传走会员默认值
     * @param selfTakeCity    自提门店所在市(门店自提时传)不传走会员默认值
     * @param selfTakeCounty  自提门点所在区(门店自提时传)不传走会员默认值
     * @param selfTakeAddress 自提门点所在详细的地址(门店自提时传)不传走会员默认值
     * @param selfTakeIdCard  自提门点联系人身份证号码(门店自提时传)不传走会员默认值
     * @param mailway         配送方式0:快递配送1:门店自提
     * @param payPosition     支付位置0:商城1:会员推广
     */
    public void orderCreate(String token, String carts, String addressId, String couponId, String orderRemark,
                            String invoice, String requireReceipt, int payType, int seldStoreId, String selfTakeMobile,
                            String selfTakeName, String selfTakeProvice, String selfTakeCity, String selfTakeCounty,
                            String selfTakeAddress, String selfTakeIdCard, int mailway, int payPosition) {
        // Repeated taps on submit return here without creating a duplicate order and without any
        // callback.
        if (creating) return;
        creating = true;
        mModel.orderCreate(token, carts, addressId, couponId, orderRemark, invoice, requireReceipt, payType, seldStoreId
                , selfTakeMobile, selfTakeName, selfTakeProvice, selfTakeCity, selfTakeCounty, selfTakeAddress,
                selfTakeIdCard, mailway, payPosition)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<OrderCreateBean>() {
                    @Override
                    public void onSuccess(OrderCreateBean model) {
                        creating = false;
                        getView().createSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                        creating = false;
                    }
                });
    }
}
