/*
 * Drives PlayitLinksActivity2 under Robolectric, checking the list of quality links it builds from
 * seeded data, what a tap on a link opens, and what the Report, Share, install and help buttons
 * send or start. Each test seeds entries through AppTestSupport, starts the activity with start on
 * an intent shaped like movie(), then acts through tap or press and reads what the activity
 * launched from its shadow's queue of started intents. Tests that push point the static
 * SenderHelperAmin.BASE_URL at a LocalServer, and tearDown writes back the value saved in baseUrl,
 * so a closed server's address never carries into the next test.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.PushNotifications.SenderHelperAmin;
import com.jaltemex.playittvplayer.util.Ads;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The links list, reporting links, sharing them and the help buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlayitLinksActivity2Test {

    /**
     * Poster extra for movie() and the episode intent; shareInstallAndHelpButtons waits for the
     * poster ImageView to hold a BitmapDrawable before sharing, so the activity must be able to
     * load it as a bitmap.
     */
    private static final String POSTER = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * Read when JUnit builds the instance for each test, before any test changes the static, so
     * tearDown always restores the value the class started with.
     */
    private final String baseUrl = SenderHelperAmin.BASE_URL;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        SenderHelperAmin.BASE_URL = baseUrl;
    }

    @Test
    public void linksListOpensTheTappedLink() {
        seedLinks("AllMoviesData/7");
        Activity activity = start(movie());

        // seedLinks writes ids 1 and 2 as 1080p and 720p, and the list keeps that order, so
        // position 1 is the 720p row and its tap opens that row's quilitylink as ACTION_VIEW data.
        assertEquals("[1080p, 720p]", names(activity).toString());
        assertEquals("http://127.0.0.1/720.m3u8", tap(activity, 1).getDataString());
    }

    @Test
    public void reportCopiesTheEntryAndPushesToAdmins() throws Exception {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", 7);
        entry.put("title", "Movie");
        entry.put("date", "2020");
        entry.put("type", "movie");
        // Only AllData/7 is seeded, with no links; Report must copy this map whole to Reports/7,
        // which the first assertion compares.
        AppTestSupport.seed("AllData/7", entry);
        try (AppTestSupport.LocalServer server = new AppTestSupport.LocalServer("application/json", "{}")) {
            SenderHelperAmin.BASE_URL = server.url("/");
            Activity activity = start(movie());
            press(activity, "Report");

            assertEquals(AppTestSupport.read("AllData/7"), AppTestSupport.read("Reports/7"));
            assertEquals("Thanks for Report. links Update very soon!", ShadowToast.getTextOfLatestToast());
            AppTestSupport.Request push = server.await(1, 5000).get(0);
            assertEquals("/fcm/send", push.path);
            JSONObject body = new JSONObject(push.body);
            assertEquals("/topics/ADMIN", body.getString("to"));
            // The push Title joins title and date with no separator, so Movie and 2020 give
            // Movie2020, and the Message is built around the id 7.
            assertEquals("Movie2020", body.getJSONObject("data").getString("Title"));
            assertEquals("7 id links not working, Check Now", body.getJSONObject("data").getString("Message"));
        }
    }

    @Test
    public void shareInstallAndHelpButtons() throws Exception {
        seedLinks("AllMoviesData/7");
        // Granting storage first lets Share links go straight to the share sheet;
        // shareWithoutStoragePermissionAsksAndToastsOnDenial shows that it asks for the permission
        // otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = start(movie());
        ImageView poster = activity.findViewById(R.id.posteridplayitlinks);
        // Polls at most 100 times with a 50 ms sleep and an idle each time, about 5 seconds in
        // all, until the poster is a BitmapDrawable; the loop never fails by itself, it only gives
        // the image time to load before sharing.
        for (int i = 0; i < 100 && !(poster.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            AppTestSupport.idle();
        }

        press(activity, "Share links");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share links attaches a stream besides the text; the text starts with title, space, year
        // and a newline, then has a "quality:- url " entry for each link.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Movie 2020\n") && text.contains("1080p:- http://127.0.0.1/1080.m3u8 "));

        press(activity, "Install 1.1.1.1");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Only the end of the data URL, the id query, is checked, so the part before it can change
        // without breaking this test.
        assertTrue(install.getDataString().endsWith("?id=com.cloudflare.onedotonedotonedotone"));

        // Each row is a button label, then the key and title extras HowToHelpActivity2 must
        // receive for that button.
        String[][] help = {{"How to play", "howtoplay", "How To Play"}, {"How to download", "howtodownload", "How To Download"},
                {"How to change audio", "howtochangeaudio", "How To Change Audio"}};
        for (String[] button : help) {
            press(activity, button[0]);
            // getNextStartedActivity takes one intent per call, so each help button's launch is
            // read before the next button is pressed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(HowToHelpActivity2.class.getName(), next.getComponent().getClassName());
            assertEquals(button[1], next.getStringExtra("key"));
            assertEquals(button[2], next.getStringExtra("title"));
        }
    }

    @Test
    public void shareSendsTheLinksAsTextWithoutThePoster() {
        seedLinks("AllMoviesData/7");
        Activity activity = start(movie());
        // press matches the label exactly, so this clicks Share and not Share links; this test
        // grants no storage permission, and the chooser must still wrap a text/plain ACTION_SEND.
        press(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Movie 2020\n") && text.contains("1080p:- http://127.0.0.1/1080.m3u8 "));
    }

    @Test
    public void shareLinksBeforeThePosterLoadsSendsTheText() {
        seedLinks("AllMoviesData/7");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cast picks putExtra(String, String), so the poster extra is present but null and no
        // image ever loads; sharing links must still send the text.
        Activity activity = start(movie().putExtra("poster", (String) null));
        press(activity, "Share links");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1080p:- http://127.0.0.1/1080.m3u8 "));
    }

    @Test
    public void reportAndDestroyLeaveNoListener() throws Exception {
        AppTestSupport.seed("AllData/7/title", "Movie");
        // No LocalServer backs this test; pushes go to an address where none listens, and only the
        // listener count is checked.
        SenderHelperAmin.BASE_URL = "http://127.0.0.1:1/";
        ActivityController<PlayitLinksActivity2> controller =
                Robolectric.buildActivity(PlayitLinksActivity2.class, movie()).setup();
        // Idling before reading the count lets listeners added during setup register, so before is
        // the baseline the two Report presses must return to.
        AppTestSupport.idle();
        int before = AppTestSupport.listenerCount();
        press(controller.get(), "Report");
        press(controller.get(), "Report");
        // Two Reports in a row must leave no extra listener behind, and destroying the activity
        // must drop every listener it added.
        assertEquals(before, AppTestSupport.listenerCount());
        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }

    @Test
    public void shareWithoutStoragePermissionAsksAndToastsOnDenial() {
        Activity activity = start(movie());
        press(activity, "Share links");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Clears anything queued so far, so the null check below shows that the denial started
        // nothing.
        shadowOf(activity).clearNextStartedActivities();

        // Delivers a denial through the activity's own callback, with the same request code and
        // permission it asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hvideoAndTvshowsReadTheirOwnPaths() {
        Map<String, Object> decoy = new HashMap<>();
        decoy.put("quilityName", "wrong");
        // A decoy under the movie path; if the hvideo screen read AllMoviesData instead of
        // HVideoAllData, the list would not be [1080p, 720p].
        AppTestSupport.seed("AllMoviesData/7/Links/Playit/1", decoy);
        seedLinks("HVideoAllData/7");
        Intent hvideo = movie().putExtra("type", "hvideo");
        assertEquals("[1080p, 720p]", names(start(hvideo)).toString());

        seedLinks("AllTvShowsData/5/Seasons/2/Episodes/3");
        // This decoy sits at season 3, episode 2, the path read if seasonnumber and episodenumber
        // were swapped; the real links are at season 2, episode 3.
        AppTestSupport.seed("AllTvShowsData/5/Seasons/3/Episodes/2/Links/Playit/1", decoy);
        // As the TV details screen sends it for season 2, episode 3.
        Intent episode = new Intent().putExtra("id", "5").putExtra("type", "tvshows").putExtra("seasonnumber", "2")
                .putExtra("episodenumber", "3").putExtra("title", "Show").putExtra("poster", POSTER)
                .putExtra("year", (CharSequence) "2021").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = start(episode);
        assertEquals("[1080p, 720p]", names(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarplayitlinks).getVisibility());
    }

    @Test
    public void adStepUsesAdMobOrUnityThenOpensTheLink() {
        seedLinks("AllMoviesData/7");
        // The static Ads flags choose the ad path: with adtype true and isAdMobInterstitial set,
        // tap returns the link's ACTION_VIEW straight away.
        Ads.adtype = true;
        Ads.isAdMobInterstitial = true;
        assertEquals("http://127.0.0.1/1080.m3u8", tap(start(movie()), 0).getDataString());

        Ads.adtype = false;
        Ads.isUnityInterstitail = true;
        Activity activity = start(movie());
        tap(activity, 0);
        // With adtype false and isUnityInterstitail set, the link opens only after a delay:
        // nothing at 4900 ms, the intent by 5100 ms of looper time, so the wait is over 4900 and
        // at most 5100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/1080.m3u8", view.getDataString());
    }

    /** The Intent the movie details screen sends. */
    private static Intent movie() {
        // The CharSequence cast chooses the putExtra(String, CharSequence) overload for year
        // rather than the String one.
        return new Intent().putExtra("id", "7").putExtra("type", "movie").putExtra("title", "Movie")
                .putExtra("poster", POSTER).putExtra("year", (CharSequence) "2020")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Writes two links, ids 1 and 2, under item/Links/Playit/<id>, each with an Integer id and the
     * quilityName and quilitylink fields that the list shows and opens.
     */
    private static void seedLinks(String item) {
        String[][] links = {{"1", "1080p", "http://127.0.0.1/1080.m3u8"}, {"2", "720p", "http://127.0.0.1/720.m3u8"}};
        for (String[] link : links) {
            Map<String, Object> value = new HashMap<>();
            value.put("id", Integer.parseInt(link[0]));
            value.put("quilityName", link[1]);
            value.put("quilitylink", link[2]);
            AppTestSupport.seed(item + "/Links/Playit/" + link[0], value);
        }
    }

    private static Activity start(Intent intent) {
        // setup drives the activity through create, start and resume, then AppTestSupport.idle
        // runs before the activity is returned, so tests see the loaded list.
        Activity activity = Robolectric.buildActivity(PlayitLinksActivity2.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    private static List<String> names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.playitlinksRv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's itemView is cast to Button and its text is collected in adapter order; a
            // row that is not bound would give a null view holder here.
            names.add(((Button) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return names;
    }

    /** Taps the link at position; returns the ACTION_VIEW it opened at once, or null. */
    private static Intent tap(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.playitlinksRv);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // A delayed open, as on the isUnityInterstitail path, yields null; anything started at
        // once must be ACTION_VIEW.
        assertTrue(view == null || Intent.ACTION_VIEW.equals(view.getAction()));
        return view;
    }

    private static void press(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // exact equals check below keeps Share from also clicking Share links; every exact match
        // is clicked.
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                view.performClick();
            }
        }
        AppTestSupport.idle();
    }
}
