/*
 * Declares the order confirmation screen's MVP pair. The model requests a checkout preview and
 * creates the order, each as an Observable. The view gets the preview through getSuccess and the
 * created order through createSuccess. The view has no failure callbacks.
 */
package com.android.jcwww.goods.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.OrderCreateBean;
import com.android.jcwww.goods.bean.OrderSureBean;

import io.reactivex.Observable;

public interface OrderSureContract {

    interface OrderSureView extends BaseView {
        void getSuccess(OrderSureBean bean);

        void createSuccess(OrderCreateBean bean);
    }

    interface OrderSureModel extends BaseModel {
        /**
         * goodsData is the JSON cart list built by the presenter; bulkPurchaseId is "-1" when
         * there is no bulk purchase.
         */
        Observable<OrderSureBean> orderCheckout(String token, String goodsData, String bulkPurchaseId, int siteId);

        /**
         * Argument order must match OrderSureModel and the service call it forwards to, since many
         * neighbouring parameters share the String type.
         */
        Observable<OrderCreateBean> orderCreate(String token, String cartIds, String buyCounts, String addrId,
                                                String mcId, String remark, String bulkPurchaseId, int invoiceType, int headType, String invoiceHead, String taxpayerCode,
                                                String comAddress, String comMobile, String bankAccount, String openBank, String taxId,
                                                int temp,int siteId);
    }
}
