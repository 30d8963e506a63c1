/*
 * Collects the account requests used for registration and password reset, each forwarding to a
 * public ApiService field. checkMobile, sendRegisterSmsCode, register and updateForgotPwd pass
 * their inputs unchanged, and getSmsCode adds a fixed 2 as its last argument.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

public class RegisterModel {
    public ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<BaseBean> checkMobile(String phone) {
        return mApiService.checkMobile(phone);
    }

    public Observable<BaseBean> sendRegisterSmsCode(String cellPhone, String imgCode) {
        return mApiService.sendRegisterSmsCode(cellPhone, imgCode);
    }

    /**
     * All arguments are forwarded to the server unchanged.
     */
    public Observable<BaseBean> register(String parentId, String uname, String password, String mobile, String smsCode, int type, String companyName) {
        return mApiService.register(parentId, uname, password, mobile, smsCode, type, companyName);
    }

    /**
     * Calls the same ApiService method that LoginModel.getSmsCode calls with 15; that fixed third
     * argument is the only difference between the two.
     */
    public Observable<BaseBean> getSmsCode(String cellphone, String imgCode) {
        return mApiService.getSmsCode(cellphone, imgCode, 2);
    }

    public Observable<BaseBean> updateForgotPwd(String cellphone, String smsCode, String password) {
        return mApiService.updateForgotPwd(cellphone, smsCode, password);
    }
}
