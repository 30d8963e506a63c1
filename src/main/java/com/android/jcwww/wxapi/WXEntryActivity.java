package com.android.jcwww.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.jcwww.base.App;
import com.android.jcwww.event.WxLoginEvent;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.LoginBean;
import com.android.jcwww.main.model.WxLoginModel;
import com.android.jcwww.main.presenter.LoginPresenter;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.SpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback for login and share. An authorised login is exchanged with the server for a
 * session, stored as LoginPresenter stores a login, and announced with WxLoginEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent that isn't WeChat's leaves nothing to handle, so the screen closes.
        if (!App.getContext().mWXapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() then returns the latest WeChat intent.
        setIntent(intent);
        App.getContext().mWXapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled, only closed.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful login authorisation goes to the server. Share results, cancels and
        // denials just close.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * reqType 2 is the app (as in the anon/2/ paths); "-1" means no inviting member.
     */
    private void wxLogin(String code) {
        // WeChat's one-off code is sent to the server in exchange for a session.
        new WxLoginModel().wxLogin(code, 2, "-1")
                .compose(RxTransformer.transform())
                .subscribe(new BaseObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        LoginBean.DataBean data = loginBean.data;
                        // No phone was typed: the account's mobile when it has one, else the stored one stays.
                        LoginPresenter.saveLogin(data.member != null && !TextUtils.isEmpty(data.member.mobile)
                                ? data.member.mobile : SpUtils.getString("phone", ""), loginBean);
                        // Posted after saveLogin, so listeners find the login already stored.
                        EventBus.getDefault().post(new WxLoginEvent());
                        // Every outcome finishes, so no blank screen stays behind.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        finish();
                    }

                    @Override
                    public void _onError(String e) {
                        // Handled as BaseObserver does, then the screen closes.
                        super._onError(e);
                        finish();
                    }
                });
    }
}
