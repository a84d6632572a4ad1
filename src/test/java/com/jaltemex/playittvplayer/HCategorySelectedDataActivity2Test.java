/*
 * Tests HCategorySelectedDataActivity2, which lists HVideoAllData entries for the category named
 * by the key2 extra and narrows them with the text typed in its search field. setUp seeds three
 * videos, two of them in Drama, and both tests open the screen on Drama. One checks the title, the
 * full list and one search; the other checks that two quick searches and a refresh each leave
 * every match listed once.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.Model.HvideoClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's screen lists the videos of that category (key2) and searches by searchTitle. */
@RunWith(RobolectricTestRunner.class)
public class HCategorySelectedDataActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // a and b carry Drama and c a different value, so key2 Drama should list two items.
        AppTestSupport.seed("HVideoAllData/a", new HvideoClass(1, "Rain", "", "2020", "rain", "Drama"));
        AppTestSupport.seed("HVideoAllData/b", new HvideoClass(2, "Road", "", "2020", "road", "Drama"));
        AppTestSupport.seed("HVideoAllData/c", new HvideoClass(3, "Joke", "", "2020", "joke", "ullu"));
    }

    @Test
    public void opensOnItsCategoryAndSearches() {
        Intent intent = new Intent().putExtra("key2", "Drama")
                .putExtra("key", "HvideosCategoryChannelsList").putExtra("type", "hvideo");
        HCategorySelectedDataActivity2 activity =
                Robolectric.buildActivity(HCategorySelectedDataActivity2.class, intent).setup().get();
        AppTestSupport.idle();

        assertEquals("Drama", ((TextView) activity.findViewById(R.id.actionbar_title_h_selected_data)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.allHSelectedDataRv);
        assertEquals(2, list.getAdapter().getItemCount());

        ((TextView) activity.findViewById(R.id.searchallhvideosselected)).setText("ro");
        AppTestSupport.idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void quickTypingAndRefreshShowEachMatchOnce() throws Exception {
        // Only key2 is given here; the screen lists and searches without key or type.
        Intent intent = new Intent().putExtra("key2", "Drama");
        HCategorySelectedDataActivity2 activity =
                Robolectric.buildActivity(HCategorySelectedDataActivity2.class, intent).setup().get();
        AppTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.allHSelectedDataRv);
        TextView search = activity.findViewById(R.id.searchallhvideosselected);
        // r matches both Rain and Road and ro only Road; a count of 1 shows the results for r were
        // replaced, not kept alongside those for ro.
        search.setText("r");
        search.setText("ro");
        AppTestSupport.idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // After the refresh the count is back to 2, both Drama videos once each, with no copies
        // left from before.
        AppTestSupport.pullToRefresh(activity.findViewById(R.id.swiperefreshallhvideosselect));
        AppTestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
