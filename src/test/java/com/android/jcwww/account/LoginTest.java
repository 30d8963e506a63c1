/*
 * Drives the login screen through each way in (password, an SMS code obtained after a captcha, and
 * WeChat's callback) and checks both what the app shows and what the server held by AppDriver
 * records. Each test seeds a member on that server, types into the real views, clicks, and then
 * waits through AppDriver for the next activity or a toast, because replies arrive asynchronously.
 * Success is judged three ways: MainActivity opens, the login screen finishes, and the token saved
 * in SpUtils resolves on the server to the same Member object.
 */
package com.android.jcwww.account;

import android.app.Activity;
import android.view.View;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.main.view.LoginActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.LoginPasswordActivity;
import com.android.jcwww.server.Auth;
import com.android.jcwww.server.Member;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.android.jcwww.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Logging in with a password, an SMS code or WeChat, and being sent back when the session ends. */
public class LoginTest extends AppTest {

    /**
     * Shared success check: awaitNext blocks until the login screen starts another activity, and
     * assertSame requires the saved token to resolve to the identical Member instance, so a login
     * into any other account fails here.
     */
    private static void assertLoggedInAs(Member member, LoginActivity login) {
        assertTrue(AppDriver.awaitNext() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertSame(member, AppDriver.server.memberOfToken(SpUtils.getString("token", "")));
    }

    @Test
    public void passwordLogin() {
        Member m = AppDriver.server.addMember("13800000301", "abcd");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        type(login, R.id.et_phone, "13800000301");
        type(login, R.id.et_pwd, "abcd");
        AppDriver.click(login.findViewById(R.id.btn_login), "登录");
        assertLoggedInAs(m, login);
        // Besides the token, a successful login stores the phone and a default site name in
        // SpUtils.
        assertEquals("13800000301", SpUtils.getString("phone", ""));
        assertEquals("厦门", SpUtils.getString("siteName_def", ""));
    }

    @Test
    public void passwordLoginRefusals() {
        AppDriver.server.addMember("13800000302", "abcd");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        type(login, R.id.et_phone, "13800000302");
        type(login, R.id.et_pwd, "abc");
        login.findViewById(R.id.btn_login).performClick();
        // "abc" has three characters, so the app refuses it before any request and the toast can
        // be read at once without waiting.
        assertEquals("密码不能少于4位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abce");
        login.findViewById(R.id.btn_login).performClick();
        // A four-character but wrong password does reach the server, so the refusal toast must be
        // awaited; next() being null shows that no screen was opened.
        AppDriver.awaitToast("用户名或密码错误");
        assertNull(AppDriver.next());
    }

    @Test
    public void smsLogin() {
        Member m = AppDriver.server.addMember("13800000401", "abcd");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        // The SMS mode is switched by clicking the view whose text matches, searched anywhere
        // under the decor view.
        AppDriver.click(login.getWindow().getDecorView(), "短信登录");
        type(login, R.id.et_phone, "13800000401");
        // captcha reads the image in view iv, with the argument "15", and returns the text the
        // server accepts for it; the SMS code can only be requested once this passes.
        type(login, R.id.img_code, AppDriver.captcha(login, R.id.iv, "15"));
        login.findViewById(R.id.get_id).performClick();
        AppDriver.awaitToast("验证码已发送");
        // The server stores the code for the phone only after the send succeeds, which is why the
        // send toast is awaited first.
        type(login, R.id.v_code, AppDriver.server.smsCode("13800000401"));
        login.findViewById(R.id.btn_login).performClick();
        Activity main = AppDriver.awaitNext();
        assertTrue(main instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertSame(m, AppDriver.server.memberOfToken(SpUtils.getString("token", "")));
        assertEquals("厦门", SpUtils.getString("siteName_def", ""));
        // the Mine tab shows the member
        main.findViewById(R.id.fourth_rb).performClick();
        // The Mine tab fills in the member's details after a request, so waitFor polls until some
        // view shows the phone.
        AppDriver.waitFor(() -> AppDriver.find(main.getWindow().getDecorView(), "13800000401") != null);
        // the code is used up
        assertNull(AppDriver.server.smsCode("13800000401"));
    }

    @Test
    public void smsCodeRefused() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.click(login.getWindow().getDecorView(), "短信登录");
        type(login, R.id.et_phone, "13800000402");
        String code = AppDriver.captcha(login, R.id.iv, "15");
        // Types whichever of the two fixed strings differs from the real captcha, so the entry is
        // wrong whatever the image holds.
        type(login, R.id.img_code, code.equals("AAAA") ? "BBBB" : "AAAA");
        View getCode = login.findViewById(R.id.get_id);
        getCode.performClick();
        AppDriver.awaitToast("图形验证码错误");
        // After the refusal the button is enabled again and the server holds no code for the
        // phone.
        assertTrue(getCode.isEnabled());
        assertNull(AppDriver.server.smsCode("13800000402"));
    }

    /** WeChat is not installed here; its answer is delivered to the app's callback as WeChat would. */
    @Test
    public void wxLogin() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.click(login.getWindow().getDecorView(), "微信登录");
        // No WeChat app is present, so the click only shows this toast; the rest of the test
        // reaches the callback directly.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // wxAuthCode issues a code tied to this openid on the server, and wxMember then gives the
        // Member the server created for that openid at login.
        String code = Auth.wxAuthCode("openid-login-5");
        wxAnswer(code);
        assertTrue(AppDriver.awaitNext() instanceof MainActivity);
        assertTrue(login.isFinishing());
        Member m = Auth.wxMember("openid-login-5");
        assertSame(m, AppDriver.server.memberOfToken(SpUtils.getString("token", "")));

        // a code serves once; a fresh one logs the same WeChat user into the same account
        WXEntryActivity again = wxAnswer(code);
        AppDriver.awaitToast("微信授权失败，请重试");
        assertTrue(again.isFinishing());
        // A fresh code for the same openid must land in the same account, checked through the
        // token saved afterwards.
        wxAnswer(Auth.wxAuthCode("openid-login-5"));
        AppDriver.waitFor(() -> AppDriver.server.memberOfToken(SpUtils.getString("token", "")) != null);
        assertSame(m, AppDriver.server.memberOfToken(SpUtils.getString("token", "")));
    }

    /**
     * Builds the callback activity directly and hands it the response the SDK would deliver;
     * errCode 0 is the SDK's success value and state carries the app's login label.
     */
    private static WXEntryActivity wxAnswer(String code) {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "jcwww_wx_login";
        wx.onResp(resp);
        return wx;
    }

    @Test
    public void sessionExpiredGoesBackToLogin() {
        // login seeds and logs in a member; the password is then set on the returned Member so the
        // screen has a known old password.
        AppDriver.login("13800000801").password = "abcd";
        AppDriver.launch(MainActivity.class);
        // Overwriting the token with a value the server does not know makes the next authenticated
        // request fail as an expired session.
        SpUtils.put("token", "expired");
        Activity screen = AppDriver.launch(LoginPasswordActivity.class);
        type(screen, R.id.old_p, "abcd");
        type(screen, R.id.new_p, "abcde");
        type(screen, R.id.confirm, "abcde");
        screen.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.awaitNext() instanceof LoginActivity);
        assertTrue(screen.isFinishing());
        // The default "x" shows the token was stored as an empty string rather than removed.
        assertEquals("", SpUtils.getString("token", "x"));
        // The unchanged password proves the refused request changed nothing.
        assertEquals("abcd", AppDriver.server.memberByMobile("13800000801").password);
    }
}
