/*
 * Tests the landing page. The page reads ad settings from Functions/AdMob into the static fields
 * of Ads. It waits on Functions/HomePageGo to show or hide the enter button, and plays a pasted
 * URL in VideoPlayerLayoutActivity2. Other tests cover the demo link and sharing the download URL
 * from both a button and a toolbar item. They also cover the privacy and terms pages loading
 * seeded URLs, listener cleanup, and the saved-links sheet. Buttons are found by their visible
 * text, so changing a label breaks the test that clicks it. Every open seeds the same AdMob
 * settings, varying only the click threshold.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.Fragment.SavedLinksHistoryFragment;
import com.jaltemex.playittvplayer.Model.AdMobClass;
import com.jaltemex.playittvplayer.Model.SavedLinksClass;
import com.jaltemex.playittvplayer.util.Ads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The landing page's gate, paste-and-play, demo, share, privacy/terms and saved links. */
@RunWith(RobolectricTestRunner.class)
public class OpeningPageMainActivity2Test {

    /**
     * Loopback stream URL; the tests only check that it is passed on unchanged.
     */
    private static final String URL = "http://127.0.0.1:1/live.m3u8";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * adclicks is the AdMobClass argument the gate test reads back as Ads.statusclick; the 3 after
     * it comes back as Ads.statusclickh.
     */
    private static OpeningPageMainActivity2 open(int adclicks) {
        AppTestSupport.seed("Functions/AdMob", new AdMobClass(false, true, true, false, false, true, adclicks, 3));
        OpeningPageMainActivity2 activity = Robolectric.buildActivity(OpeningPageMainActivity2.class).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    private static void click(OpeningPageMainActivity2 activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches case-insensitively and by substring. The first match is
        // clicked, so another view containing the same text could be hit instead.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        AppTestSupport.idle();
    }

    /**
     * Returns null when nothing was started, which the empty-paste test relies on.
     */
    private static Intent play(OpeningPageMainActivity2 activity, String url) {
        ((EditText) activity.findViewById(R.id.edtexturlpaste)).setText(url);
        click(activity, "Play");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gateReadsAdFlagsShowsEnterButtonThatOpensMain() {
        AppTestSupport.seed("Functions/HomePageGo", "true");
        OpeningPageMainActivity2 activity = open(2);

        // The seeded flags land in Ads statics: native, interstitial and adtype true, banner
        // false.
        assertTrue(Ads.isAdMobNative && Ads.isAdMobInterstitial && Ads.adtype && !Ads.isAdMobBanner);
        assertEquals(2, Ads.statusclick);
        assertEquals(3, Ads.statusclickh);
        // With HomePageGo "true", the progress bar is hidden and the enter button shown. Entering
        // starts MainActivity and finishes this page.
        assertEquals(View.GONE, activity.findViewById(R.id.progressopeningpage).getVisibility());
        View enter = activity.findViewById(R.id.floatingActionButtonopner);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePageGoFalseHidesEnterAndMissingEndsWaitWithToast() {
        AppTestSupport.seed("Functions/HomePageGo", "true");
        OpeningPageMainActivity2 activity = open(2);
        View enter = activity.findViewById(R.id.floatingActionButtonopner);

        // Switching to "false" after open hides the button with no toast.
        AppTestSupport.seed("Functions/HomePageGo", "false");
        assertEquals(View.GONE, enter.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Seeding null gives the wait toast, and the progress bar stays hidden.
        AppTestSupport.seed("Functions/HomePageGo", null);
        assertEquals("Please wait some", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressopeningpage).getVisibility());
    }

    @Test
    public void pastedUrlOpensPlayerWithUserAgent() {
        OpeningPageMainActivity2 activity = open(2);
        Intent intent = play(activity, URL);

        assertEquals(VideoPlayerLayoutActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, intent.getStringExtra("streamUrl"));
        // userAgent is the JVM's http.agent property, and userAgentOnOff is sent as true.
        assertEquals(System.getProperty("http.agent"), intent.getStringExtra("userAgent"));
        assertTrue(intent.getBooleanExtra("userAgentOnOff", false));
        assertEquals("livetv2", intent.getStringExtra("type"));
    }

    @Test
    public void emptyPasteBoxToastsAndAdStepComesAfterStatusclickDirectPlays() {
        OpeningPageMainActivity2 activity = open(2);
        // An empty box starts nothing and leaves statusclickcount at 0.
        assertNull(play(activity, ""));
        assertEquals("Paste url first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Ads.statusclickcount);

        // With statusclick 2, four plays give counts 1, 2, 0, 1: the count wraps to 0 on the
        // third. Every play still opens the player with the pasted URL.
        int[] countAfter = {1, 2, 0, 1};
        for (int expected : countAfter) {
            Intent intent = play(activity, URL);
            assertEquals(URL, intent.getStringExtra("streamUrl"));
            assertEquals(expected, Ads.statusclickcount);
        }
    }

    @Test
    public void demoLinkOpensPlayerOnSampleHls() {
        OpeningPageMainActivity2 activity = open(2);
        click(activity, "Demo");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerLayoutActivity2.class.getName(), intent.getComponent().getClassName());
        // Only the demo URL's master.m3u8 suffix is asserted.
        assertTrue(intent.getStringExtra("streamUrl").endsWith("master.m3u8"));
        assertEquals("livetv2", intent.getStringExtra("type"));
    }

    @Test
    public void shareButtonAndMenuItemSendTheDownloadUrl() {
        AppTestSupport.seed("Functions/AppDownloadUrl", "http://127.0.0.1:1/app.apk");
        OpeningPageMainActivity2 activity = open(2);

        // The button and the toolbar item each start a chooser. Both are queued, and the loop
        // takes them in turn.
        click(activity, "Share");
        Toolbar toolbar = activity.findViewById(R.id.toolbarsId);
        toolbar.getMenu().performIdentifierAction(R.id.shareBarId, 0);
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text must contain the seeded download URL, not equal it.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:1/app.apk"));
        }
    }

    @Test
    public void privacyAndTermsOpenPageLoadingTheirUrl() {
        AppTestSupport.seed("Functions/privacyurl", "http://127.0.0.1:1/privacy.html");
        AppTestSupport.seed("Functions/termsurl", "http://127.0.0.1:1/terms.html");
        OpeningPageMainActivity2 activity = open(2);

        // Lower-casing each label gives the seeded file name, so "Privacy" expects privacy.html.
        for (String button : new String[]{"Privacy", "Terms"}) {
            click(activity, button);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity2.class.getName(), intent.getComponent().getClassName());
            // The started intent is fed to a real PrivacyPolicyActivity2 so its WebView's last
            // loaded URL can be read.
            PrivacyPolicyActivity2 page = Robolectric.buildActivity(PrivacyPolicyActivity2.class, intent).setup().get();
            AppTestSupport.idle();
            WebView webView = page.findViewById(R.id.website);
            assertEquals("http://127.0.0.1:1/" + button.toLowerCase() + ".html", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void leavesNoListenerAfterDestroy() throws Exception {
        AppTestSupport.seed("Functions/AdMob", new AdMobClass(false, true, true, false, false, true, 2, 3));
        AppTestSupport.seed("Functions/HomePageGo", "true");
        ActivityController<OpeningPageMainActivity2> controller = Robolectric.buildActivity(OpeningPageMainActivity2.class).setup();
        AppTestSupport.idle();
        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }

    @Test
    public void savedLinksSheetPlaysARowAndDeletesIt() {
        // The uid from sign-in builds the history path the sheet reads.
        String uid = AppTestSupport.signIn();
        String path = "UsersLinkHistory/" + uid + "/LinkHistory/k1";
        AppTestSupport.seed(path, new SavedLinksClass("News", URL));
        OpeningPageMainActivity2 activity = open(2);

        click(activity, "History");
        // The sheet is taken as the first fragment, so it must be the only one added at this
        // point.
        SavedLinksHistoryFragment sheet = (SavedLinksHistoryFragment)
                activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = sheet.getView().findViewById(R.id.savedlinkshistoryRv);
        AppTestSupport.idle();
        // Rows are read only after the idle above.
        View row = list.getChildAt(0);
        assertEquals("News", ((TextView) row.findViewById(R.id.titlehistory)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerLayoutActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, intent.getStringExtra("streamUrl"));

        // Delete empties both the list and the stored record at the path.
        row.findViewById(R.id.deletehisorty).performClick();
        AppTestSupport.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(AppTestSupport.read(path));
    }
}
