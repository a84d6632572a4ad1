/*
 * Tests AllLiveTvActivity2 against three channels seeded under AllLiveTvChannels before each test.
 * It checks the grid order, the search on searchName, a tap that starts
 * VideoPlayerLayoutActivity2, and the long press that copies a channel under the key extra. The
 * long press is checked both through performLongClick and through real touch events, to show that
 * it does not also count as a tap. The last test counts database listeners to show that typing a
 * search does not add listeners and that destroying the screen removes every one.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.playittvplayer.Model.LiveTvChannelClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The grid of all live channels, its search, a tap that plays and the admin long-press copy. */
@RunWith(RobolectricTestRunner.class)
public class AllLiveTvActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // The orders 2, 1 and 3 put Sports Hd (order 1) first, News One second and Newsroom third,
        // whatever the seed order or id.
        seed(7, "News One", "2", "news one");
        seed(8, "Sports Hd", "1", "sports hd");
        seed(9, "Newsroom", "3", "newsroom");
    }

    @Test
    public void listsChannelsInOrderAndATapPlaysOne() {
        AllLiveTvActivity2 activity = Robolectric.buildActivity(AllLiveTvActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();

        RecyclerView grid = activity.findViewById(R.id.SearchalllivetvRv);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Sports Hd", name(grid, 0));
        assertEquals("News One", name(grid, 1));
        // Row 1 is News One, id 7, so the extras below must all come from that channel.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerLayoutActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/7.m3u8", next.getStringExtra("streamUrl"));
        assertEquals("News One", next.getStringExtra("title"));
        assertEquals("livetv", next.getStringExtra("type"));
        // The default passed is false, so a true result shows that the screen really set the
        // extra.
        assertEquals(true, next.getBooleanExtra("userAgentOnOff", false));
    }

    @Test
    public void searchMatchesTheStartOfTheSearchNameInAnyCase() {
        AllLiveTvActivity2 activity = Robolectric.buildActivity(AllLiveTvActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();
        EditText search = activity.findViewById(R.id.searchalllivetvdatabtnid);
        RecyclerView grid = activity.findViewById(R.id.SearchalllivetvRv);

        // NEWS in capitals still matches the lower-case searchName, and both names that start with
        // news are found, in grid order.
        search.setText("NEWS");
        AppTestSupport.idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("News One", name(grid, 0));
        assertEquals("Newsroom", name(grid, 1));

        // hd occurs inside sports hd but not at its start, so nothing matches: the search compares
        // the start of the name.
        search.setText("hd");
        AppTestSupport.idle();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void longPressWithAKeyCopiesTheChannelUnderThatKey() {
        Intent intent = new Intent().putExtra("key", "HomeLiveTv");
        AllLiveTvActivity2 activity = Robolectric.buildActivity(AllLiveTvActivity2.class, intent).setup().get();
        AppTestSupport.idle();
        RecyclerView grid = activity.findViewById(R.id.SearchalllivetvRv);

        // Position 2 is Newsroom, id 9, order 3. The copy lands at HomeLiveTv/9, so it is named by
        // the channel id, not by the c9 node key it was read from.
        grid.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        AppTestSupport.idle();

        Map<?, ?> copy = (Map<?, ?>) AppTestSupport.read("HomeLiveTv/9");
        assertEquals("Newsroom", copy.get("channelName"));
        assertEquals("http://127.0.0.1/9.m3u8", copy.get("channelUrl"));
        assertEquals("3", copy.get("livetvorder"));
        assertEquals("Live  Added Successfull", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressDoesNotAlsoOpenThePlayer() {
        Intent intent = new Intent().putExtra("key", "HomeLiveTv");
        AllLiveTvActivity2 activity = Robolectric.buildActivity(AllLiveTvActivity2.class, intent).setup().get();
        AppTestSupport.idle();
        View row = ((RecyclerView) activity.findViewById(R.id.SearchalllivetvRv)).findViewHolderForAdapterPosition(0).itemView;

        long down = SystemClock.uptimeMillis();
        // Real touch events instead of performLongClick: pressing, holding past the long-press
        // timeout and then lifting is the sequence after which a click could also fire.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the looper clock by the long-press timeout plus 100 ms, so the pending
        // long-press check runs before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppTestSupport.idle();

        // Row 0 is Sports Hd, id 8. The copy proves that the long press ran, and the null next
        // activity proves that the lift did not also start the player.
        assertEquals("Sports Hd", ((Map<?, ?>) AppTestSupport.read("HomeLiveTv/8")).get("channelName"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLongPressWithoutAKeyWritesNothing() {
        AllLiveTvActivity2 activity = Robolectric.buildActivity(AllLiveTvActivity2.class, new Intent()).setup().get();
        AppTestSupport.idle();

        ((RecyclerView) activity.findViewById(R.id.SearchalllivetvRv)).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppTestSupport.idle();
        // With no key extra, the check is that nothing was written under a node named null.
        assertNull(AppTestSupport.read("null"));
    }

    @Test
    public void typingAndLeavingLeaveNoListener() throws Exception {
        ActivityController<AllLiveTvActivity2> controller = Robolectric.buildActivity(AllLiveTvActivity2.class, new Intent()).setup();
        AppTestSupport.idle();
        // The baseline is taken after setup, because the screen and its adapter already hold
        // listeners; typing two queries must leave the count where it was.
        int before = AppTestSupport.listenerCount();
        EditText search = controller.get().findViewById(R.id.searchalllivetvdatabtnid);
        search.setText("n");
        search.setText("ne");
        AppTestSupport.idle();
        assertEquals(before, AppTestSupport.listenerCount());

        controller.pause().stop().destroy();
        // Zero after destroy means every listener added by the screen or its adapter is removed
        // when the screen ends.
        assertEquals(0, AppTestSupport.listenerCount());
    }

    private static void seed(int id, String name, String order, String searchName) {
        // The node key is c plus the id, while the model keeps the bare id, so the long-press test
        // can tell which of the two the copy path uses.
        AppTestSupport.seed("AllLiveTvChannels/c" + id, new LiveTvChannelClass(id, name,
                "http://127.0.0.1/" + id + ".m3u8", null, "k" + id, order, searchName, "News"));
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tvChannelNameItemId)).getText().toString();
    }
}
