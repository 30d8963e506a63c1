/*
 * Drives the order confirmation screen through two requests. orderCheckout turns the cart entries
 * into a JSON array string and requests a preview, delivered through getSuccess. orderCreate sends
 * the final order and reports it through createSuccess. Both go through OrderSureModel with the
 * loading transformer and a BaseObserver. A creating flag keeps order creation to one request at a
 * time; checkout has no such guard.
 */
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

    /**
     * orderIntents must not be null, since the for loop would throw a NullPointerException outside
     * the JSONException catch; an empty list sends "[]".
     */
    public void orderCheckout(String token, List<OrderIntent> orderIntents, String bulkPurchaseId, int siteId) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Each OrderIntent becomes one object with cartId and buyCount, in list order. For
            // example, two intents give an array of two such objects, serialized by toString
            // below.
            for (OrderIntent orderIntent : orderIntents) {
                JSONObject json = new JSONObject();
                json.put("cartId", orderIntent.cartId);
                json.put("buyCount", orderIntent.buyCount);
                jsonArray.put(json);
            }
        } catch (JSONException e) {
        }

        mModel.orderCheckout(token, jsonArray.toString(), bulkPurchaseId, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<OrderSureBean>() {
                    @Override
                    public void onSuccess(OrderSureBean model) {
                        getView().getSuccess(model);
                    }

                    // A failed checkout calls nothing on the view.
                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * True from the moment orderCreate issues a request until its observer reports success or
     * failure.
     */
    private boolean creating;

    /**
     * @param token
     * @param cartIds        购物车ID,逗号分隔
     * @param buyCounts      购买数量,逗号分隔,与cartIds一一对应
     * @param addrId         收货地址ID
     * @param mcId
     * @param remark         订单备注
     * @param bulkPurchaseId 求购ID(没有求购时传"")
     * @param invoiceType    发票类型
     * @param headType       抬头类型:企业/个人
     * @param invoiceHead    发票抬头
     * @param taxpayerCode   纳税人识别码
     * @param comAddress     地址
     * @param comMobile      电话号码
     * @param bankAccount    银行账号
     * @param openBank       开户行
     * @param taxId          税务信息ID
     * @param temp
     * @param siteId         站点id
     */
    public void orderCreate(String token, String cartIds, String buyCounts, String addrId, String mcId,
                            String remark, String bulkPurchaseId, int invoiceType, int headType, String invoiceHead,
                            String taxpayerCode, String comAddress, String comMobile, String bankAccount,
                            String openBank, String taxId, int temp, int siteId) {
        // Drops repeat calls while one is pending, so a double submit sends a single create
        // request.
        if (creating) return;
        creating = true;
        mModel.orderCreate(token, cartIds, buyCounts, addrId, mcId, remark, bulkPurchaseId, invoiceType, headType
                , invoiceHead, taxpayerCode, comAddress, comMobile, bankAccount, openBank,
                taxId, temp, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<OrderCreateBean>() {
                    @Override
                    public void onSuccess(OrderCreateBean model) {
                        // Reset before createSuccess, so the view can start another create from
                        // within the callback.
                        creating = false;
                        getView().createSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Reset on failure too; otherwise every later orderCreate would return
                        // early at the guard.
                        creating = false;
                    }
                });
    }
}
