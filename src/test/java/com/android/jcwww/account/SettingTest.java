/*
 * Opens the rows of the settings screen for a logged-in member and checks both the UI and the
 * server's copy of that member. open launches SettingActivity, clicks one row and returns the
 * screen it started; dialogTexts flattens the shown dialog's text so that contains checks can run
 * even before a dialog exists. Changes go to the server, so each test awaits the result toast or
 * screen before asserting on server state.
 */
package com.android.jcwww.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.main.view.LoginActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.LoginPasswordActivity;
import com.android.jcwww.mine.view.ModifyPhoneActivity;
import com.android.jcwww.mine.view.PayPasswordActivity;
import com.android.jcwww.mine.view.SettingActivity;
import com.android.jcwww.server.Auth;
import com.android.jcwww.server.Member;
import com.android.jcwww.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.android.jcwww.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account settings screen and the screens it opens. */
public class SettingTest extends AppTest {

    /** Opens this settings row and returns the screen it starts. */
    private static Activity open(int row, Class<?> expected) {
        // Each call launches a new settings screen, and next() is read without waiting because the
        // row click starts the activity directly.
        Activity setting = AppDriver.launch(SettingActivity.class);
        setting.findViewById(row).performClick();
        Activity next = AppDriver.next();
        assertTrue(expected.isInstance(next));
        return next;
    }

