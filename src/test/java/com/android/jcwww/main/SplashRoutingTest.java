/*
 * Covers the splash's routing once consent is given. The @Before step stores is_agree_sla, so the
 * splash skips the consent dialog. start() grants storage in the shadow application, delivers the
 * permission result with code 111 and idles 2000 ms so the delayed routing runs. Each test sets
 * the stored login first: a logged-in member reaches MainActivity, an unusable token shows the
 * guide once and then the login screen, and a denial finishes the splash with nothing started.
 */
package com.android.jcwww.main;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.main.view.GuideActivity;
import com.android.jcwww.main.view.LoginActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.main.view.SplashActivity;
import com.android.jcwww.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After consent and the storage permission the splash checks the stored login and routes
 * to the main screen, the first-run guide or the login screen.
 */
public class SplashRoutingTest extends AppTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void consented() {
        // Without this flag the splash would show PrivacyConsentTest's dialog instead of asking
        // for storage.
        SpUtils.put("is_agree_sla", true);
    }

    /** Launches the splash, grants storage when it asks, and waits out its delay. */
    private static SplashActivity start() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // Granting before the callback means any permission check the splash makes inside it finds
        // storage granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling 2000 ms of scheduled time lets the splash's delayed step run before the next
        // activity is checked.
        AppDriver.idle(2000);
        return splash;
    }

    @Test
    public void validLoginGoesToMain() {
        AppDriver.login("13900000001");
        SplashActivity splash = start();
        assertTrue(AppDriver.awaitNext() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunShowsGuideOnceThenLogin() {
        // A token that is no valid login sends a first run to the guide rather than to the main
        // screen.
        SpUtils.put("token", "stale");
        start();
        Activity guide = AppDriver.awaitNext();
        assertTrue(guide instanceof GuideActivity);
        // Leaving the guide goes to login, and the guide counts as seen: the second start below
        // goes straight to LoginActivity.
        AppDriver.click(guide.getWindow().getDecorView(), "立即体验");
        assertTrue(AppDriver.next() instanceof LoginActivity);

        start();
        assertTrue(AppDriver.awaitNext() instanceof LoginActivity);
    }

    @Test
    public void deniedStorageClosesTheSplash() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // denied once, not for good: Android would still show a rationale
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // A denial still finishes the splash even when a rationale could be shown; the idle and
        // null check below show that no delayed route fires afterwards.
        splash.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        AppDriver.idle(2000);
        assertNull(AppDriver.next());
    }
}
