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
         * selectArray is the JSON cart list built by the presenter; addressId may be null before
         * an address is chosen.
         */
        Observable<OrderSureBean> orderCheckout(String token, String selectArray, String addressId, int siteId);

        /**
         * The parameters map one-to-one onto the service call, in the same order; reordering them
         * silently sends values to the wrong fields.
         */
        Observable<OrderCreateBean> orderCreate(String token, String carts, String address_id, String coupon_id,
                                                String order_remark, String invoice, String require_receipt, int pay_money_type, int cash_store_id, String mobile, String name,
                                                String province, String city, String district, String address, String id_card,
                                                int type,int payPosition);
    }
}
