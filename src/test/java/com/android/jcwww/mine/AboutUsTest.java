/*
 * Logs in a member with a set nickname, opens MainActivity on tab 4 and waits for that nickname in
 * tv_name before tapping item8. That starts AboutUsActivity, whose web view loads a drawable
 * through an android_res URL and whose two links start WebViewActivity pages titled 服务协议 and 隐私政策.
 */
package com.android.jcwww.mine;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.base.WebViewActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.AboutUsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us, from the Mine tab, shows the shop's picture and opens both agreements. */
public class AboutUsTest extends AppTest {

    @Test
    public void aboutUs() {
        // The nickname is set on the member the login returns, which gives the Mine tab a known
        // name to wait for.
        AppDriver.login("13800007601").nickname = "关于";
        MainActivity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", 4), MainActivity.class);
        // Waiting for the nickname shows that the member data has been bound before item8 is
        // tapped.
        AppDriver.waitFor(() -> "关于".equals(AppDriver.text(main, R.id.tv_name)));
        main.findViewById(R.id.item8).performClick();
        Activity about = AppDriver.next();
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("关于我们", AppDriver.text(about, R.id.tv_title));
        assertEquals("file:///android_res/drawable/icon_about_us.png",
                shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadedUrl());

        // Both links are tapped on the about page itself, each starting its own WebViewActivity.
        about.findViewById(R.id.sla).performClick();
        Activity page = AppDriver.next();
        assertTrue(page instanceof WebViewActivity);
        assertEquals("服务协议", AppDriver.text(page, R.id.tv_title));
        about.findViewById(R.id.privacy).performClick();
        assertEquals("隐私政策", AppDriver.text(AppDriver.next(), R.id.tv_title));
    }
}
