/*
 * Tests for VideoPlayerLayoutActivity2 against AppTestSupport.LocalServer, a local HTTP server
 * whose recorded requests expose path, user agent and body. setUp starts one that serves a small
 * HLS playlist, and tearDown restores the static SenderHelperAmin.BASE_URL and closes that server.
 * The tests cover the user-agent choice, the full-screen toggle, the retry after a failed load,
 * reporting a channel (a database write plus a push request), saving a link, and leaving GlobalBus
 * on destroy. Waiting on the server uses await or awaitPath, because loading and the push run off
 * the main thread.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltemex.playittvplayer.Fragment.TVExoPlayerFragment;
import com.jaltemex.playittvplayer.Model.GlobalBus;
import com.jaltemex.playittvplayer.PushNotifications.SenderHelperAmin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The player screen plays with the caller's agent, goes full screen, reports and saves links. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerLayoutActivity2Test {
    /**
     * A minimal valid HLS media playlist: one 10-second segment and an end tag, enough for the
     * player to parse and start.
     */
    static final String HLS = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n";
    private AppTestSupport.LocalServer server;
    /**
     * Captures the static value when the test object is built, so tearDown can restore it after a
     * test points it at the local server. Otherwise the change would leak into later tests.
     */
    private final String baseUrl = SenderHelperAmin.BASE_URL;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        server = new AppTestSupport.LocalServer("application/vnd.apple.mpegurl", HLS);
    }

    @After
    public void tearDown() {
        SenderHelperAmin.BASE_URL = baseUrl;
        server.close();
    }

    /**
     * agentOn chooses whether the playlist request carries "TestAgent/1.0". The title "News"
     * reappears in the report path and the push body.
     */
    private VideoPlayerLayoutActivity2 open(String type, String url, boolean agentOn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerLayoutActivity2.class)
                .putExtra("streamUrl", url).putExtra("userAgent", "TestAgent/1.0")
                .putExtra("userAgentOnOff", agentOn).putExtra("title", "News").putExtra("type", type);
        VideoPlayerLayoutActivity2 activity = Robolectric.buildActivity(VideoPlayerLayoutActivity2.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    @Test
    public void playsStreamWithGivenAgentAndFullScreenButtonTogglesActivity() throws Exception {
        VideoPlayerLayoutActivity2 activity = open("livetv", server.url("/live.m3u8"), true);
        // Type "livetv" puts a TVExoPlayerFragment into the playerselection container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.playerselection) instanceof TVExoPlayerFragment);
        // Waits up to 10 s for at least one request. The first one is the playlist fetch, which
        // carries the agent passed in.
        AppTestSupport.Request first = server.await(1, 10000).get(0);
        assertEquals("/live.m3u8", first.path);
        assertEquals("TestAgent/1.0", first.userAgent);

        View frame = activity.findViewById(R.id.playerselection);
        // Height before going full screen, so the second click can be checked to restore it.
        int height = frame.getLayoutParams().height;
        activity.findViewById(R.id.img_full_scr).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The same button toggles back: unspecified orientation, the earlier height, and
        // FLAG_FULLSCREEN cleared.
        activity.findViewById(R.id.img_full_scr).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(height, frame.getLayoutParams().height);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void agentSwitchOffUsesDefaultAgentAndTryAgainReloadsAfterError() throws Exception {
        // A text body that is not a playlist makes playback fail, which brings up the try-again
        // button. try-with-resources closes this second server.
        try (AppTestSupport.LocalServer bad = new AppTestSupport.LocalServer("text/plain", "garbage")) {
            VideoPlayerLayoutActivity2 activity = open("livetv2", bad.url("/bad.m3u8"), false);
            View tryAgain = activity.findViewById(R.id.btn_try_again);
            // With the switch off, the request carries the default agent beginning
            // "ExoPlayerDemo/1.0 " instead of the caller's.
            assertTrue(bad.await(1, 10000).get(0).userAgent.startsWith("ExoPlayerDemo/1.0 "));
            AppTestSupport.awaitVisible(tryAgain);
            assertEquals(View.VISIBLE, tryAgain.getVisibility());

            // Request count before the retry, so a fresh fetch can be told apart from the first
            // one.
            int before = bad.requests.size();
            tryAgain.performClick();
            // The click hides the button at once. The player then loads again, adding at least one
            // request.
            assertEquals(View.GONE, tryAgain.getVisibility());
            assertTrue(bad.await(before + 1, 10000).size() > before);
        }
    }

    @Test
    public void reportWritesChannelSendsAdminPushAndFinishes() throws Exception {
        // Points push sending at the local server so the request body can be inspected.
        SenderHelperAmin.BASE_URL = server.url("/");
        String stream = server.url("/news.m3u8");
        VideoPlayerLayoutActivity2 activity = open("livetv", stream, true);
        activity.findViewById(R.id.reportbtntv).performClick();
        AppTestSupport.idle();

        // The report stores the stream URL under ReportsLiveTv/<title>, here "News".
        assertEquals(stream, AppTestSupport.read("ReportsLiveTv/News"));
        assertEquals("Thanks for Report. links Update very soon!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The push request arrives asynchronously, so awaitPath polls for it.
        String body = awaitPath("/fcm/send").body;
        assertTrue(body, body.contains("\"to\":\"/topics/ADMIN\""));
        assertTrue(body, body.contains("\"Title\":\"News\"") && body.contains("\"Message\":\"live tv not working, check now\""));
    }

    @Test
    public void saveLinkNeedsTitleThenPushesItUnderTheUser() throws Exception {
        String uid = AppTestSupport.signIn();
        String stream = server.url("/mine.m3u8");
        VideoPlayerLayoutActivity2 activity = open("livetv2", stream, true);
        // Type "livetv2" hides the report button.
        assertEquals(View.GONE, activity.findViewById(R.id.reportbtntv).getVisibility());
        activity.findViewById(R.id.savelinksbtn2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reportsectionsavelnks).getVisibility());

        EditText title = activity.findViewById(R.id.savelinksboxs);
        // Saving with an empty title only sets the "Enter Title" error. The null read below shows
        // nothing was stored.
        activity.findViewById(R.id.savelinksfirebasebtn).performClick();
        AppTestSupport.idle();
        assertEquals("Enter Title", title.getError().toString());
        assertNull(AppTestSupport.read("UsersLinkHistory/" + uid));

        title.setText("My link");
        activity.findViewById(R.id.savelinksfirebasebtn).performClick();
        AppTestSupport.idle();
        // The link sits under a generated child key of LinkHistory, so the test takes the only
        // child's value instead of a known key.
        @SuppressWarnings("unchecked")
        Map<String, Object> saved = (Map<String, Object>) ((Map<String, Object>) AppTestSupport.read("UsersLinkHistory/" + uid + "/LinkHistory")).values().iterator().next();
        assertEquals("My link", saved.get("title"));
        assertEquals(stream, saved.get("url"));
        assertEquals("Links Save Check in Home", ShadowToast.getTextOfLatestToast());
        // A successful save relabels the button "Saved" and hides the save section.
        assertEquals("Saved", ((TextView) activity.findViewById(R.id.savelinksbtn2)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.reportsectionsavelnks).getVisibility());
    }

    @Test
    public void otherTypeGivesThePlayerItsUrlExtra() {
        // For a type other than the live ones, the address comes from the "url" extra and reaches
        // the fragment as its "streamUrl" argument.
        Intent intent = new Intent().putExtra("type", "movie").putExtra("url", server.url("/movie.m3u8"));
        VideoPlayerLayoutActivity2 activity = Robolectric.buildActivity(VideoPlayerLayoutActivity2.class, intent).setup().get();
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.playerselection);
        assertEquals(server.url("/movie.m3u8"), player.getArguments().getString("streamUrl"));
    }

    @Test
    public void destroyLeavesTheBus() {
        ActivityController<VideoPlayerLayoutActivity2> controller = Robolectric.buildActivity(VideoPlayerLayoutActivity2.class,
                new Intent().putExtra("type", "livetv2").putExtra("streamUrl", server.url("/a.m3u8"))).setup();
        controller.pause().stop().destroy();
        // After destroy the activity must no longer be registered with GlobalBus.
        assertFalse(GlobalBus.getBus().isRegistered(controller.get()));
    }

    /**
     * Looks through the recorded requests up to 500 times with 20 ms sleeps, about 10 s. It idles
     * the main looper on each pass so that queued callbacks, such as the one that sends the push,
     * get to run.
     */
    private AppTestSupport.Request awaitPath(String path) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (AppTestSupport.Request request : server.requests) {
                if (request.path.equals(path)) {
                    return request;
                }
            }
            AppTestSupport.idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no request to " + path);
    }
}
