/*
 * Runs password login, SMS-code requests and SMS login through LoginModel, each wrapped in
 * transformWithLoading and a BaseObserver. Both login paths call saveLogin before they notify the
 * view, so the token and site settings are already in SpUtils when loginSuccess or smsLogin runs.
 * saveLogin is static and needs no presenter instance.
 */
package com.android.jcwww.main.presenter;

import android.text.TextUtils;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.LoginBean;
import com.android.jcwww.main.contract.LoginContract;
import com.android.jcwww.main.model.LoginModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.SpUtils;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView, LoginContract.LoginModel> {
    public LoginPresenter(LoginContract.LoginView view) {
        super(new LoginModel(), view);
    }

    public void login(final String phone, String password) {
        // When checkNull returns true, no request is sent and no callback fires.
        if (getView().checkNull())
            return;
        mModel.login(phone, password)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // Saving first means code run from loginSuccess already finds the new
                        // token in SpUtils; the token is also handed over directly.
                        saveLogin(phone, loginBean);
                        getView().loginSuccess(loginBean.data.token);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().loginFail(msg);
                    }
                });
    }

    public void getSmsCode(String phone, String imgCode) {
        mModel.getSmsCode(phone, imgCode)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Passes the server message to smsSuccess; on failure only smsFail is
                        // called, and the message is discarded.
                        getView().smsSuccess(baseBean.msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().smsFail();
                    }
                });
    }

    public void smsLogin(final String phone, String smsCode) {
        mModel.smsLogin(phone, smsCode)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        saveLogin(phone, loginBean);
                        getView().smsLogin();

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Persists a login result, and loginBean.data must be non-null. When current_city is present,
     * siteId_def and siteName_def are always refreshed, but siteId and siteName are written only
     * if no siteName is stored yet, because TextUtils.isEmpty treats null and empty alike; a site
     * already chosen therefore survives a new login. memberId is stored only when member is
     * present.
     */
    public static void saveLogin(String phone, LoginBean loginBean) {
        SpUtils.put("phone", phone);
        SpUtils.put("token", loginBean.data.token);
        if (loginBean.data.current_city != null) {
            SpUtils.put("siteId_def", loginBean.data.current_city.siteId);
            SpUtils.put("siteName_def", loginBean.data.current_city.city);
            if (TextUtils.isEmpty(SpUtils.getString("siteName", ""))) {
                SpUtils.put("siteId", loginBean.data.current_city.siteId);
                SpUtils.put("siteName", loginBean.data.current_city.city);
            }
        }
        if (loginBean.data.member != null) {
            SpUtils.put("memberId", loginBean.data.member.memberId);
        }
    }
}
