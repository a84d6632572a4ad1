/*
 * Drives the H videos screen against seeded data: 32 numbered videos, one extra "Night Show"
 * video, and two categories. One category has type video and the other type web with a URL. The
 * row helper measures and lays out each RecyclerView at a fixed size so view holders exist. Tests
 * then click rows and inspect the next started intent. The search button is reached through the
 * search box's parent. After each search the tests check the result grid, the no-data dialog
 * fragment and the suggestion adapter. The last test also destroys the screen and expects no
 * listeners left.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.Model.HvideoClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The H videos screen lists categories and pages videos; a video opens its details. */
@RunWith(RobolectricTestRunner.class)
public class HvideoActivityTest {

    /**
     * Created fresh in setUp for every test, after the data is seeded.
     */
    private ActivityController<HvideoActivity> controller;
    private HvideoActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Zero padding keeps the keys' string order equal to the numeric order, v01 through v32,
        // with v99 after them.
        for (int i = 1; i <= 32; i++) {
            AppTestSupport.seed("HVideoAllData/v" + (i < 10 ? "0" + i : i),
                    new HvideoClass(i, "Title " + i, "", "2020", "title " + i, "drama"));
        }
        // Night Show is the only title containing "night", which gives the search tests exactly
        // one hit.
        AppTestSupport.seed("HVideoAllData/v99", new HvideoClass(99, "Night Show", "", "2021", "night show", "comedy"));
        // A video-type category needs no url and is stored with a null one. The web-type category
        // carries the URL it must open.
        AppTestSupport.seed("HvideosCategoryChannelsList/c1", category("Drama", "video", null));
        AppTestSupport.seed("HvideosCategoryChannelsList/c2", category("Site", "web", "http://127.0.0.1:9/site"));
        controller = Robolectric.buildActivity(HvideoActivity.class, new Intent()).setup();
        activity = controller.get();
        AppTestSupport.idle();
    }

    @Test
    public void pagesAllVideosAndAVideoOpensItsDetails() {
        RecyclerView list = activity.findViewById(R.id.hvideoopenRvs);
        // 33 is the 32 numbered videos plus Night Show, so the whole set is listed.
        assertEquals(33, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Title 1", ((TextView) first.findViewById(R.id.hvidoe_item_title)).getText().toString());
        first.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hvideo", next.getStringExtra("type"));
        // Id 1 comes from the first row, Title 1. Type "hvideo" is what MovsInfoActivityTest shows
        // sends the details screen to HVideoAllData.
        assertEquals(1, next.getIntExtra("id", -1));
    }

    @Test
    public void videoCategoryOpensItsListOtherTypeOpensItsUrl() {
        RecyclerView strip = activity.findViewById(R.id.hVideoCategoryRv);
        row(strip, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HCategorySelectedDataActivity2.class.getName(), next.getComponent().getClassName());
        // key2 carries the clicked category's title.
        assertEquals("Drama", next.getStringExtra("key2"));

        // The web-type category opens its url with ACTION_VIEW instead of an in-app screen.
        row(strip, 1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://127.0.0.1:9/site", next.getDataString());
    }

    @Test
    public void searchFindsByTitleAndTellsWhenNothingMatches() {
        TextView search = activity.findViewById(R.id.searchhvideo);
        // The button is the third child of the search box's parent, so reordering those views in
        // the layout breaks these tests.
        View button = ((ViewGroup) search.getParent()).getChildAt(2);
        RecyclerView results = activity.findViewById(R.id.hVideosRvs);

        // Uppercase "NIGHT" still finds Night Show, so the match ignores case.
        search.setText("NIGHT");
        button.performClick();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Night Show", ((TextView) row(results, 0).findViewById(R.id.hvidoe_item_title)).getText().toString());

        // No match empties the grid and adds a NodataDailogFragment.
        search.setText("zzz");
        button.performClick();
        AppTestSupport.idle();
        assertEquals(0, results.getAdapter().getItemCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NodataDailogFragment));

        // An empty query gives a toast; no idle is needed before checking it.
        search.setText("");
        button.performClick();
        assertEquals("Please enter something..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedSuggestionTellsTheResultGridItsListChanged() {
        AutoCompleteTextView search = activity.findViewById(R.id.searchhvideo);
        RecyclerView results = activity.findViewById(R.id.hVideosRvs);
        search.setText("night");
        ((ViewGroup) search.getParent()).getChildAt(2).performClick();
        AppTestSupport.idle();
        // Without a first layout, hasPendingAdapterUpdates returns true anyway, so laying out here
        // is what gives the check below its meaning.
        row(results, 0);

        // Null views and position 0 pick the first suggestion. Only the listener's effect on the
        // grid is checked.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(results.hasPendingAdapterUpdates());
    }

    @Test
    public void titlesStayOneEachSkipMissingOnesAndLeaveNoListener() throws Exception {
        // v98 has a searchTitle but no title. The suggestion count stays 33, so an entry without a
        // title is skipped and no title is listed twice.
        AppTestSupport.seed("HVideoAllData/v98", Collections.singletonMap("searchTitle", "untitled"));
        AutoCompleteTextView search = activity.findViewById(R.id.searchhvideo);
        assertEquals(33, search.getAdapter().getCount());
        search.setText("night");
        ((ViewGroup) search.getParent()).getChildAt(2).performClick();
        AppTestSupport.idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.hVideosRvs)).getAdapter().getItemCount());

        controller.pause().stop().destroy();
        assertEquals(0, AppTestSupport.listenerCount());
    }

    /**
     * Builds a category map of title, type and url. A null url is kept as a null entry.
     */
    private static Map<String, Object> category(String title, String type, String url) {
        Map<String, Object> category = new HashMap<>();
        category.put("title", title);
        category.put("type", type);
        category.put("url", url);
        return category;
    }

    /**
     * findViewHolderForAdapterPosition returns null before any layout pass, so the list is
     * measured and laid out at 480x800 first. A position that does not fit in that area would
     * still give null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
