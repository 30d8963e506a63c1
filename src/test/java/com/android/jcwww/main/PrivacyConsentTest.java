/*
 * Launches SplashActivity and works its consent dialog. The two links open WebViewActivity on
 * bundled asset pages; agreeing dismisses the dialog and stores is_agree_sla as true through
 * SpUtils; refusing finishes the splash and leaves the flag false. The second launch in the first
 * test shows that the stored flag alone keeps the dialog from showing again. assertPage checks a
 * started page's type, title and loaded URL.
 */
package com.android.jcwww.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.base.WebViewActivity;
import com.android.jcwww.main.view.SplashActivity;
import com.android.jcwww.utils.SpUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first launch asks for consent to the service agreement and privacy policy.
 */
public class PrivacyConsentTest extends AppTest {

    @Test
    public void firstLaunchAsksConsentAndRemembersIt() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        Dialog dialog = AppDriver.dialog();
        View content = dialog.getWindow().getDecorView();

        // The links are tapped while the dialog stays open, so both pages are reached before any
        // answer is given.
        content.findViewById(R.id.sla).performClick();
        assertPage(AppDriver.next(), "服务协议", "file:///android_asset/service_agreement.html");
        content.findViewById(R.id.privacy).performClick();
        assertPage(AppDriver.next(), "隐私政策", "file:///android_asset/privacy_policy.html");

        AppDriver.click(content, "同意");
        assertFalse(dialog.isShowing());
        assertTrue((Boolean) SpUtils.get("is_agree_sla", false));

        // The next launch goes straight on without asking again.
        splash.finish();
        // This launch reads the stored flag, so AppDriver.dialog finds no dialog to return.
        AppDriver.launch(SplashActivity.class);
        assertNull(AppDriver.dialog());
    }

    @Test
    public void refusingClosesTheApp() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "不同意");
        assertTrue(splash.isFinishing());
        // SpUtils.get falls back to its default, false, here, so the refusal stored no consent.
        assertFalse((Boolean) SpUtils.get("is_agree_sla", false));
    }

    private static void assertPage(Activity page, String title, String url) {
        assertTrue(page instanceof WebViewActivity);
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // getLastLoadedUrl returns the URL last passed to loadUrl, here the asset page.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
