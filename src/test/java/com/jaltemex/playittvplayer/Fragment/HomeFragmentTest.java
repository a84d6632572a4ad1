/*
 * Tests MainActivity's home tab against data seeded by path through AppTestSupport, and holds the
 * helpers that the other tab tests import: openTab, show, layout, text, map and
 * assertTabLeavesNoListener. Each test seeds nodes, opens a tab and forces measured layout passes
 * so the RecyclerViews bind children. It then clicks views and reads the Intent each click started
 * from the activity's shadow. The listener check compares AppTestSupport.listenerCount before a
 * tab opens, while it is shown after changes and refreshes, and after leaving it.
 */
package com.jaltemex.playittvplayer.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.MainActivity;
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.TvinfoActivity2;
import com.jaltemex.playittvplayer.VideoPlayerLayoutActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The home tab's banners, rows, live row and category strip, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by the tests that open a tab; child and next read it, so they may only run after
     * openTab.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
    }

    @Test
    public void homeTabShowsBannersRowsAndStripsAndOpensMoreAndChannels() {
        AppTestSupport.seed("BannerData/HomeBannerData/b1", map("title", "Top", "type", "movie", "id", 1));
        AppTestSupport.seed("BannerData/HomeBannerData/b2", map("title", "Next", "type", "tvshow", "id", 2));
        // late is seeded before early, yet order 1 puts early ("First") above late ("Later");
        // inside late, i1 is dated 2019 and i2 2021.
        AppTestSupport.seed("AllHomeData/late", map("id", "late", "categoryName", "Later", "order", 2,
                "data", map("i1", map("title", "Old", "date", "2019", "type", "movie"),
                        "i2", map("title", "New", "date", "2021", "type", "movie"))));
        AppTestSupport.seed("AllHomeData/early", map("id", "early", "categoryName", "First", "order", 1));
        AppTestSupport.seed("AllLiveTvChannels/c1", map("channelName", "News", "channelUrl",
                "http://127.0.0.1/news.m3u8", "category", "info", "livetvorder", "1"));
        AppTestSupport.seed("AllCategorys/a", map("title", "Hindi", "type", "Language", "key", "Hindi", "id", 1));
        activity = openTab(R.id.home);

        // a banner added while the tab is open is shown once, the others not repeated
        AppTestSupport.seed("BannerData/HomeBannerData/b3", map("title", "Last", "type", "movie", "id", 3));
        // Exactly 3 after b3 arrives; a count of 5 would mean b1 and b2 had been appended a second
        // time.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.homeBannerViewPager)).getAdapter().getCount());
        RecyclerView rows = activity.findViewById(R.id.homeRv);
        // Two rows, one per AllHomeData child, even though early has no data node at all.
        assertEquals(2, rows.getChildCount());
        assertEquals("First", text(rows.getChildAt(0), R.id.categoryitemtitle));
        View later = rows.getChildAt(1);
        RecyclerView items = later.findViewById(R.id.item_recycler);
        assertEquals(2, items.getChildCount());
        View a = items.getChildAt(0), b = items.getChildAt(1);
        // Child index need not match screen position, so the leftmost of the two by getLeft is
        // used; newest first means 2021 beats 2019, giving New.
        assertEquals("New", text(a.getLeft() < b.getLeft() ? a : b, R.id.cate_item_title));
        assertEquals("Hindi", text(child(R.id.categoryHomeRv, 0), R.id.homecate_title));

        // More on the Later row passes the root node name AllHomeData as key and the row's
        // categoryName as key2.
        later.findViewById(R.id.moreitems).performClick();
        Intent more = next();
        assertEquals(AllSelectedCatDataActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("AllHomeData", more.getStringExtra("key"));
        assertEquals("Later", more.getStringExtra("key2"));

        // The live row is fed from AllLiveTvChannels; its tap opens VideoPlayerLayoutActivity2
        // with type livetv, the channel URL and the channel name as title.
        View channel = child(R.id.tvChannelsHomeRv, 0);
        assertEquals("News", text(channel, R.id.tvChannelNameItemId));
        channel.performClick();
        Intent play = next();
        assertEquals(VideoPlayerLayoutActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news.m3u8", play.getStringExtra("streamUrl"));
        assertEquals("livetv", play.getStringExtra("type"));
        assertEquals("News", play.getStringExtra("title"));
    }

    @Test
    public void homeTabLeavesNoListenerAfterAChangeARefreshAndLeaving() throws Exception {
        AppTestSupport.seed("BannerData/HomeBannerData/b1", map("title", "Top", "type", "movie", "id", 1));
        AppTestSupport.seed("AllHomeData/c", map("id", "c", "categoryName", "C", "order", 1,
                "data", map("i1", map("title", "Old", "date", "2019", "type", "movie"))));
        // Adds i2 under category c while the tab is shown, then pulls swiperefreshomw once.
        assertTabLeavesNoListener(R.id.home, "AllHomeData/c/data/i2",
                map("title", "New", "date", "2021", "type", "movie"), R.id.swiperefreshomw, 1);
    }

    @Test
    public void aMovieItemOpensMovsInfoAndAnyOtherTypeTvInfo() {
        AppTestSupport.seed("AllHomeData/c", map("id", "c", "categoryName", "Mixed", "order", 1,
                "data", map("m", map("title", "Film", "date", "2020", "type", "movie", "id", 7),
                        "s", map("title", "Show", "date", "2021", "type", "webseries", "id", 8))));
        activity = openTab(R.id.home);

        // Both items sit in the single Mixed row; each is identified by its shown title rather
        // than its index, so the test does not depend on their order.
        RecyclerView items = child(R.id.homeRv, 0).findViewById(R.id.item_recycler);
        for (int i = 0; i < 2; i++) {
            View item = items.getChildAt(i);
            item.performClick();
            Intent info = next();
            // Only type movie leads to MovsInfoActivity; webseries, like any other type, leads to
            // TvinfoActivity2, and each passes its own id (7 or 8).
            boolean film = text(item, R.id.cate_item_title).equals("Film");
            assertEquals((film ? MovsInfoActivity.class : TvinfoActivity2.class).getName(),
                    info.getComponent().getClassName());
            assertEquals(film ? 7 : 8, info.getIntExtra("id", 0));
        }
    }

    @Test
    public void languageAndGenreCategoriesOpenTheirListsAndOtherTypesNothing() {
        AppTestSupport.seed("AllCategorys/a", map("title", "Hindi", "type", "Language", "key", "Hindi", "id", 1));
        AppTestSupport.seed("AllCategorys/b", map("title", "Drama", "type", "genes", "key", "Drama", "id", 2));
        AppTestSupport.seed("AllCategorys/c", map("title", "Kids", "type", "kids", "key", "Kids", "id", 3));
        activity = openTab(R.id.home);

        // Type Language maps to key MoviesByLanguage and genes to MoviesByGenes, with the
        // category's key as key2; indexes 0 and 1 match seeding order a, b.
        String[][] expected = {{"MoviesByLanguage", "Hindi"}, {"MoviesByGenes", "Drama"}};
        for (int i = 0; i < 2; i++) {
            child(R.id.categoryHomeRv, i).performClick();
            Intent list = next();
            assertEquals(AllSelectedCatDataActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(expected[i][0], list.getStringExtra("key"));
            assertEquals(expected[i][1], list.getStringExtra("key2"));
        }
        // The kids category starts nothing, so the shadow has no started intent left and next
        // returns null.
        child(R.id.categoryHomeRv, 2).performClick();
        assertNull(next());
    }

    /** MainActivity with the given bottom-navigation tab selected, its lists laid out. */
    static MainActivity openTab(int tab) {
        // setup() runs the activity's creation lifecycle; show then selects the tab as a tap on
        // the bottom bar would.
        return show(Robolectric.buildActivity(MainActivity.class).setup().get(), tab);
    }

    /** Selects a bottom-navigation tab of activity and lays out its lists. */
    static MainActivity show(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).setSelectedItemId(tab);
        // Pending work is run before the views are measured, so the new tab's lists exist when
        // layout runs.
        AppTestSupport.idle();
        return layout(activity);
    }

    /**
     * Measures and lays out the whole window at a fixed 1080 by 1920 three times, idling after
     * each pass. RecyclerViews create children only during layout, and an adapter changed during
     * an idle needs another pass to bind them.
     */
    static MainActivity layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            AppTestSupport.idle();
        }
        return activity;
    }

    /**
     * Opens tab from the menu tab, writes value at path, pulls its swipeId to refresh refreshes
     * times, and checks that the tab then holds as many listeners as when it opened, and that
     * leaving it drops them all.
     */
    static void assertTabLeavesNoListener(int tab, String path, Object value, int swipeId, int refreshes) throws Exception {
        // Starting on the menu tab gives a baseline count taken before the tested tab has attached
        // anything.
        MainActivity activity = openTab(R.id.menu);
        int base = AppTestSupport.listenerCount();
        show(activity, tab);
        int shown = AppTestSupport.listenerCount();

        // The write lands while the tab is shown, so any listener it adds, rather than updates,
        // raises the count checked below.
        AppTestSupport.seed(path, value);
        layout(activity);
        // With refreshes 0 the loop body never runs and swipeId is never read, which lets a tab
        // without pull to refresh pass 0.
        for (int i = 0; i < refreshes; i++) {
            AppTestSupport.pullToRefresh(activity.findViewById(swipeId));
            layout(activity);
        }
        assertEquals(shown, AppTestSupport.listenerCount());
        // Leaving for the menu tab must bring the count back to base exactly.
        show(activity, R.id.menu);
        assertEquals(base, AppTestSupport.listenerCount());
    }

    /**
     * Returns null when index is past the children that layout has created.
     */
    private View child(int recyclerId, int index) {
        return ((ViewGroup) activity.findViewById(recyclerId)).getChildAt(index);
    }

    /**
     * Pops the oldest intent the activity started, or returns null when none is left, so each
     * click's intent must be taken before the next click.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws if the view holds no view with that id or if that view is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pairs alternate arguments as key then value, and every key must be a String; map("a", 1,
     * "b", 2) gives {a=1, b=2}. An odd argument count throws at the unpaired last key, and a
     * repeated key keeps its later value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
