/*
 * Implements the goods detail model by forwarding each call straight to mApiService. This class
 * does not declare mApiService, so it reaches it through the BaseModel interface it extends. Token
 * and siteId come from the caller, not from stored state, and every method returns the service
 * Observable as is.
 */
package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.AddCartBean;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.GoodsDetailBean;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.goods.contract.GoodsDetailContract;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

public class GoodsDetailModel implements GoodsDetailContract.GoodsDetailModel {

    @Override
    public Observable<GoodsDetailBean> getGoodsDetail(String token, int goodsId, int siteId) {
        return mApiService.getGoodsDetails(token, goodsId, siteId);
    }

    @Override
    public Observable<CartBean> pageCart(String token, int pageNo, int pageSize, int siteId) {
        return mApiService.pageCart(token, pageNo, pageSize, siteId);
    }

    @Override
    public Observable<BaseBean> addFavoriteGoods(String token, int goodsId, int siteId) {
        return mApiService.addFavoriteGoods(token, goodsId, siteId);
    }

    @Override
    public Observable<BaseBean> deleteFavoriteGoods(String token, int goodsId, int siteId) {
        return mApiService.deleteFavoriteGoods(token, goodsId, siteId);
    }

    @Override
    public Observable<ShareBean> getShareGoodsImage(String token, int goodsId, int siteId) {
        // Adds a fixed trailing 2 that callers of getShareGoodsImage cannot override; changing it
        // affects every share request made through this model.
        return mApiService.getShareGoodsImage(token, goodsId, siteId,2);
    }

    @Override
    public Observable<AddCartBean> addCartGoods(String token, int productId, int buyCount, String type, int siteId) {
        return mApiService.addCartGoods(token, productId, buyCount, type, siteId);
    }
}
