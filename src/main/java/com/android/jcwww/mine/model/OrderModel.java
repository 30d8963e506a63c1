/*
 * Forwards order requests to mApiService, the API service held by BaseModels, and returns each
 * Observable unchanged so the caller composes and subscribes to it. Unlike the other models, these
 * methods take the token as a parameter. Callers supply it on every call, and it shadows any
 * inherited field of the same name.
 */
package com.android.jcwww.mine.model;

import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;
import com.android.jcwww.mine.bean.OrderDetailBean;
import com.android.jcwww.mine.bean.OrderListBean;
import com.android.jcwww.mine.bean.RefundDetailBean;

import io.reactivex.Observable;

public class OrderModel extends BaseModels {

    /**
     * The fixed values 1 and 1000 are always sent, so callers cannot ask for any other page or
     * size.
     */
    public Observable<OrderListBean> pageOrderByOrderType(String token,String orderStatus,String orderType){
        return mApiService.pageOrderByOrderType(token,orderStatus,orderType,1,1000);
    }

    /**
     * Uses the same fixed 1 and 1000 as the order list above.
     */
    public Observable<OrderListBean> pageMemberRefundOrder(String token,String orderType){
        return mApiService.pageMemberRefundOrder(token,orderType,1,1000);
    }

    public Observable<BaseBean> orderCancle(String token, String orderSn, String cancelReason, String cancelRemark){
        return mApiService.orderCancle(token,orderSn,cancelReason,cancelRemark);
    }

    public Observable<BaseBean> remindDelivery(String token,String orderSn){
        return mApiService.remindDelivery(token,orderSn);
    }

    public Observable<BaseBean> receiveConfirm(String token,String orderSn){
        return mApiService.receiveConfirm(token,orderSn);
    }

    public Observable<OrderDetailBean> orderDetails(String token,String orderSn,int type){
        return mApiService.orderDetails(token,orderSn,type);
    }

    public Observable<RefundDetailBean> queryRefundDetails(String token,String refundId){
        return mApiService.queryRefundDetails(token,refundId);
    }

    /**
     * All twelve arguments go through in the same order. Most are Strings, so swapping two of them
     * still compiles but sends the wrong data. The amount stays a string and is not checked here.
     */
    public Observable<BaseBean> doApplyRefund(String token, String itemId, String orderSn, int applyType,String shipStatus,
                                              int returnNum, String amount, String reason,String remark,String imgs,String goodsName,
                                              String fileIds){

        return mApiService.doApplyRefund(token,itemId,orderSn,applyType,shipStatus,returnNum,amount,reason,remark,
                imgs,goodsName,fileIds);

    }
}
