/*
 * Checks that ShowAllHContentCategorysActivity2 shows one grid cell per child of
 * HvideosCategoryChannelsList, and that tapping a cell starts HCategorySelectedDataActivity2 with
 * the category's title, the list path and type hvideo. The second test runs the activity through
 * to destroy and requires that no listener is left.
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
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The grid of all H categories; a category opens its list. */
@RunWith(RobolectricTestRunner.class)
public class ShowAllHContentCategorysActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void aCategoryOpensItsList() {
        AppTestSupport.seed("HvideosCategoryChannelsList/c1", Collections.singletonMap("title", "Drama"));
        AppTestSupport.seed("HvideosCategoryChannelsList/c2", Collections.singletonMap("title", "Comedy"));
        ShowAllHContentCategorysActivity2 activity =
                Robolectric.buildActivity(ShowAllHContentCategorysActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();

        RecyclerView grid = activity.findViewById(R.id.showallhCategorysRv);
        // Measuring and laying out the grid at 480 by 800 binds its cells;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        View comedy = grid.findViewHolderForAdapterPosition(1).itemView;
        // Comedy, seeded as c2, sits at position 1 after Drama from c1.
        assertEquals("Comedy", ((TextView) comedy.findViewById(R.id.hcate_title)).getText().toString());
        comedy.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HCategorySelectedDataActivity2.class.getName(), next.getComponent().getClassName());
        // key2 carries the tapped title, key carries the list path, and type is hvideo.
        assertEquals("Comedy", next.getStringExtra("key2"));
        assertEquals("HvideosCategoryChannelsList", next.getStringExtra("key"));
        assertEquals("hvideo", next.getStringExtra("type"));
    }

    @Test
    public void leavesNoListenerWhenClosed() throws Exception {
        AppTestSupport.seed("HvideosCategoryChannelsList/c1", Collections.singletonMap("title", "Drama"));
        ActivityController<ShowAllHContentCategorysActivity2> controller =
                Robolectric.buildActivity(ShowAllHContentCategorysActivity2.class, new Intent()).setup();
        AppTestSupport.idle();
        // After pause, stop and destroy, the activity must leave a listener count of 0.
        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }
}
