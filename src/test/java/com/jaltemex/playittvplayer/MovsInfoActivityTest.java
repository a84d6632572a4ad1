/*
 * Checks the details screen for two data sources: a movie read from AllMoviesData/<id>, and, when
 * the intent's type is "hvideo", a video read from HVideoAllData/<id>. Each test seeds the record
 * and starts the screen with the extras a caller sends. It then reads the detail TextViews, clicks
 * play, and checks the intent sent to PlayitLinksActivity2. The int id extra comes back as a
 * string "id" extra on that intent. The last test destroys the screen and expects no listener
 * left.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The details screen shows the title and its play button opens the links screen. */
@RunWith(RobolectricTestRunner.class)
public class MovsInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void movieDetailsShowAndPlayOpensLinks() {
        Map<String, Object> movie = new HashMap<>();
        movie.put("id", 7);
        movie.put("title", "Movie");
        movie.put("date", "2020");
        movie.put("language", "Hindi");
        movie.put("posterPath", "http://127.0.0.1/p.jpg");
        // Key 7 matches the int id extra below, so the screen reads this record.
        AppTestSupport.seed("AllMoviesData/7", movie);
        // As the home page's list sends it.
        Intent intent = new Intent().putExtra("title", "Movie").putExtra("year", "2020")
                .putExtra("language", "Hindi").putExtra("posterUrl", "http://127.0.0.1/p.jpg").putExtra("id", 7);
        Activity activity = Robolectric.buildActivity(MovsInfoActivity.class, intent).setup().get();
        AppTestSupport.idle();

        assertEquals("Movie", text(activity, R.id.titleDetailsId));
        assertEquals("2020", text(activity, R.id.yearDetailsId));
        assertEquals("Hindi", text(activity, R.id.languageDetailsId));
        Intent next = play(activity);
        // The int extra 7 reaches the links screen as the string "7". With no type extra given,
        // the type sent is "movie".
        assertEquals("7", next.getStringExtra("id"));
        assertEquals("movie", next.getStringExtra("type"));
        assertEquals("Movie", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1/p.jpg", next.getStringExtra("poster"));
        assertEquals("2020", next.getStringExtra("year"));
    }

    @Test
    public void hvideoTypeReadsHVideoAllDataAndSendsHvideo() {
        Map<String, Object> video = new HashMap<>();
        video.put("hTitle", "Clip");
        video.put("hYear", "2019");
        video.put("hImageUrl", "http://127.0.0.1/h.jpg");
        AppTestSupport.seed("HVideoAllData/3", video);
        Map<String, Object> decoy = new HashMap<>();
        decoy.put("title", "Wrong");
        // The intent carries no poster or year, so the poster and year asserted below can only
        // come from the HVideoAllData record. The AllMoviesData/3 entry must go unused.
        AppTestSupport.seed("AllMoviesData/3", decoy);
        Intent intent = new Intent().putExtra("title", "Clip").putExtra("id", 3).putExtra("type", "hvideo");
        Activity activity = Robolectric.buildActivity(MovsInfoActivity.class, intent).setup().get();
        AppTestSupport.idle();

        assertEquals("Clip", text(activity, R.id.titleDetailsId));
        // The hvideo record has no language, and the screen shows its placeholder "Unknow".
        assertEquals("Unknow", text(activity, R.id.languageDetailsId));
        Intent next = play(activity);
        assertEquals("3", next.getStringExtra("id"));
        assertEquals("hvideo", next.getStringExtra("type"));
        assertEquals("http://127.0.0.1/h.jpg", next.getStringExtra("poster"));
        assertEquals("2019", next.getStringExtra("year"));
    }

    @Test
    public void leavesNoListenerAfterDestroy() throws Exception {
        AppTestSupport.seed("AllMoviesData/7", Collections.singletonMap("title", "Movie"));
        // Only the id extra is given. The screen must still start and, once destroyed, leave no
        // listener.
        ActivityController<MovsInfoActivity> controller =
                Robolectric.buildActivity(MovsInfoActivity.class, new Intent().putExtra("id", 7)).setup();
        AppTestSupport.idle();
        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }

    /**
     * Asserts the target screen before returning the intent for checks on its extras. The intent
     * is taken off the started-activity queue.
     */
    private static Intent play(Activity activity) {
        activity.findViewById(R.id.playbtnmovieinfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayitLinksActivity2.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
