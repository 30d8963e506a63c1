package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

/**
 * Registration and password reset requests.
 */
public class RegisterModel {
    public ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<BaseBean> checkMobile(String phone) {
        return mApiService.checkMobile(phone);
    }

    /**
     * imgCode is forwarded unchanged with the phone number.
     */
    public Observable<BaseBean> sendRegisterSmsCode(String cellPhone, String imgCode) {
        return mApiService.sendRegisterSmsCode(cellPhone, imgCode);
    }

    /**
     * All arguments are forwarded to the server unchanged, including the second password entry
     * passwordCheck.
     */
    public Observable<BaseBean> register(String cellPhone, String password, String passwordCheck, String smsCode, String parentMobile, int siteId, String inviteCode) {
        return mApiService.register(cellPhone, password, passwordCheck, smsCode, parentMobile, siteId, inviteCode);
    }

    public Observable<BaseBean> getSmsCode(String cellphone, String imgCode) {
        // Always sends 2 as the third argument; LoginModel sends 15 to the same call.
        return mApiService.getSmsCode(cellphone, imgCode, 2);
    }

    public Observable<BaseBean> updateForgotPwd(String cellphone, String password, String smsCode) {
        return mApiService.updateForgotPwd(cellphone, password, smsCode);
    }
}
