package com.android.jcwww;

import android.app.Activity;

import com.android.jcwww.main.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app from its launcher activity against the stand-in server, follows
 * the screens it opens by itself for a few seconds, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        Activity screen = AppDriver.launch(SplashActivity.class);
        // Fifteen rounds of a 200 ms sleep give three seconds of wall time. The screen kept is the
        // last one opened, or the launcher if none opens.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(200);
            AppDriver.idle(500);
            Activity next = AppDriver.next();
            if (next != null) {
                screen = next;
            }
        }
        System.out.println("\n=== " + AppDriver.screen(screen) + "\n");
    }
}
