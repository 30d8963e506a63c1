/*
 * Collects a new six-character payment password twice and, once both entries pass local checks,
 * sends them to SettingModel.updatePayPassword; on success it shows the server's message and
 * closes.
 */
package com.android.jcwww.mine.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rx.RxTransformer;

//支付密码
public class PayPasswordActivity extends BaseActivity implements BaseView {
    private EditText pwd, re_pwd;

    private SettingModel settingModel;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付密码设置");
        pwd = findViewById(R.id.pwd);
        re_pwd = findViewById(R.id.re_pwd);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        settingModel = new SettingModel();
    }

    /**
     * Only the submit view has this click listener, so every click here is a submit attempt.
     */
    @Override
    protected void viewClick(View v) {
        String pwdStr = pwd.getText().toString();
        String rePwdStr = re_pwd.getText().toString();

        // Length is counted in characters, not digits: "12345" is rejected here while any six
        // characters pass.
        if (TextUtils.isEmpty(pwdStr) || pwdStr.length() != 6) {
            toast("请输入6位支付密码");
            return;
        }
        if (TextUtils.isEmpty(rePwdStr) || rePwdStr.length() != 6) {
            toast("请输入6位支付密码");
            return;
        }
        // The entries must match exactly, case included; both strings are then sent in the
        // request.
        if (!pwdStr.equals(rePwdStr)) {
            toast("两次输入密码不统一！");
            return;
        }

        settingModel.updatePayPassword(pwdStr, rePwdStr)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The screen closes only on success; on failure both fields keep their
                        // text for another try.
                        toast("" + bean.msg);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    /**
     * Left empty, so this screen draws no loading indicator of its own.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
