/*
 * Fetches bulk purchases filtered by status, always asking for page 1 with a page size of 1000, so
 * callers cannot choose the paging.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.main.bean.OfferBean;

import io.reactivex.Observable;

public class OfferModel {
    private ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<OfferBean> pageBulkPurchase(String token, String status, int siteId) {
        return mApiService.pageBulkPurchase(token, status, 1, 1000, siteId);
    }
}
