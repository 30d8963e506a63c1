/*
 * Defines password login, the SMS-code request and SMS login as Observables, plus the view
 * callbacks a presenter drives. The view also answers checkNull, which LoginPresenter calls before
 * a password login; when it returns true, no request is sent.
 */
package com.android.jcwww.main.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.bean.LoginBean;

import io.reactivex.Observable;

public interface LoginContract {
    interface LoginModel extends BaseModel {
        Observable<LoginBean> login(String phone, String password);

        Observable<BaseBean> getSmsCode(String phone, String imgCode);

        Observable<LoginBean> smsLogin(String phone, String smsCode);
    }

    interface LoginView extends BaseView {
        boolean checkNull();

        void loginSuccess(String token);

        void loginFail(String msg);

        void smsSuccess(String msg);

        void smsLogin();

        void smsFail();
    }
}
