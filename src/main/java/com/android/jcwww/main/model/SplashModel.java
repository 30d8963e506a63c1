/*
 * Gives the splash step a single call, isLogin, which passes the token to ApiService and returns
 * the LoginBean Observable for the caller to subscribe to.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.main.bean.LoginBean;

import io.reactivex.Observable;

/**
 * Request that checks login state for a token.
 */
public class SplashModel {
    private ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<LoginBean> isLogin(String token) {
        return mApiService.isLogin(token);
    }
}
