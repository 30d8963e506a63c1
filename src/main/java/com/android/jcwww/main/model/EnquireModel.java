/*
 * Wraps two ApiService requests behind its own service field. publishBuy forwards all eight
 * arguments in the same order, and getShareBulkImage adds a fixed third argument of 2 after the
 * token and site id. Neither method checks or changes its inputs.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

public class EnquireModel {
    private ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<BaseBean> publishBuy(String token, String projectName, int orderOrigin, String carryInfo, String chargeMobile, String attachFilePath, String siteName, int siteId) {
        return mApiService.publishBuy(token, projectName, orderOrigin, carryInfo, chargeMobile, attachFilePath, siteName, siteId);
    }

    public Observable<ShareBean> getShareBulkImage(String token, int siteId) {
        return mApiService.getShareBulkImage(token, siteId, 2);
    }
}
