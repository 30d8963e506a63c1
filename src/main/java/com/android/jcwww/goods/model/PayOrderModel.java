package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.ComOrderPayBean;
import com.android.jcwww.goods.bean.OrderPayBean;
import com.android.jcwww.goods.bean.PayOrderInfo;
import com.android.jcwww.main.model.BaseModels;

import io.reactivex.Observable;

/**
 * Uses the token and siteId held by the base model for every payment call.
 */
public class PayOrderModel extends BaseModels{

    public Observable<PayOrderInfo> commomPayOrderInfo(String orderSn, int type) {
        return mApiService.commomPayOrderInfo(token,orderSn,type,siteId);
    }

    public Observable<OrderPayBean> orderPay(String orderSn, int paymentId, String payPassword, String inviterId, int type) {
        return mApiService.orderPay(token,orderSn,paymentId,payPassword,inviterId,type,siteId);
    }

    /**
     * siteId goes before orderAmount here, unlike the other calls; keep this order in step with the
     * service.
     */
    public Observable<ComOrderPayBean> comOrderCreate(int paymentId, int type, String orderAmount) {
        return mApiService.comOrderCreate(token,paymentId,type,siteId,orderAmount);
    }

    public Observable<OrderPayBean> comOrderPay(String orderSn) {
        // The common order is always paid with the fixed values 2 and 1; callers choose only the
        // order.
        return mApiService.comOrderPay(token,orderSn,2,1,siteId);
    }

    public Observable<ComOrderPayBean> memberLvlupOrderCreate(int paymentId, int lvlUpType) {
        return mApiService.memberLvlupOrderCreate(token,siteId,paymentId,lvlUpType);
    }

    public Observable<OrderPayBean> memberLvlupOrderPay(String orderSn, int paymentId) {
        // The fixed 1 is passed for every level-up payment; only the order and the payment id vary.
        return mApiService.memberLvlupOrderPay(token,orderSn,paymentId,1,siteId);
    }
}
