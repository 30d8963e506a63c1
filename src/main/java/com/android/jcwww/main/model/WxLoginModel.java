/*
 * Forwards the code, request type and parent id from wxLogin unchanged to ApiService and returns
 * the LoginBean Observable for the caller to subscribe to.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.main.bean.LoginBean;

import io.reactivex.Observable;

public class WxLoginModel {
    ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<LoginBean> wxLogin(String code, int reqType, String parentId) {
        return mApiService.wxLogin(code, reqType, parentId);
    }
}
