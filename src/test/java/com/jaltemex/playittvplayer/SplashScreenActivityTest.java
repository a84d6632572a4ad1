/*
 * Tests for SplashScreenActivity: on launch it signs in, writes the device id under
 * UsersData/<uid> only when no user was signed in already, and later starts
 * OpeningPageMainActivity2. Because that start comes after a delay, awaitNextActivity polls for it
 * in real time instead of asserting right after setup.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The launcher signs in, stores the device id and opens the landing page after ~2 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void launchSignsInStoresDeviceIdAndOpensLandingPage() throws Exception {
        // Gives ANDROID_ID a known value, so the stored field can be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-42");
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AppTestSupport.idle();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The key is spelled "decive id", because that is the field name the screen writes.
        assertEquals("device-42", ((Map<?, ?>) AppTestSupport.read("UsersData/" + uid)).get("decive id"));
        Intent next = awaitNextActivity(controller.get());
        assertEquals(OpeningPageMainActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserSkipsTheDeviceIdWrite() throws Exception {
        // Signing in before launch takes the path that skips the write.
        String uid = AppTestSupport.signIn();
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AppTestSupport.idle();

        assertEquals(OpeningPageMainActivity2.class.getName(),
                awaitNextActivity(controller.get()).getComponent().getClassName());
        // A null read shows that nothing was written under this user's node.
        assertNull(AppTestSupport.read("UsersData/" + uid));
    }

    /**
     * Checks for a started activity up to 100 times, sleeping 50 ms between checks, so it waits
     * about 5 s before failing with an AssertionError.
     */
    private static Intent awaitNextActivity(SplashScreenActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the landing page never opened");
    }
}
