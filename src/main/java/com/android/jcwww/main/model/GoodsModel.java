/*
 * Implements the goods category model by handing each method to the matching ApiService call with
 * the same arguments. getByOneCatId and getBySecondCatId both return GoodsCatSecondBean, so
 * results from either feed one view callback.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.main.bean.GoodsCatBean;
import com.android.jcwww.main.bean.GoodsCatSecondBean;
import com.android.jcwww.main.contract.GoodsContract;

import io.reactivex.Observable;

public class GoodsModel implements GoodsContract.GoodsModel {
    @Override
    public Observable<GoodsCatBean> getWxGoodsCat(String token, int siteId) {
        return mApiService.getWxGoodsCat(token, siteId);
    }

    @Override
    public Observable<GoodsCatSecondBean> getByOneCatId(int catId, String token, int siteId) {
        return mApiService.getByOneCatId(catId, token, siteId);
    }

    @Override
    public Observable<GoodsCatSecondBean> getBySecondCatId(int catId, String token, int siteId) {
        return mApiService.getBySecondCatId(catId, token, siteId);
    }
}
