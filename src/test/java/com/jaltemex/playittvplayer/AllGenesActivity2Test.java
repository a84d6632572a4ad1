/*
 * Robolectric test that seeds genre keys under MoviesByGenes and TvShowsByGenes, starts
 * AllGenesActivity2, and checks both genre lists and the intent each tap starts. The shared
 * database is emptied before the test, and the main looper is idled after start so the screen's
 * database reads have already delivered their data.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The genres of movies and TV shows, each opening its own list. */
@RunWith(RobolectricTestRunner.class)
public class AllGenesActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void listsGenreKeysAndATapOpensThatGenresList() {
        // Each seed writes one leaf below a genre key, and the screen shows one row per genre key,
        // so Drama and Action give two movie rows.
        AppTestSupport.seed("MoviesByGenes/Drama/1/title", "A");
        AppTestSupport.seed("MoviesByGenes/Action/2/title", "B");
        AppTestSupport.seed("TvShowsByGenes/Comedy/3/title", "C");
        AllGenesActivity2 activity = Robolectric.buildActivity(AllGenesActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();

        RecyclerView movies = activity.findViewById(R.id.movies_genesRv);
        RecyclerView tv = activity.findViewById(R.id.tvshows_genesRv);
        assertEquals(2, movies.getAdapter().getItemCount());
        // Action comes before Drama although Drama was seeded first, so the rows are ordered by
        // key, not by insertion.
        assertEquals("Action", name(movies, 0));
        assertEquals("Drama", name(movies, 1));
        assertEquals("Comedy", name(tv, 0));

        // The tap goes to the genescardcolorid card inside row 1 (Drama) rather than to the row
        // view, unlike the languages screen, where the row itself is tapped.
        movies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.genescardcolorid).performClick();
        assertOpened(activity, "MoviesByGenes", "Drama");
        tv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.genescardcolorid).performClick();
        assertOpened(activity, "TvShowsByGenes", "Comedy");
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gemesId)).getText().toString();
    }

    private static void assertOpened(AllGenesActivity2 activity, String key, String key2) {
        // getNextStartedActivity removes the intent it returns, so each of the two checks sees
        // only the intent of its own tap.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSelectedCatDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("key"));
        assertEquals(key2, next.getStringExtra("key2"));
    }
}
