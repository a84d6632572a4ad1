/*
 * Exercises SearchMvsActivity over four AllData items seeded in setUp with full dates and mixed
 * movie and tvshow types, using the item, row, title, span and noDataShown helpers from
 * AllSelectedCatDataActivityTest. The main list, mainallsearchRv, shows items newest first; the
 * search box and its button swap it for SearchallRv, and clearing the box or pulling the swipe
 * layout brings the list back. The controller is kept so that a test can run the lifecycle down to
 * destroy and check listeners.
 */
package com.jaltemex.playittvplayer;

import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.item;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.noDataShown;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.row;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.span;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The newest of AllData, its search, and clearing the box or pulling to refresh. */
@RunWith(RobolectricTestRunner.class)
public class SearchMvsActivityTest {

    private ActivityController<SearchMvsActivity> controller;
    private SearchMvsActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.seed("AllData/a", item(1, "Avatar", "2020-01-01", "movie"));
        AppTestSupport.seed("AllData/b", item(2, "The Batman", "2022-05-01", "tvshow"));
        AppTestSupport.seed("AllData/c", item(3, "Batman Begins", "2021-03-01", "movie"));
        AppTestSupport.seed("AllData/d", item(4, "Dune", "2019-01-01", "movie"));
        // Writes null at Dune's searchTitle path; a later search for dune leaves the nodata view
        // visible, while Dune still counts among the four listed items.
        AppTestSupport.seed("AllData/d/searchTitle", null);
        controller = Robolectric.buildActivity(SearchMvsActivity.class, new Intent()).setup();
        activity = controller.get();
        AppTestSupport.idle();
    }

    @Test
    public void listsTheNewestFirstAndATapOpensDetails() {
        RecyclerView list = activity.findViewById(R.id.mainallsearchRv);
        assertEquals(4, list.getAdapter().getItemCount());
        // Newest first by date: The Batman, 2022-05-01, then Batman Begins, 2021-03-01, ahead of
        // Avatar, 2020, and Dune, 2019.
        assertEquals("The Batman", title(list, 0));
        assertEquals("Batman Begins", title(list, 1));

        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Row 0 has type tvshow, so its tap opens TvinfoActivity2 with the int id 2.
        assertEquals(TvinfoActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
    }

    @Test
    public void moviesSitThreeToARowAndLeavingLeavesNoListener() throws Exception {
        assertEquals(1, span(activity.findViewById(R.id.mainallsearchRv), 0));

        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }

    @Test
    public void searchesThenClearingTheBoxAndPullingToRefreshBringBackTheList() throws Exception {
        TextView box = activity.findViewById(R.id.searchalldatabtnid);
        // The search button is the third child, index 2, of the box's parent layout.
        View button = ((ViewGroup) box.getParent()).getChildAt(2);
        RecyclerView results = activity.findViewById(R.id.SearchallRv);
        View swipe = activity.findViewById(R.id.swiperefreshsearchall);

        box.setText("bat");
        button.performClick();
        AppTestSupport.idle();
        // bat finds both Batman titles, including The Batman, where the match follows the first
        // word.
        assertEquals(2, results.getAdapter().getItemCount());
        box.setText("bad");
        button.performClick();
        AppTestSupport.idle();
        assertTrue(noDataShown(activity));
        box.setText("dune");
        button.performClick();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());

        // Clearing the box with no button press restores the list: nodata hidden, swipe layout
        // shown, results hidden.
        box.setText("");
        AppTestSupport.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        AppTestSupport.seed("AllData/e", item(5, "Heat", "2023-01-01", "movie"));
        AppTestSupport.pullToRefresh(swipe);
        AppTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.mainallsearchRv);
        assertEquals(5, list.getAdapter().getItemCount());
        // Heat is dated 2023, newer than all the others, so after the refresh it heads a list of
        // 5.
        assertEquals("Heat", title(list, 0));
        // The write above must not have doubled the titles searched.
        box.setText("bat");
        button.performClick();
        AppTestSupport.idle();
        assertEquals(2, results.getAdapter().getItemCount());
    }
}
