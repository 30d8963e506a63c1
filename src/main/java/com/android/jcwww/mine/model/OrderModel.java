package com.android.jcwww.mine.model;

import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;
import com.android.jcwww.mine.bean.OrderDetailBean;
import com.android.jcwww.mine.bean.OrderListBean;
import com.android.jcwww.mine.bean.RefundDetailBean;

import io.reactivex.Observable;

/**
 * Thin wrapper over the shared API service; every method returns the service Observable unchanged,
 * so threading and error handling are left to the caller.
 */
public class OrderModel extends BaseModels {

    public Observable<OrderListBean> pageOrderByOrderType(String token,String siteId,String orderType){
        // Always requests page 1 with a page size of 1000, so the screen gets one large page and
        // never pages further.
        return mApiService.pageOrderByOrderType(token,siteId,orderType,1,1000);
    }

    public Observable<OrderListBean> pageMemberRefundOrder(String token,String siteId){
        // Same single-page fetch as the order list: page 1, up to 1000 refund orders.
        return mApiService.pageMemberRefundOrder(token,siteId,1,1000);
    }

    public Observable<BaseBean> orderCancle(String token, String siteId, String orderSn, String reason){
        return mApiService.orderCancle(token,siteId,orderSn,reason);
    }

    public Observable<BaseBean> remindDelivery(String token,String orderSn){
        return mApiService.remindDelivery(token,orderSn);
    }

    public Observable<BaseBean> receiveConfirm(String token,String orderSn){
        return mApiService.receiveConfirm(token,orderSn);
    }

    public Observable<OrderDetailBean> orderDetails(String token,String orderSn,int platform){
        return mApiService.orderDetails(token,orderSn,platform);
    }

    public Observable<RefundDetailBean> queryRefundDetails(String token,String orderSn){
        return mApiService.queryRefundDetails(token,orderSn);
    }

    /**
     * Arguments are passed through in the same order the service takes them; reordering any of
     * these strings would silently send values under the wrong field.
     */
    public Observable<BaseBean> doApplyRefund(String token, String orderSn, String orderItemSn, int refundType,String refundReasonId,
                                              int returnNum, String money, String reasonContent,String payImage,String deliveryImage,String sealImage,
                                              String contactInformation){

        return mApiService.doApplyRefund(token,orderSn,orderItemSn,refundType,refundReasonId,returnNum,money,reasonContent,payImage,
                deliveryImage,sealImage,contactInformation);

    }
}
