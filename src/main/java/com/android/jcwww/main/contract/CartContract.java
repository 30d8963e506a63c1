/*
 * Pairs the cart network calls with the screen callback: CartModel returns the paged cart and a
 * delete request as RxJava Observables, and CartView receives a loaded cart through getSuccess.
 */
package com.android.jcwww.main.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

public interface CartContract {
    interface CartModel extends BaseModel {
        Observable<CartBean> pageCart(String token, int pageNo, int pageSize, int siteId);

        /**
         * The cartIds are passed to the server unchanged.
         */
        Observable<BaseBean> delCartGoods(String token, String cartIds, int siteId);
    }

    interface CartView extends BaseView {
        void getSuccess(CartBean cartBean);
    }
}
