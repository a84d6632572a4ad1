/*
 * Tests MainActivity's movies tab with the helpers from HomeFragmentTest: banners from
 * BannerData/MoviesBannerData, a language strip from the child names of MoviesByLanguage, and
 * category rows from Movies. Rows list items newest date first, and the strip lists languages in
 * name order. One test runs the listener check with two refreshes, one scrolls the strip while a
 * refresh is in progress, and one checks order and where item, language and show-all taps lead.
 */
package com.jaltemex.playittvplayer.Fragment;

import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.map;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.layout;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.openTab;
import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.assertTabLeavesNoListener;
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
import com.jaltemex.playittvplayer.MovsInfoActivity;
import com.jaltemex.playittvplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The movies tab's banners, language strip and rows newest first, and where taps lead. */
@RunWith(RobolectricTestRunner.class)
public class MovsFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
    }

    @Test
    public void moviesTabLeavesNoListenerAfterAChangeRefreshesAndLeaving() throws Exception {
        AppTestSupport.seed("BannerData/MoviesBannerData/b1", map("title", "Top", "type", "movie", "id", 1));
        AppTestSupport.seed("Movies/new", map("id", "new", "categoryName", "New", "order", 1, "data",
                map("a", map("title", "Mid", "date", "2020"))));
        // Adds b under the new category while the tab is shown, then pulls swiperefreshmovies
        // twice.
        assertTabLeavesNoListener(R.id.movies_menu, "Movies/new/data/b", map("title", "Last", "date", "2021"),
                R.id.swiperefreshmovies, 2);
    }

    @Test
    public void scrollingTheLanguageStripWhileARefreshLoadsShowsTheLanguagesAgain() throws Exception {
        // Eighty languages, L10 to L89, all two digits so name order matches numeric order, and
        // too many for the strip to show at once.
        Map<String, Object> byLanguage = new HashMap<>();
        for (int i = 10; i < 90; i++) {
            byLanguage.put("L" + i, map("m", map("title", "Film")));
        }
        AppTestSupport.seed("MoviesByLanguage", byLanguage);
        MainActivity activity = openTab(R.id.movies_menu);
        RecyclerView languages = activity.findViewById(R.id.moviesLanguageRv);

        // The strip is scrolled after the refresh starts and before its reload is laid out;
        // afterwards it must hold 80 items (not 160) and show L10 first again.
        AppTestSupport.pullToRefresh(activity.findViewById(R.id.swiperefreshmovies));
        languages.scrollBy(3000, 0);
        layout(activity);
        assertEquals(80, languages.getAdapter().getItemCount());
        assertEquals("L10", text(languages.getChildAt(0), R.id.languagesId));
    }

    @Test
    public void moviesTabShowsNewestFirstAndOpensMoviesAndLanguages() {
        AppTestSupport.seed("BannerData/MoviesBannerData/b1", map("title", "Top", "type", "movie", "id", 1));
        // Hindi is seeded before English, yet the strip shows English at index 0 and Hindi at 1,
        // in name order.
        AppTestSupport.seed("MoviesByLanguage/Hindi/m1", map("title", "Film"));
        AppTestSupport.seed("MoviesByLanguage/English/m2", map("title", "Other"));
        // a, b and c are dated 2020, 2021 and 2019, so newest first gives Last, Mid, First; only b
        // carries an id, 9, which the click check reads.
        AppTestSupport.seed("Movies/new", map("id", "new", "categoryName", "New", "order", 1, "data",
                map("a", map("title", "Mid", "date", "2020"), "b", map("title", "Last", "date", "2021", "id", 9),
                        "c", map("title", "First", "date", "2019"))));
        MainActivity activity = openTab(R.id.movies_menu);

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.moviesBannerViewPager)).getAdapter().getCount());
        ViewGroup languages = activity.findViewById(R.id.moviesLanguageRv);
        assertEquals("English", text(languages.getChildAt(0), R.id.languagesId));
        assertEquals("Hindi", text(languages.getChildAt(1), R.id.languagesId));
        RecyclerView items = ((ViewGroup) activity.findViewById(R.id.moviesRv)).getChildAt(0).findViewById(R.id.item_recycler);
        String[] newestFirst = {"Last", "Mid", "First"};
        for (int i = 0; i < 3; i++) {
            assertEquals(newestFirst[i], text(items.getChildAt(i), R.id.cate_item_title));
        }

        // Child 0 is Last after sorting, so the tap opens MovsInfoActivity with id 9 and title
        // Last.
        items.getChildAt(0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(9, info.getIntExtra("id", 0));
        assertEquals("Last", info.getStringExtra("title"));

        // Child 1 is Hindi after sorting, passed as key2 with MoviesByLanguage as key.
        languages.getChildAt(1).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSelectedCatDataActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("MoviesByLanguage", list.getStringExtra("key"));
        assertEquals("Hindi", list.getStringExtra("key2"));

        // The show-all control opens AllLanguagesActivity2; only the class is checked.
        activity.findViewById(R.id.showalllanguagesinmovies).performClick();
        assertEquals(AllLanguagesActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
