/*
 * Exercises AllSelectedCatDataActivity, which takes its data path from the key and key2 extras. It
 * covers the list order and row badges, paging by key in steps of fifty, the title search with its
 * autocomplete suggestions, and the no-data dialog. It also checks the grid span and that leaving
 * the screen removes its listeners. Items are plain maps built by item(), with searchTitle set to
 * the lower-cased title. The static helpers are package-visible.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** One category's list, paged by key, with search, suggestions and the no-data dialog. */
@RunWith(RobolectricTestRunner.class)
public class AllSelectedCatDataActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void listsTheGenreNewestFirstAndOpensDetailsOrRequest() {
        // The dates 2020, 2022 and 2021 are seeded out of order. The list shows 2022 first and
        // 2021 second, so it is ordered newest first, not by key.
        AppTestSupport.seed("MoviesByGenes/Action/a", item(1, "Avatar", "2020", "movie"));
        AppTestSupport.seed("MoviesByGenes/Action/b", item(2, "The Batman", "2022", "tvshow"));
        AppTestSupport.seed("MoviesByGenes/Action/c", item(3, "Batman Begins", "2021", "movie"));
        AllSelectedCatDataActivity activity = start("MoviesByGenes", "Action");

        assertEquals("Action", ((TextView) activity.findViewById(R.id.actionbar_title_selected_data)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.allselecteddataopenRv);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("The Batman", title(list, 0));
        // The Batman has type tvshow, and its row shows the tvshowtvsertercard badge.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvshowtvsertercard).getVisibility());
        assertEquals("Batman Begins", title(list, 1));
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovsInfoActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is Batman Begins, seeded with id 3, so the extra carries the item's id, not its
        // row position.
        assertEquals(3, next.getIntExtra("id", -1));

        ((ViewGroup) activity.findViewById(R.id.searchbarmainallselect).getParent()).getChildAt(1).performClick();
        // The click just above reaches the request button as the second child of the search bar's
        // parent; it must start RequestVideosActivity2.
        assertEquals(RequestVideosActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesFiftyAtATimeByKeyAndStopsAtTheEnd() {
        Map<String, Object> data = new HashMap<>();
        // Keys k000 to k119 are zero-padded so that key order matches number order; without the
        // padding, k100 would sort before k11.
        for (int i = 0; i < 120; i++) {
            data.put(String.format("k%03d", i), item(i, "Movie " + i, "2020", "movie"));
        }
        // Movies items sit one level deeper, under data, whereas the genre items above are seeded
        // directly under the genre key.
        AppTestSupport.seed("Movies/Hindi/data", data);
        AllSelectedCatDataActivity activity = start("Movies", "Hindi");
        RecyclerView list = activity.findViewById(R.id.allselecteddataopenRv);
        // The first layout already calls onScrolled, which asks for the second page.
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("Movie 0", title(list, 0));

        // Scrolling to row 99, the last one loaded, asks for the next page; only 20 items remain,
        // so the count becomes 120.
        list.scrollToPosition(99);
        AppTestSupport.idle();
        assertEquals("Movie 99", title(list, 99));
        assertEquals(120, list.getAdapter().getItemCount());
        // At row 119 nothing is left, so the count stays at 120 and the progress view ends hidden
        // rather than waiting for a page that never comes.
        list.scrollToPosition(119);
        AppTestSupport.idle();
        assertEquals(120, list.getAdapter().getItemCount());
        assertEquals("Movie 119", title(list, 119));
        assertEquals(View.GONE, activity.findViewById(R.id.progessallselected).getVisibility());
    }

    @Test
    public void searchesByTitlePrefixWithSuggestionsAndTellsWhenNothingMatches() throws Exception {
        AppTestSupport.seed("MoviesByGenes/Action/a", item(1, "Avatar", "2020", "movie"));
        AppTestSupport.seed("MoviesByGenes/Action/b", item(2, "The Batman", "2022", "tvshow"));
        AppTestSupport.seed("MoviesByGenes/Action/c", item(3, "Batman Begins", "2021", "movie"));
        AllSelectedCatDataActivity activity = start("MoviesByGenes", "Action");
        activity.findViewById(R.id.searchbtnselecteddata).performClick();
        AutoCompleteTextView box = activity.findViewById(R.id.searchallmoviesselected);
        View button = activity.findViewById(R.id.searchbtnmoviesselected);
        RecyclerView results = activity.findViewById(R.id.allSelectedDataRv);

        box.setText("bat");
        // Suggestion filtering finishes off the main thread, so the test polls up to 100 times, 10
        // ms apart, idling the looper each time, until both titles, The Batman and Batman Begins,
        // are offered.
        for (int i = 0; i < 100 && box.getAdapter().getCount() != 2; i++) {
            Thread.sleep(10);
            AppTestSupport.idle();
        }
        assertEquals("Batman Begins", box.getAdapter().getItem(1));
        box.showDropDown();
        AppTestSupport.idle();
        box.setListSelection(1);
        AppTestSupport.idle();
        // Completing with entry 1 puts Batman Begins in the box and runs the screen's search,
        // which shows one result.
        box.performCompletion();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Batman Begins", title(results, 0));

        // A change while the screen is open must not double the titles searched.
        AppTestSupport.seed("MoviesByGenes/Action/d", item(4, "Dune", "2019", "movie"));
        // BAT in capitals again finds two items after Dune was added: the new item neither matches
        // nor doubles the titles already searched.
        box.setText("BAT");
        button.performClick();
        AppTestSupport.idle();
        assertEquals(2, results.getAdapter().getItemCount());

        box.setText("zz");
        button.performClick();
        AppTestSupport.idle();
        assertFalse(noDataShown(activity));
        box.setText("zzz");
        button.performClick();
        AppTestSupport.idle();
        assertTrue(noDataShown(activity));

        // An empty query gives a toast and hides the results list instead of searching.
        box.setText("");
        button.performClick();
        assertEquals("Please enter something..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void itemsSitThreeToARowAndLeavingLeavesNoListener() throws Exception {
        AppTestSupport.seed("MoviesByGenes/Action/a", item(1, "Avatar", "2020", "movie"));
        Intent intent = new Intent().putExtra("key", "MoviesByGenes").putExtra("key2", "Action");
        ActivityController<AllSelectedCatDataActivity> controller =
                Robolectric.buildActivity(AllSelectedCatDataActivity.class, intent).setup();
        AppTestSupport.idle();
        // The movie row at position 0 takes a span of 1, that is, one column of the grid.
        assertEquals(1, span(controller.get().findViewById(R.id.allselecteddataopenRv), 0));

        controller.pause().stop().destroy();
        // No listener may outlive the destroyed screen, whether the screen or its adapter added
        // it.
        assertEquals(0, AppTestSupport.listenerCount());
    }

    private static AllSelectedCatDataActivity start(String key, String key2) {
        Intent intent = new Intent().putExtra("key", key).putExtra("key2", key2);
        AllSelectedCatDataActivity activity = Robolectric.buildActivity(AllSelectedCatDataActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    static Map<String, Object> item(int id, String title, String date, String type) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("title", title);
        // Lower-cased copy of the title, so The Batman is stored as the batman.
        item.put("searchTitle", title.toLowerCase());
        item.put("date", date);
        item.put("type", type);
        return item;
    }

    static boolean noDataShown(AppCompatActivity activity) {
        // Only fragments attached right now are examined, so a dialog that has already been
        // dismissed and removed does not count.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NodataDailogFragment) {
                return true;
            }
        }
        return false;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many of the grid's columns the item at position takes. */
    static int span(RecyclerView list, int position) {
        return ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(position);
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.cate_item_title)).getText().toString();
    }
}
