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

    public Observable<PayOrderInfo> commomPayOrderInfo(String order_id, int type) {
        return mApiService.commomPayOrderInfo(token,order_id,type,siteId);
    }

    public Observable<OrderPayBean> orderPay(String order_id, int type, String serial_number, String remark, int pay_type) {
        return mApiService.orderPay(token,order_id,type,serial_number,remark,pay_type,siteId);
    }

    /**
     * siteId goes before remark here, unlike the other calls; keep this order in step with the
     * service.
     */
    public Observable<ComOrderPayBean> comOrderCreate(int type, int nums, String remark) {
        return mApiService.comOrderCreate(token,type,nums,siteId,remark);
    }

    public Observable<OrderPayBean> comOrderPay(String order_id) {
        // The common order is always paid with the fixed values 2 and 1; callers choose only the
        // order.
        return mApiService.comOrderPay(token,order_id,2,1,siteId);
    }

    public Observable<ComOrderPayBean> memberLvlupOrderCreate(int type, int nums) {
        return mApiService.memberLvlupOrderCreate(token,siteId,type,nums);
    }

    public Observable<OrderPayBean> memberLvlupOrderPay(String order_id, int type) {
        // The fixed 1 is passed for every level-up payment; only the order and the type vary.
        return mApiService.memberLvlupOrderPay(token,order_id,type,1,siteId);
    }
}
