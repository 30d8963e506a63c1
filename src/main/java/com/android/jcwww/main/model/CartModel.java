/*
 * Implements the cart contract by passing each call and its arguments unchanged to the mApiService
 * from its BaseModel parent type and returning that Observable. CartPresenter adds the loading
 * transform and the subscription itself.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.contract.CartContract;

import io.reactivex.Observable;

public class CartModel implements CartContract.CartModel {

    @Override
    public Observable<CartBean> pageCart(String token, int pageNo, int pageSize, int siteId) {
        return mApiService.pageCart(token, pageNo, pageSize, siteId);
    }

    @Override
    public Observable<BaseBean> delCartGoods(String token, String cartIds, int siteId) {
        return mApiService.delCartGoods(token, cartIds, siteId);
    }
}
