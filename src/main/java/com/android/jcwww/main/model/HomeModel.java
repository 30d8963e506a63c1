/*
 * Implements the home model as direct pass-throughs to ApiService: getHomeData needs only the site
 * id, while getInfoGoods also sends the token and info id.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.main.bean.GoodsInfoBean;
import com.android.jcwww.main.bean.HomeBean;
import com.android.jcwww.main.contract.HomeContract;

import io.reactivex.Observable;

import java.util.List;

public class HomeModel implements HomeContract.HomeModel {
    @Override
    public Observable<HomeBean> getHomeData(int siteId) {
        return mApiService.getHomeData(siteId);
    }

    @Override
    public Observable<List<GoodsInfoBean>> getInfoGoods(String token, int siteId, int infoId) {
        return mApiService.getInfoGoods(token, siteId, infoId);
    }
}
