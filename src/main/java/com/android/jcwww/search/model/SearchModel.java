/*
 * Implements the search model by forwarding each call to mApiService, with the arguments unchanged
 * and in the same order, and returning its Observable without adding any operators.
 */
package com.android.jcwww.search.model;

import com.android.jcwww.http.BaseBean;
import com.android.jcwww.search.bean.GoodsBean;
import com.android.jcwww.search.bean.SearchBean;
import com.android.jcwww.search.contract.SearchContract;

import io.reactivex.Observable;

public class SearchModel implements SearchContract.SearchModel {
    @Override
    public Observable<SearchBean> getSearch(String token, int siteId) {
        return mApiService.getSearch(token,siteId);
    }

    @Override
    public Observable<BaseBean> deleteSearch(String token, int siteId) {
        return mApiService.deleteSearch(token,siteId);
    }

    @Override
    public Observable<GoodsBean> pageGoodsList(String token, int pageNo, int pageSize, String searchStr, String sort,
                                               String brandId, String minPrice,String maxPrice,int siteId) {
        // The argument order must match the mApiService method, because several neighbouring
        // parameters are Strings that the compiler cannot tell apart.
        return mApiService.pageGoodsList(token, pageNo, pageSize, searchStr, sort, brandId, minPrice,maxPrice, siteId);
    }
}
