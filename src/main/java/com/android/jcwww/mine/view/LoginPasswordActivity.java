/*
 * Changes the login password: on submit the three trimmed fields are checked locally, then
 * SettingModel.updatePassword sends them. On success the server message is shown as a toast and
 * the screen closes.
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

/**
 * 修改登陆密码
 */

public class LoginPasswordActivity extends BaseActivity implements BaseView {
    private EditText old_p;
    private EditText new_p;
    private EditText confirm;
    private SettingModel settingModel;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("修改登录密码");
        old_p = findViewById(R.id.old_p);
        new_p = findViewById(R.id.new_p);
        confirm = findViewById(R.id.confirm);

        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        settingModel = new SettingModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void viewClick(View v) {
        // Only the submit button is registered, so this validation runs on submit.
        String old = old_p.getText().toString().trim();
        String newp = new_p.getText().toString().trim();
        String confirmp = confirm.getText().toString().trim();
        // Each field needs at least 4 characters after trimming; the first check that fails shows
        // a toast and stops.
        if (TextUtils.isEmpty(old) || old.length() < 4) {
            toast("密码不能小于4位");
            return;
        }
        if (TextUtils.isEmpty(newp) || newp.length() < 4) {
            toast("密码不能小于4位");
            return;
        }
        if (TextUtils.isEmpty(confirmp) || confirmp.length() < 4) {
            toast("密码不能小于4位");
            return;
        }
        // The new password and its confirmation must match exactly; this is checked only after all
        // length checks pass.
        if (!newp.equals(confirmp)) {
            toast("两次输入密码不统一！");
            return;
        }
        settingModel.updatePassword(old, newp, confirmp).compose(RxTransformer.<BaseBean>transformWithLoading(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                toast(bean.msg + "");
                finish();
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
