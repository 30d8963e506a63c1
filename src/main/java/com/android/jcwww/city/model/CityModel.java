package com.android.jcwww.city.model;

import com.android.jcwww.city.bean.CityBean;
import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;

import io.reactivex.Observable;

/**
 * Thin wrapper over the shared ApiService for the city list call.
 */
public class CityModel {

    ApiService mApiService;

    public CityModel() {
        mApiService = ApiEngine.getInstance().getApiService();
    }

    public Observable<CityBean> getAddresses() {
        // Always sends an empty string in the token field, so the request carries no login token.
        return mApiService.getAddresses("");
    }
}
