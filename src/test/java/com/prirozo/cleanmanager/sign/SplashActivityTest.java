/*
 * Checks the splash screen's routing. With no site code it opens the site-code screen, with a code
 * but no token it opens sign-in, and with both it opens home. Storage persists across the starts
 * within one test, so each step adds one key. A second test checks that pausing and resuming does
 * not route twice.
 */
package com.prirozo.cleanmanager.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Starts a fresh splash and returns the class name of the activity it starts, read right after
     * setup.
     */
    private String routeAfterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestSupport.nextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void routesBySrcThenToken() {
        assertEquals(SrcActivity.class.getName(), routeAfterSplash());

        LocalStorageManager.get().encode("CONSTANT_KEY_SRC", "AB12345");
        assertEquals(SignInActivity.class.getName(), routeAfterSplash());

        LocalStorageManager.get().encode("CONSTANT_KEY_TOKEN", "token-1");
        assertEquals(HomeActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void pausedAndResumedSplashRoutesOnce() {
        // A pause and a resume must not schedule a second route. After the first start is taken,
        // waiting 1.5 seconds shows that no other start follows.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        TestSupport.nextStartedActivity();
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitFor("the first timer's time and more", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
