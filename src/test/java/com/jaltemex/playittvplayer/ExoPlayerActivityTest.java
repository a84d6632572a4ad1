/*
 * Drives ExoPlayerActivity under Robolectric against an AppTestSupport.LocalServer, then checks
 * the requests the server sees and the views the activity shows. open always switches the custom
 * user agent on, so the type extra alone decides which agent reaches the server: TestAgent/1.0 for
 * livetv, and a default beginning ExoPlayerDemo/1.0 for any other type. The error test waits for
 * the try-again button to appear before clicking it, then counts requests to prove the click
 * fetched again.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-alone player plays with the live-TV agent, retries after an error, toggles full screen. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Builds the launch intent with type and url plus userAgent TestAgent/1.0 and userAgentOnOff
     * true; setup() runs the activity through its creation lifecycle before get() returns it.
     */
    private static ExoPlayerActivity open(String type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("type", type).putExtra("streamUrl", url)
                .putExtra("userAgent", "TestAgent/1.0").putExtra("userAgentOnOff", true);
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void liveTvPlaysWithItsAgentAndFullScreenButtonTurnsTheScreen() throws Exception {
        try (AppTestSupport.LocalServer server = new AppTestSupport.LocalServer(
                "application/vnd.apple.mpegurl", VideoPlayerLayoutActivity2Test.HLS)) {
            ExoPlayerActivity activity = open("livetv", server.url("/live.m3u8"));
            // await(1, 10000) waits until the server has recorded one request or the limit passes;
            // the first request must be the playlist path itself.
            AppTestSupport.Request first = server.await(1, 10000).get(0);
            assertEquals("/live.m3u8", first.path);
            assertEquals("TestAgent/1.0", first.userAgent);

            View full = activity.findViewById(R.id.img_full_scr);
            // The one button toggles: the first click asks for landscape and the second returns to
            // portrait, so these two asserts depend on their order.
            full.performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            full.performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        }
    }

    @Test
    public void otherTypeIgnoresTheAgentAndTryAgainReloadsAfterError() throws Exception {
        // The body is not a playlist, so the player cannot load it and must reach its error state.
        try (AppTestSupport.LocalServer bad = new AppTestSupport.LocalServer("text/plain", "garbage")) {
            ExoPlayerActivity activity = open("movie", bad.url("/bad.m3u8"));
            View tryAgain = activity.findViewById(R.id.btn_try_again);
            assertTrue(bad.await(1, 10000).get(0).userAgent.startsWith("ExoPlayerDemo/1.0 "));
            // The error shows up some time after open, so visibility is polled before the asserts
            // rather than read at once.
            AppTestSupport.awaitVisible(tryAgain);
            assertEquals(View.VISIBLE, tryAgain.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

            // Taking the count before the click lets the next await demand more requests than
            // already seen, which proves the retry reached the server.
            int before = bad.requests.size();
            tryAgain.performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
            assertTrue(bad.await(before + 1, 10000).size() > before);
        }
    }
}
