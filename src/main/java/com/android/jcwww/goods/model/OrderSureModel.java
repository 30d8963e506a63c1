/*
 * Forwards checkout and order creation straight to mApiService, which it reaches through the
 * BaseModel interface. Arguments keep the order they arrive in, with no checks or conversions.
 */
package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.OrderCreateBean;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.contract.OrderSureContract;

import io.reactivex.Observable;

public class OrderSureModel implements OrderSureContract.OrderSureModel{
    @Override
    public Observable<OrderSureBean> orderCheckout(String token, String goodsData, String bulkPurchaseId, int siteId) {
        return mApiService.orderCheckout(token,goodsData,bulkPurchaseId,siteId);
    }

    @Override
    public Observable<OrderCreateBean> orderCreate(String token, String cartIds, String buyCounts, String addrId,
                                                   String mcId, String remark, String bulkPurchaseId,
                                                   int invoiceType, int headType,
                                                   String invoiceHead, String taxpayerCode, String comAddress, String comMobile, String bankAccount,
                                                   String openBank, String taxId, int temp,int siteId) {
        // Eighteen positional arguments, mostly Strings, pass across one to one. Swapping two
        // adjacent String parameters would still compile, so keep this list aligned with the
        // contract and the service signature.
        return mApiService.orderCreate(token,cartIds,buyCounts,addrId,mcId,remark,bulkPurchaseId,
                invoiceType,headType,invoiceHead,taxpayerCode,comAddress,comMobile,bankAccount,openBank,taxId,temp,siteId);
    }
}