    private static String dialogTexts() {
        // Returning "" when no dialog is shown keeps contains checks false instead of throwing
        // while waitFor polls.
        return AppDriver.dialog() == null ? "" : AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void setPayPassword() {
        AppDriver.login("13800007001");
        Activity pay = open(R.id.rl_pay, PayPasswordActivity.class);
        type(pay, R.id.pwd, "123456");
        type(pay, R.id.re_pwd, "123457");
        AppDriver.click(pay.getWindow().getDecorView(), "确定");
        // Mismatched entries are refused before any request, so the toast is read at once; the
        // same form is then filled again with matching values.
        assertEquals("两次输入密码不统一！", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.pwd, "123456");
        type(pay, R.id.re_pwd, "123456");
        AppDriver.click(pay.getWindow().getDecorView(), "确定");
        AppDriver.awaitToast("支付密码设置成功");
        assertTrue(pay.isFinishing());
        // The server stores the pay password exactly as typed.
        assertEquals("123456", AppDriver.server.memberByMobile("13800007001").payPassword);
    }

    @Test
    public void changeLoginPassword() {
        AppDriver.login("13800007101").password = "abcd";
        Activity screen = open(R.id.rl_login, LoginPasswordActivity.class);
        type(screen, R.id.old_p, "abce");
        type(screen, R.id.new_p, "wxyz");
        type(screen, R.id.confirm, "wxyz");
        AppDriver.click(screen.getWindow().getDecorView(), "确认修改");
        // The server rejects the wrong old password and the screen stays open, so only the old
        // password is corrected before resubmitting.
        AppDriver.awaitToast("原密码错误");
        type(screen, R.id.old_p, "abcd");
        AppDriver.click(screen.getWindow().getDecorView(), "确认修改");
        AppDriver.awaitToast("登录密码修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("wxyz", AppDriver.server.memberByMobile("13800007101").password);
    }

    @Test
    public void changeBoundPhone() {
        Member m = AppDriver.login("13800007201");
        // A second member already owns the target phone, so the first request must be refused.
        AppDriver.server.addMember("13800007202", "abcd");
        Activity screen = open(R.id.rl_modify, ModifyPhoneActivity.class);
        View getCode = screen.findViewById(R.id.get_id);
        type(screen, R.id.img_code, AppDriver.captcha(screen, R.id.iv, "5"));
        type(screen, R.id.phone, "13800007202");
        getCode.performClick();
        AppDriver.awaitToast("该手机号已被使用");
        assertTrue(getCode.isEnabled());

        type(screen, R.id.phone, "13800007203");
        getCode.performClick();
        AppDriver.awaitToast("验证码已发送");
        type(screen, R.id.v_code, AppDriver.server.smsCode("13800007203"));
        AppDriver.click(screen.getWindow().getDecorView(), "确认修改");
        AppDriver.awaitToast("手机号修改成功");
        assertTrue(screen.isFinishing());
        // The same Member object is now found under the new phone, and the old phone no longer
        // maps to anyone.
        assertSame(m, AppDriver.server.memberByMobile("13800007203"));
        assertNull(AppDriver.server.memberByMobile("13800007201"));
    }

    @Test
    public void clearCache() throws IOException {
        AppDriver.login("13800007301");
        // A 2048-byte file in the cache dir is written before the launch so the screen sees it;
        // 2048 / 1024 gives the "2.0KB" shown.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity setting = AppDriver.launch(SettingActivity.class);
        TextView size = setting.findViewById(R.id.clear);
        assertEquals("2.0KB", size.getText().toString());
        setting.findViewById(R.id.rl_clear).performClick();
        assertTrue(dialogTexts().contains("是否清除缓存？"));
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        // Confirming the dialog clears the cache at once: the label reads "0M" and the file is
        // gone.
        assertEquals("0M", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logOut() {
        AppDriver.login("13800007401");
        String token = SpUtils.getString("token", "");
        // MainActivity is launched first so the test can check that logging out finishes it too.
        Activity main = AppDriver.launch(MainActivity.class);
        Activity setting = AppDriver.launch(SettingActivity.class);
        AppDriver.click(setting.getWindow().getDecorView(), "退出登录");
        assertTrue(AppDriver.awaitNext() instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", SpUtils.getString("token", "x"));
        // The old token no longer resolves on the server, so the logout reached it.
        assertNull(AppDriver.server.memberOfToken(token));
    }

    @Test
    public void closeAccount() {
        AppDriver.login("13800007501");
        String token = SpUtils.getString("token", "");
        AppDriver.launch(MainActivity.class);
        Activity setting = AppDriver.launch(SettingActivity.class);
        setting.findViewById(R.id.rl_logoff).performClick();
        assertTrue(dialogTexts().contains("是否确认注销"));
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        // Closing the account takes two confirmations, each in its own dialog.
        assertTrue(dialogTexts().contains("注销后，账户将无法恢复，慎行操作"));
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        // The final notice comes after the server reply, so waitFor polls for it; idle(2000) then
        // runs the looper on until the login screen has been started.
        AppDriver.waitFor(() -> dialogTexts().contains("账号已注销"));
        AppDriver.idle(2000);
        assertTrue(AppDriver.next() instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        assertNull(AppDriver.server.memberOfToken(token));
        assertNull(AppDriver.server.memberByMobile("13800007501"));
    }

    /** A newer version on the server is offered at home and in the settings. */
    @Test
    public void versionUpdate() {
        AppDriver.login("13800001001");
        // Publishes version code 2 named "1.1" with a download link and notes; the finally block
        // restores version 1 so later tests are offered no update.
        Auth.releaseVersion(2, "1.1", "https://www.shop.example/bm-shop/files/jcwww-1.1.apk", "修复已知问题");
        try {
            AppDriver.launch(MainActivity.class);
            // The home screen checks for a newer version on start, and its dialog puts the version
            // name and the notes on separate lines.
            AppDriver.waitFor(() -> dialogTexts().contains("发现新版本1.1\n修复已知问题"));
            AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "更新");
            // Tapping the update button starts a VIEW intent for the download link, read from the
            // application's queue of started activities.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://www.shop.example/bm-shop/files/jcwww-1.1.apk", download.getDataString());

            Activity setting = AppDriver.launch(SettingActivity.class);
            // The settings row labels the update, and tapping it opens the same version dialog.
            assertEquals("发现新版本", ((TextView) setting.findViewById(R.id.update)).getText().toString());
            setting.findViewById(R.id.rl_update).performClick();
            assertTrue(dialogTexts().contains("发现新版本1.1"));
        } finally {
            Auth.releaseVersion(1, "1.0", "", "");
        }
    }
}
