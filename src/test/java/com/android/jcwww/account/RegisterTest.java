/*
 * Covers creating an account and resetting a forgotten password, each guarded first by a captcha
 * and then by an SMS code. Tests read the sent code back from the server, fill the form, submit,
 * and await the result toast before checking the stored Member. Refusal cases check the toast and
 * that the send button is usable again.
 */
package com.android.jcwww.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.main.view.ForgetPasswordActivity;
import com.android.jcwww.main.view.LoginActivity;
import com.android.jcwww.main.view.RegisterActivity;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.android.jcwww.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a company or personal account, and resetting a forgotten password. */
public class RegisterTest extends AppTest {

    /** Asks for the register SMS code for the phone with the captcha the screen shows. */
    private static void requestCode(Activity register, String phone) {
        type(register, R.id.et_phone, phone);
        type(register, R.id.img_code, AppDriver.captcha(register, R.id.iv, "1"));
        register.findViewById(R.id.get_id).performClick();
        // Awaiting the toast means the server holds the code by the time the caller reads it.
        AppDriver.awaitToast("验证码已发送");
    }

    @Test
    public void registerCompanyAccount() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.click(login.getWindow().getDecorView(), "注册账号");
        // next() is read without waiting because the click starts the register screen directly.
        Activity register = AppDriver.next();
        assertTrue(register instanceof RegisterActivity);

        // the agreement opens over the form and closes again
        register.findViewById(R.id.agreement_tv).performClick();
        View agreement = AppDriver.dialog().getWindow().getDecorView();
        // The dialog's WebView must have loaded the bundled agreement page from the app's assets.
        assertEquals("file:///android_asset/register_protocol.html",
                shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
        AppDriver.click(agreement, "关闭");
        // After closing, no dialog is left showing.
        assertNull(AppDriver.dialog());

        requestCode(register, "13800000601");
        type(register, R.id.v_code, AppDriver.server.smsCode("13800000601"));
        type(register, R.id.et_pwd, "abcd");
        register.findViewById(R.id.register_tv).performClick();
        // Company is the default account type, so an empty company name is refused before any
        // request and the toast is read at once.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_company, "厦门建材有限公司");
        register.findViewById(R.id.register_tv).performClick();
        AppDriver.awaitToast("注册成功");
        assertTrue(register.isFinishing());
        Member m = AppDriver.server.memberByMobile("13800000601");
        assertEquals("厦门建材有限公司", m.companyName);
        assertEquals("abcd", m.password);

        // back on the login screen the new phone is filled in
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertEquals("13800000601", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void registerRefusals() {
        // This phone is already registered, so the server refuses the code request.
        AppDriver.server.addMember("13800000602", "abcd");
        Activity register = AppDriver.launch(RegisterActivity.class);
        type(register, R.id.et_phone, "13800000602");
        type(register, R.id.img_code, AppDriver.captcha(register, R.id.iv, "1"));
        register.findViewById(R.id.get_id).performClick();
        AppDriver.awaitToast("该手机号已注册");
        // The send button is enabled again after the refusal.
        assertTrue(register.findViewById(R.id.get_id).isEnabled());

        // a personal account needs no company
        AppDriver.click(register.getWindow().getDecorView(), "个人");
        requestCode(register, "13800000603");
        type(register, R.id.v_code, AppDriver.server.smsCode("13800000603"));
        type(register, R.id.et_pwd, "abcd");
        register.findViewById(R.id.register_tv).performClick();
        AppDriver.awaitToast("注册成功");
        // A personal account is stored with an empty company name rather than null.
        assertEquals("", AppDriver.server.memberByMobile("13800000603").companyName);
    }

    @Test
    public void resetForgottenPassword() {
        AppDriver.server.addMember("13800000701", "abcd");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.click(login.getWindow().getDecorView(), "忘记密码");
        Activity forget = AppDriver.next();
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_phone, "13800000701");
        // The reset screen asks for its captcha with the argument "2".
        type(forget, R.id.img_code, AppDriver.captcha(forget, R.id.iv, "2"));
        forget.findViewById(R.id.get_id_tv).performClick();
        AppDriver.awaitToast("验证码已发送");
        type(forget, R.id.id_et, AppDriver.server.smsCode("13800000701"));
        type(forget, R.id.et_pwd, "wxyz");
        // The confirm button is found by its text, as it is clicked by text in the other screens
        // too.
        AppDriver.click(forget.getWindow().getDecorView(), "确定");
        AppDriver.awaitToast("密码重置成功");
        assertTrue(forget.isFinishing());
        assertEquals("wxyz", AppDriver.server.memberByMobile("13800000701").password);
    }

    @Test
    public void resetNeedsARegisteredPhone() {
        Activity forget = AppDriver.launch(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13800000702");
        type(forget, R.id.img_code, AppDriver.captcha(forget, R.id.iv, "2"));
        View getCode = forget.findViewById(R.id.get_id_tv);
        getCode.performClick();
        // Checked right after the click, the button is still disabled while the request runs, and
        // it comes back only once the refusal arrives.
        assertFalse(getCode.isEnabled());
        AppDriver.awaitToast("该手机号未注册");
        assertTrue(getCode.isEnabled());
    }
}
