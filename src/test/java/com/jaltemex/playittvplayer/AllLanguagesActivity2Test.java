/*
 * Same pattern as the genre screen, here for AllLanguagesActivity2. Language keys seeded under
 * MoviesByLanguage and TvShowsByLanguage must appear sorted in two lists, and the progress view
 * must be hidden once the data has arrived. A row tap must start AllSelectedCatDataActivity with
 * the branch as key and the language as key2.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The languages of movies and TV shows, each opening its own list. */
@RunWith(RobolectricTestRunner.class)
public class AllLanguagesActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void listsLanguageKeysAndATapOpensThatLanguagesList() {
        AppTestSupport.seed("MoviesByLanguage/Hindi/1/title", "A");
        AppTestSupport.seed("MoviesByLanguage/English/2/title", "B");
        AppTestSupport.seed("TvShowsByLanguage/Tamil/3/title", "C");
        AllLanguagesActivity2 activity = Robolectric.buildActivity(AllLanguagesActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();

        RecyclerView movies = activity.findViewById(R.id.movies_langRv);
        RecyclerView tv = activity.findViewById(R.id.tvshows_langRv);
        assertEquals(2, movies.getAdapter().getItemCount());
        // English sorts before Hindi although Hindi was seeded first, so the list follows key
        // order.
        assertEquals("English", name(movies, 0));
        assertEquals("Hindi", name(movies, 1));
        assertEquals("Tamil", name(tv, 0));
        // Checked only after idle, once the data has arrived and the screen has had the chance to
        // hide its spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.movieslanguageprogress).getVisibility());

        // Here the whole row is the tap target, unlike the genre screen's inner card.
        movies.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpened(activity, "MoviesByLanguage", "Hindi");
        tv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(activity, "TvShowsByLanguage", "Tamil");
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.languagesId)).getText().toString();
    }

    private static void assertOpened(AllLanguagesActivity2 activity, String key, String key2) {
        // Each call removes the intent it returns, so consecutive taps are checked one at a time.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllSelectedCatDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("key"));
        assertEquals(key2, next.getStringExtra("key2"));
    }
}
