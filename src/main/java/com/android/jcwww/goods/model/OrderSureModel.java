package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.OrderCreateBean;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.contract.OrderSureContract;

import io.reactivex.Observable;

/**
 * A pass-through to the API service; order checkout and creation keep the argument order of the
 * contract.
 */
public class OrderSureModel implements OrderSureContract.OrderSureModel{
    @Override
    public Observable<OrderSureBean> orderCheckout(String token, String selectArray, String addressId, int siteId) {
        return mApiService.orderCheckout(token,selectArray,addressId,siteId);
    }

    @Override
    public Observable<OrderCreateBean> orderCreate(String token, String carts, String address_id, String coupon_id,
                                                   String order_remark, String invoice, String require_receipt,
                                                   int pay_money_type, int cash_store_id,
                                                   String mobile, String name, String province, String city, String district,
                                                   String address, String id_card, int type,int payPosition) {
        // The argument order must match the service signature exactly, since most of the
        // parameters are plain strings.
        return mApiService.orderCreate(token,carts,address_id,coupon_id,order_remark,invoice,require_receipt,
                pay_money_type,cash_store_id,mobile,name,province,city,district,address,id_card,type,payPosition);
    }
}
