/*
 * Implements the login model by forwarding to ApiService. Password login and SMS login send their
 * two arguments as given, while getSmsCode appends a fixed 15; RegisterModel.getSmsCode sends 2 to
 * the same method.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.bean.LoginBean;
import com.android.jcwww.main.contract.LoginContract;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.LoginModel {
    @Override
    public Observable<LoginBean> login(String phone, String password) {
        return mApiService.login(phone, password);
    }

    @Override
    public Observable<BaseBean> getSmsCode(String phone, String imgCode) {
        return mApiService.getSmsCode(phone, imgCode, 15);
    }

    @Override
    public Observable<LoginBean> smsLogin(String phone, String smsCode) {
        return mApiService.smsLogin(phone, smsCode);
    }
}
