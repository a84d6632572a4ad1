/*
 * Tests for TvinfoActivity2 against show 5 seeded under AllTvShowsData. The first test seeds two
 * seasons of two episodes each and checks that seasons and episodes list newest first. It also
 * checks that tapping an episode starts PlayitLinksActivity2 with the show and episode data as
 * string extras. The second test compares AppTestSupport.listenerCount() across a row rebind and
 * across destroy, so that listeners neither pile up nor outlive the screen.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.ViewHolder.EpisodesViewHolder;
import com.jaltemex.playittvplayer.ViewHolder.SeasonEpisodesViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The TV details list seasons and episodes, newest first; an episode opens its links. */
@RunWith(RobolectricTestRunner.class)
public class TvinfoActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void showsSeasonsAndEpisodesAndAnEpisodeOpensLinks() {
        Map<String, Object> show = new HashMap<>();
        show.put("title", "Show");
        show.put("date", "2021");
        show.put("language", "English");
        show.put("posterPath", "http://127.0.0.1/s.jpg");
        AppTestSupport.seed("AllTvShowsData/5", show);
        for (int s = 1; s <= 2; s++) {
            Map<String, Object> season = new HashMap<>();
            season.put("seasontitle", "Part " + s);
            // Season and episode numbers are stored as strings, as the screen reads them back.
            season.put("seasonnumber", "" + s);
            AppTestSupport.seed("AllTvShowsData/5/Seasons/" + s, season);
            for (int e = 1; e <= 2; e++) {
                Map<String, Object> episode = new HashMap<>();
                episode.put("episodenumber", "" + e);
                // Each date text is unique ("day 2.2" is season 2, episode 2), so the text shown
                // tells which episode a row holds.
                episode.put("episodeDate", "day " + s + "." + e);
                AppTestSupport.seed("AllTvShowsData/5/Seasons/" + s + "/Episodes/" + e, episode);
            }
        }
        // As the TV list sends it.
        Intent intent = new Intent().putExtra("title", "Show").putExtra("year", "2021")
                .putExtra("language", "English").putExtra("posterUrl", "http://127.0.0.1/s.jpg").putExtra("id", 5);
        Activity activity = Robolectric.buildActivity(TvinfoActivity2.class, intent).setup().get();
        AppTestSupport.idle();

        assertEquals("English", ((TextView) activity.findViewById(R.id.languagetvshowsinfoId)).getText().toString());
        RecyclerView seasons = activity.findViewById(R.id.tvShowsSeasonwithEpisodesRv);
        // The seasons were seeded 1 then 2, so season 2 at position 0 shows the newest-first
        // order.
        SeasonEpisodesViewHolder top = (SeasonEpisodesViewHolder) seasons.findViewHolderForAdapterPosition(0);
        assertEquals("Season 2", top.seasonNumber.getText().toString());
        assertEquals("Part 2", top.seasonTitle.getText().toString());
        // The nested episode list fills after its season row binds, so the looper must run again
        // before that list is read.
        AppTestSupport.idle();
        EpisodesViewHolder first = (EpisodesViewHolder) top.seasonRv.findViewHolderForAdapterPosition(0);
        // The epnumber view shows the episode's date, and "day 2.2" at the top means episodes are
        // newest first too.
        assertEquals("day 2.2", first.epnumber.getText().toString());

        first.epCardview.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayitLinksActivity2.class.getName(), next.getComponent().getClassName());
        // The id came in as int 5 but goes on as the string "5".
        assertEquals("5", next.getStringExtra("id"));
        assertEquals("tvshows", next.getStringExtra("type"));
        assertEquals("2", next.getStringExtra("seasonnumber"));
        assertEquals("2", next.getStringExtra("episodenumber"));
        assertEquals("Show", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1/s.jpg", next.getStringExtra("poster"));
        assertEquals("2021", next.getStringExtra("year"));
    }

    @Test
    public void leavesNoListenerOnRebindAndDestroy() throws Exception {
        // Seeds single leaf values by path, which is just enough for one season with one episode.
        AppTestSupport.seed("AllTvShowsData/5/title", "Show");
        AppTestSupport.seed("AllTvShowsData/5/Seasons/1/seasonnumber", "1");
        AppTestSupport.seed("AllTvShowsData/5/Seasons/1/Episodes/1/episodenumber", "1");
        ActivityController<TvinfoActivity2> controller =
                Robolectric.buildActivity(TvinfoActivity2.class, new Intent().putExtra("id", 5)).setup();
        AppTestSupport.idle();
        // Listener count after the first load, used as the baseline for the rebind check.
        int before = AppTestSupport.listenerCount();
        // A changed season binds its row again.
        AppTestSupport.seed("AllTvShowsData/5/Seasons/1/seasontitle", "Part 1");
        // Moves the main looper clock on by 1 s, so that the change callback and the row's rebind
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An unchanged count means a rebind drops its old listener before it adds a new one.
        assertEquals(before, AppTestSupport.listenerCount());
        controller.pause().stop().destroy();
        // After destroy no listener may remain.
        assertEquals(0, AppTestSupport.listenerCount());
    }
}
