/*
 * Robolectric tests for ShowAllTvActivity that work only through data seeded with AppTestSupport
 * under AllTvShowsData. Rows are built with the item helper and read back through the title, span
 * and row helpers imported from AllSelectedCatDataActivityTest. One test checks paging in steps of
 * 20 and that tapping a row starts TvinfoActivity2. The other two check the second list,
 * alltvshowswebRc2, which the search button and a picked dropdown suggestion fill.
 * AppTestSupport.idle() runs after each step so that queued callbacks land before the asserts.
 */
package com.jaltemex.playittvplayer;

import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.item;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.row;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.span;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All TV shows paged 20 at a time by key, and the search from a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class ShowAllTvActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from AppTestSupport.reset() rather than from
        // data seeded by an earlier test.
        AppTestSupport.reset();
    }

    @Test
    public void pagesShowsAndOpensOne() {
        for (int i = 0; i < 45; i++) {
            // Zero-padding keeps key order equal to numeric order: s09 sorts before s10. Unpadded,
            // "s10" would sort before "s9" and the paging asserts would see the shows out of
            // order.
            AppTestSupport.seed(String.format("AllTvShowsData/s%02d", i), item(i, "Show " + i, "2020", "tvshow"));
        }
        ShowAllTvActivity activity = Robolectric.buildActivity(ShowAllTvActivity.class, new Intent()).setup().get();
        AppTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.showAllWebSeriesRv);
        // The first layout already calls onScrolled, which asks for the second page.
        assertEquals(40, list.getAdapter().getItemCount());
        // Position 39 is the last of the 40 loaded rows, so reaching it asks for a third page.
        // Only 5 shows remain, which gives 40 + 5 = 45.
        list.scrollToPosition(39);
        AppTestSupport.idle();
        assertEquals(45, list.getAdapter().getItemCount());
        // Reaching the end once more must neither add nor repeat rows, so the count stays at 45.
        list.scrollToPosition(44);
        AppTestSupport.idle();
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals("Show 44", title(list, 44));
        assertEquals(1, span(list, 44));

        row(list, 44).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvinfoActivity2.class.getName(), next.getComponent().getClassName());
        // The row passes its seeded item id as an int. The -1 default would show up if the extra
        // were missing or had another type.
        assertEquals(44, next.getIntExtra("id", -1));
    }

    @Test
    public void theSearchButtonShowsEachMatchingShowOnce() {
        AppTestSupport.seed("AllTvShowsData/a", item(1, "Lost", "2004", "tvshow"));
        AppTestSupport.seed("AllTvShowsData/b", item(2, "Lost in Space", "2018", "tvshow"));
        ShowAllTvActivity activity = Robolectric.buildActivity(ShowAllTvActivity.class, new Intent()).setup().get();
        AppTestSupport.idle();
        AutoCompleteTextView box = activity.findViewById(R.id.searchalltvshows);
        RecyclerView results = activity.findViewById(R.id.alltvshowswebRc2);

        // The third child of the box's parent is clicked as the search button, so this test
        // depends on the order of views in that layout.
        box.setText("lost");
        ((ViewGroup) box.getParent()).getChildAt(2).performClick();
        AppTestSupport.idle();
        // Lower-case "lost" has to match both seeded titles, and each appears once, so exactly 2
        // rows.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Lost", title(results, 0));
        assertEquals("Lost in Space", title(results, 1));
    }

    @Test
    public void aSuggestionShowsEveryShowWhoseSearchTitleStartsWithIt() throws Exception {
        AppTestSupport.seed("AllTvShowsData/a", item(1, "Lost", "2004", "tvshow"));
        AppTestSupport.seed("AllTvShowsData/b", item(2, "Lost in Space", "2018", "tvshow"));
        AppTestSupport.seed("AllTvShowsData/c", item(3, "The Lost Room", "2006", "tvshow"));
        ShowAllTvActivity activity = Robolectric.buildActivity(ShowAllTvActivity.class, new Intent()).setup().get();
        AppTestSupport.idle();
        AutoCompleteTextView box = activity.findViewById(R.id.searchalltvshows);
        RecyclerView results = activity.findViewById(R.id.alltvshowswebRc2);

        box.setText("lo");
        // Polls for up to about 1 s (100 × 10 ms) for the suggestion list to hold all three
        // titles. "lo" suggests "The Lost Room" too, not only the two titles that begin with it.
        for (int i = 0; i < 100 && box.getAdapter().getCount() != 3; i++) {
            Thread.sleep(10);
            AppTestSupport.idle();
        }
        assertEquals("Lost", box.getAdapter().getItem(0));
        box.showDropDown();
        AppTestSupport.idle();
        box.setListSelection(0);
        AppTestSupport.idle();
        box.performCompletion();
        AppTestSupport.idle();

        // Picking "Lost" shows only titles that start with it, so "The Lost Room" is left out,
        // although it was among the suggestions.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Lost", title(results, 0));
        assertEquals("Lost in Space", title(results, 1));
    }
}
