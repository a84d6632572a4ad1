/*
 * Exercises ShowAllMovsActivity2 over seeded AllMoviesData: the main list grows by pages as it
 * scrolls, a row opens MovsInfoActivity, a button beside the search box opens
 * RequestVideosActivity2, and the search box with its button filters into allmoviesshowRv2. The
 * item, row, title, span and noDataShown helpers come from AllSelectedCatDataActivityTest.
 */
package com.jaltemex.playittvplayer;

import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.item;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.noDataShown;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.row;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.span;
import static com.jaltemex.playittvplayer.AllSelectedCatDataActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** All movies paged 31 at a time by key, their search, the no-data dialog and the request. */
@RunWith(RobolectricTestRunner.class)
public class ShowAllMovsActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void pagesMoviesOpensOneAndTheRequestPage() {
        for (int i = 0; i < 70; i++) {
            // Zero-padded keys m00 to m69 sort as text in the same order as the numbers, so page
            // boundaries fall on fixed movies; without padding, m10 would sort before m2.
            AppTestSupport.seed(String.format("AllMoviesData/m%02d", i), item(i, "Movie " + i, "2020", "movie"));
        }
        ShowAllMovsActivity2 activity = Robolectric.buildActivity(ShowAllMovsActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.showAllMoviesRv);
        // The first layout already calls onScrolled, which asks for the second page.
        assertEquals(62, list.getAdapter().getItemCount());
        list.scrollToPosition(61);
        AppTestSupport.idle();
        // Rows 0 to 61 are the first two 31-item pages; scrolling to 61 fetches the third page,
        // which holds only the remaining 8 of 70.
        assertEquals(70, list.getAdapter().getItemCount());
        list.scrollToPosition(69);
        AppTestSupport.idle();
        // A scroll to row 69, with no movies left, must neither add nor repeat items, so the count
        // stays at 70.
        assertEquals(70, list.getAdapter().getItemCount());
        assertEquals("Movie 69", title(list, 69));

        row(list, 69).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovsInfoActivity.class.getName(), next.getComponent().getClassName());
        // The int id extra is 69, the id seeded for Movie 69.
        assertEquals(69, next.getIntExtra("id", -1));
        // The request button is the second child, index 1, of the search box's grandparent.
        View search = activity.findViewById(R.id.searchallmovies);
        ((ViewGroup) search.getParent().getParent()).getChildAt(1).performClick();
        assertEquals(RequestVideosActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moviesSitThreeToARowAndLeavingLeavesNoListener() throws Exception {
        AppTestSupport.seed("AllMoviesData/a", item(1, "Avatar", "2020", "movie"));
        ActivityController<ShowAllMovsActivity2> controller =
                Robolectric.buildActivity(ShowAllMovsActivity2.class, new Intent()).setup();
        AppTestSupport.idle();
        assertEquals(1, span(controller.get().findViewById(R.id.showAllMoviesRv), 0));

        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }

    @Test
    public void searchFindsTitlesByPrefixAndTellsWhenThreeLettersMatchNothing() {
        AppTestSupport.seed("AllMoviesData/a", item(1, "Avatar", "2020", "movie"));
        AppTestSupport.seed("AllMoviesData/b", item(2, "The Batman", "2022", "movie"));
        AppTestSupport.seed("AllMoviesData/c", item(3, "Batman Begins", "2021", "movie"));
        ShowAllMovsActivity2 activity = Robolectric.buildActivity(ShowAllMovsActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();
        TextView box = activity.findViewById(R.id.searchallmovies);
        View button = ((ViewGroup) box.getParent()).getChildAt(2);
        RecyclerView results = activity.findViewById(R.id.allmoviesshowRv2);

        // A change while the screen is open must not double the titles searched.
        AppTestSupport.seed("AllMoviesData/d", item(4, "Dune", "2019", "movie"));
        box.setText("BAT");
        button.performClick();
        AppTestSupport.idle();
        // Upper-case BAT matches The Batman and Batman Begins, with The Batman first, while the
        // swipe list is hidden behind the results.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("The Batman", title(results, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.swiperefreshallmovies).getVisibility());

        box.setText("bx");
        button.performClick();
        AppTestSupport.idle();
        // bx has two letters and matches nothing, yet no no-data dialog shows; bax, with three
        // letters, does show it.
        assertFalse(noDataShown(activity));
        box.setText("bax");
        button.performClick();
        AppTestSupport.idle();
        assertTrue(noDataShown(activity));

        box.setText("");
        AppTestSupport.idle();
        // Emptying the box clears the results to 0 and shows the swipe list again, with no button
        // press.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swiperefreshallmovies).getVisibility());
    }
}
