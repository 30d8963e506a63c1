/*
 * Wraps the ApiService calls used by a bulk purchase's detail screen and returns each Observable
 * unchanged, so the caller picks the threads, for example with RxTransformer. The service is taken
 * from the ApiEngine singleton when the model is created. No method keeps state or checks its
 * arguments, so the token, ids and texts reach the service exactly as given.
 */
package com.android.jcwww.offer.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.offer.bean.OfferDetailBean;
import com.android.jcwww.offer.bean.OfferRecordBean;
import com.android.jcwww.offer.bean.OfferToCartBean;

import io.reactivex.Observable;

/**
 * Bulk purchase detail requests; the caller passes the token and site id.
 */
public class OfferModel {
    /**
     * Fetched once per model instance from the shared engine.
     */
    private ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<OfferDetailBean> queryBulkPurchaseDetails(String token, String bulkPurchaseId, int siteId) {
        // The trailing 2 is the fixed source sent by every request of the app.
        return mApiService.queryBulkPurchaseDetails(token, bulkPurchaseId, siteId, 2);
    }

    /**
     * delFiles and attachFilePath go through as single strings; whatever list format they hold is
     * built by the caller.
     */
    public Observable<BaseBean> updateBulkPurchase(String token, String bulkPurchaseId, String projectName, String carryInfo,
                                                   String delFiles, String attachFilePath, String siteName, int siteId) {
        return mApiService.updateBulkPurchase(token, bulkPurchaseId, projectName, carryInfo, delFiles, attachFilePath, siteName, siteId);
    }

    public Observable<BaseBean> disAgree(String token, String bulkPurchaseId, String userAdvice, String attachFilePath) {
        return mApiService.disAgree(token, bulkPurchaseId, userAdvice, attachFilePath);
    }

    /**
     * Unlike disAgree, this call carries siteId and no attachment path.
     */
    public Observable<BaseBean> cancelPurchase(String token, String bulkPurchaseId, String userAdvice, int siteId) {
        return mApiService.cancelPurchase(token, bulkPurchaseId, userAdvice, siteId);
    }

    /**
     * In the reply, cartIds and buyCountList must be read together by index.
     */
    public Observable<OfferToCartBean> placePurchaseToCart(String token, String bulkPurchaseId, int siteId) {
        return mApiService.placePurchaseToCart(token, bulkPurchaseId, siteId);
    }

    /**
     * Quote records of one bulk purchase.
     */
    public Observable<OfferRecordBean> getBulkPurchaseRecord(String token, String bulkPurchaseId) {
        return mApiService.getBulkPurchaseRecord(token, bulkPurchaseId);
    }
}
