/*
 * Tests MainActivity's live TV tab with the helpers from HomeFragmentTest. Two seeded roots feed
 * it: Languages/WebSeries fills the language strip and Live Tv fills category rows of channels.
 * One test adds a channel while the tab is shown and checks the listener count stays at its open
 * level and falls back to base on leaving. The other checks row text, channel order by
 * livetvorder, and where a channel tap and More lead.
 */
package com.jaltemex.playittvplayer.Fragment;

import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.map;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.assertTabLeavesNoListener;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.openTab;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.MainActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.VideoPlayerLayoutActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live TV tab's language strip and channel rows; a channel opens the player. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
    }

    @Test
    public void liveTvTabLeavesNoListenerAfterAChangeAndLeaving() throws Exception {
        AppTestSupport.seed("Languages/WebSeries/l1", map("key", "Tamil", "type", "tvshow"));
        // The root name Live Tv contains a space; the same string comes back as the key extra of
        // More.
        AppTestSupport.seed("Live Tv/news", map("id", "news", "categoryName", "News", "order", 1, "data",
                map("a", map("channelName", "One", "livetvorder", "1"))));
        // This tab has no pull to refresh.
        assertTabLeavesNoListener(R.id.livetv_menu, "Live Tv/news/data/b", map("channelName", "Two", "livetvorder", "2"), 0, 0);
    }

    @Test
    public void liveTvTabShowsCategoriesWithChannelsThatOpenThePlayer() {
        AppTestSupport.seed("Languages/WebSeries/l1", map("key", "Tamil", "type", "tvshow"));
        // b is seeded before a, but livetvorder 1 and 2 put a (One, category first) ahead of b.
        AppTestSupport.seed("Live Tv/news", map("id", "news", "categoryName", "News", "order", 1, "data",
                map("b", map("channelName", "Two", "channelUrl", "http://127.0.0.1/two.m3u8", "category", "second", "livetvorder", "2"),
                        "a", map("channelName", "One", "channelUrl", "http://127.0.0.1/one.m3u8", "category", "first", "livetvorder", "1"))));
        MainActivity activity = openTab(R.id.livetv_menu);

        // The strip shows the key field of the language node, here Tamil.
        assertEquals("Tamil", text(((ViewGroup) activity.findViewById(R.id.webSeriesLanguageRv)).getChildAt(0), R.id.languagesId));
        View row = ((ViewGroup) activity.findViewById(R.id.webSeriesRv)).getChildAt(0);
        assertEquals("News", text(row, R.id.categoryitemtitlelivetv));
        RecyclerView channels = row.findViewById(R.id.item_recycler_livetv);
        assertEquals(2, channels.getChildCount());
        // categoryseterlivetv shows the channel's category field; seeing first here shows the row
        // is sorted by livetvorder, not by seeding order.
        assertEquals("first", text(channels.getChildAt(0), R.id.categoryseterlivetv));

        // A channel opens VideoPlayerLayoutActivity2 with type livetv, its URL and its name, just
        // as the home tab's live row does.
        channels.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerLayoutActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/one.m3u8", play.getStringExtra("streamUrl"));
        assertEquals("livetv", play.getStringExtra("type"));
        assertEquals("One", play.getStringExtra("title"));

        // More passes the root name as key and the row's categoryName as key2, the same pattern as
        // the home tab.
        row.findViewById(R.id.moreitemslivetv).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSelectedCatDataActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Live Tv", more.getStringExtra("key"));
        assertEquals("News", more.getStringExtra("key2"));
    }
}
