/*
 * Tests MainActivity's TV shows tab with the helpers from HomeFragmentTest: banners from
 * BannerData/TvShowsBannerData, a language strip from the child names of TvShowsByLanguage, and
 * rows from TvShows. One test adds a banner and a language while the tab is shown and counts them,
 * one runs the listener check with a single refresh, and one checks newest-first order and where
 * taps lead. It mirrors the movies tab, but a tap leads to TvinfoActivity2 and the strip's key is
 * TvShowsByLanguage.
 */
package com.jaltemex.playittvplayer.Fragment;

import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.map;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.assertTabLeavesNoListener;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.openTab;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltemex.playittvplayer.AllLanguagesActivity2;
import com.jaltemex.playittvplayer.AllSelectedCatDataActivity;
import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.MainActivity;
import com.jaltemex.playittvplayer.TvinfoActivity2;
import com.jaltemex.playittvplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TV shows tab's banners, language strip and rows newest first, and where taps lead. */
@RunWith(RobolectricTestRunner.class)
public class TvFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
    }

    @Test
    public void changesWhileOpenReplaceTheLanguagesAndBannersWithoutRepeats() {
        AppTestSupport.seed("BannerData/TvShowsBannerData/b1", map("title", "Top", "type", "tvshow", "id", 1));
        AppTestSupport.seed("TvShowsByLanguage/Hindi/m1", map("title", "Film"));
        MainActivity activity = openTab(R.id.tvshows_menu);

        // b2 and Tamil arrive after the tab is shown; counts of 2 each prove the new nodes were
        // added once and that b1 and Hindi were not appended again.
        AppTestSupport.seed("BannerData/TvShowsBannerData/b2", map("title", "Next", "type", "tvshow", "id", 2));
        AppTestSupport.seed("TvShowsByLanguage/Tamil/m2", map("title", "Other"));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.tvShowsBannerViewPager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.tvShowsLanguageRv)).getAdapter().getItemCount());
    }

    @Test
    public void tvTabLeavesNoListenerAfterAChangeARefreshAndLeaving() throws Exception {
        AppTestSupport.seed("BannerData/TvShowsBannerData/b1", map("title", "Top", "type", "tvshow", "id", 1));
        AppTestSupport.seed("TvShowsByLanguage/Hindi/m1", map("title", "Film"));
        AppTestSupport.seed("TvShows/new", map("id", "new", "categoryName", "New", "order", 1, "data",
                map("a", map("title", "Mid", "date", "2020"))));
        // Adds b under the new category while the tab is shown, then pulls swiperefreshtvshowss
        // once.
        assertTabLeavesNoListener(R.id.tvshows_menu, "TvShows/new/data/b", map("title", "Last", "date", "2021"),
                R.id.swiperefreshtvshowss, 1);
    }

    @Test
    public void tvTabShowsNewestFirstAndOpensShowsAndLanguages() {
        AppTestSupport.seed("BannerData/TvShowsBannerData/b1", map("title", "Top", "type", "tvshow", "id", 1));
        // Hindi is seeded before English, so English first in the strip shows it lists languages
        // in name order.
        AppTestSupport.seed("TvShowsByLanguage/Hindi/m1", map("title", "Film"));
        AppTestSupport.seed("TvShowsByLanguage/English/m2", map("title", "Other"));
        // Dates 2020, 2021 and 2019 sort to Last, Mid, First; only b has an id, 9, which the tap
        // must pass on.
        AppTestSupport.seed("TvShows/new", map("id", "new", "categoryName", "New", "order", 1, "data",
                map("a", map("title", "Mid", "date", "2020"), "b", map("title", "Last", "date", "2021", "id", 9),
                        "c", map("title", "First", "date", "2019"))));
        MainActivity activity = openTab(R.id.tvshows_menu);

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.tvShowsBannerViewPager)).getAdapter().getCount());
        ViewGroup languages = activity.findViewById(R.id.tvShowsLanguageRv);
        assertEquals("English", text(languages.getChildAt(0), R.id.languagesId));
        assertEquals("Hindi", text(languages.getChildAt(1), R.id.languagesId));
        RecyclerView items = ((ViewGroup) activity.findViewById(R.id.tvShowsRv)).getChildAt(0).findViewById(R.id.item_recycler);
        String[] newestFirst = {"Last", "Mid", "First"};
        for (int i = 0; i < 3; i++) {
            assertEquals(newestFirst[i], text(items.getChildAt(i), R.id.cate_item_title));
        }

        // Child 0 is Last, so the tap opens TvinfoActivity2 with id 9 and title Last.
        items.getChildAt(0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvinfoActivity2.class.getName(), info.getComponent().getClassName());
        assertEquals(9, info.getIntExtra("id", 0));
        assertEquals("Last", info.getStringExtra("title"));

        // Child 1 is Hindi, passed as key2 with TvShowsByLanguage as key.
        languages.getChildAt(1).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSelectedCatDataActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("TvShowsByLanguage", list.getStringExtra("key"));
        assertEquals("Hindi", list.getStringExtra("key2"));

        activity.findViewById(R.id.showalllanguagesitvshows).performClick();
        assertEquals(AllLanguagesActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
