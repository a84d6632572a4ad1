/*
 * Drives RequestVideosActivity2, started with an empty intent, by filling the title and language
 * boxes and clicking Request. A complete request must be written under Requested Videos Data,
 * pushed to the ADMIN topic through a LocalServer, confirmed with a toast and end the activity;
 * empty or blank fields must only set EditText errors. tearDown restores BASE_URL from the value
 * saved in baseUrl.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaltemex.playittvplayer.PushNotifications.SenderHelperAmin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** A filled request is stored and pushed to the admins; empty fields only set errors. */
@RunWith(RobolectricTestRunner.class)
public class RequestVideosActivity2Test {

    private final String baseUrl = SenderHelperAmin.BASE_URL;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // As the menu's request button sends it.
        activity = Robolectric.buildActivity(RequestVideosActivity2.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        SenderHelperAmin.BASE_URL = baseUrl;
    }

    @Test
    public void requestIsStoredAndPushedToAdmins() throws Exception {
        try (AppTestSupport.LocalServer server = new AppTestSupport.LocalServer("application/json", "{}")) {
            SenderHelperAmin.BASE_URL = server.url("/");
            request("Film 2020", "Hindi");

            // The test does not know the stored entry's key, so it takes the map's only child;
            // size 1 shows that one click wrote one entry.
            Map<?, ?> stored = (Map<?, ?>) AppTestSupport.read("Requested Videos Data");
            assertEquals(1, stored.size());
            Map<?, ?> video = (Map<?, ?>) stored.values().iterator().next();
            assertEquals("Film 2020", video.get("title"));
            assertEquals("Hindi", video.get("language"));
            assertEquals("Thanks for request !", ShadowToast.getTextOfLatestToast());
            // isFinishing shows that the activity called finish after storing the request.
            assertTrue(activity.isFinishing());

            AppTestSupport.Request push = server.await(1, 5000).get(0);
            assertEquals("/fcm/send", push.path);
            JSONObject body = new JSONObject(push.body);
            assertEquals("/topics/ADMIN", body.getString("to"));
            assertEquals("Film 2020", body.getJSONObject("data").getString("Title"));
            // The Message is the language followed by " language Video requested", so Hindi gives
            // the text here.
            assertEquals("Hindi language Video requested", body.getJSONObject("data").getString("Message"));
        }
    }

    @Test
    public void emptyFieldsSetErrorsAndStoreNothing() {
        request("", "Hindi");
        assertEquals("Enter title first", field(R.id.videonamewithyearbox).getError().toString());
        // With the title empty, only the title box gets an error; the language box stays unmarked
        // even though it is filled.
        assertNull(field(R.id.videolanguagebox).getError());

        // Three spaces count as no language, so blank input is rejected like empty input.
        request("Film", "   ");
        assertEquals("Enter language", field(R.id.videolanguagebox).getError().toString());
        // read returns null because neither attempt wrote anything.
        assertNull(AppTestSupport.read("Requested Videos Data"));
    }

    private void request(String title, String language) {
        field(R.id.videonamewithyearbox).setText(title);
        field(R.id.videolanguagebox).setText(language);
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, "Request", View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            // Unlike an exact label match, this clicks every Button whose text contains Request,
            // ignoring case.
            if (view instanceof Button) {
                view.performClick();
            }
        }
        AppTestSupport.idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }
}
