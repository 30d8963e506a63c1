package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.AddCartBean;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.GoodsDetailBean;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.goods.contract.GoodsDetailContract;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

/**
 * A thin pass-through: every method forwards its arguments to the API service unchanged, except
 * the share call.
 */
public class GoodsDetailModel implements GoodsDetailContract.GoodsDetailModel {

    @Override
    public Observable<GoodsDetailBean> getGoodsDetail(String token, int siteId, int goodsId) {
        return mApiService.getGoodsDetails(token, siteId, goodsId);
    }

    @Override
    public Observable<CartBean> pageCart(String token, int siteId, int pageIndex, int pageSzie) {
        return mApiService.pageCart(token, siteId, pageIndex, pageSzie);
    }

    @Override
    public Observable<BaseBean> addFavoriteGoods(String token, int siteId, int goodsId) {
        return mApiService.addFavoriteGoods(token, siteId, goodsId);
    }

    @Override
    public Observable<BaseBean> deleteFavoriteGoods(String token, int siteId, int goodsId) {
        return mApiService.deleteFavoriteGoods(token, siteId, goodsId);
    }

    @Override
    public Observable<ShareBean> getShareGoodsImage(String token, int siteId, int goodsId) {
        // The trailing 2 is a fixed extra argument to the service that callers cannot change.
        return mApiService.getShareGoodsImage(token, siteId, goodsId,2);
    }

    @Override
    public Observable<AddCartBean> addCartGoods(String token, int siteId, int goodsId, String selectArray, int count) {
        return mApiService.addCartGoods(token, siteId, goodsId, selectArray, count);
    }
}
