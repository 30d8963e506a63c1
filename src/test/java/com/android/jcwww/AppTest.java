package com.android.jcwww;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the running app: it ends only when the app's requests have been answered, so that no
 * late reply reaches the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Runs after every test, even a failing one, before the next starts.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }
}
