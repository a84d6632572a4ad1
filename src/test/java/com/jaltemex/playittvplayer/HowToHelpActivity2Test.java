/*
 * Checks that the help screen shows only the requested topic's images, ordered by their order
 * field, in PhotoView rows. Images are seeded under a per-topic path, and the activity is started
 * with an intent carrying a key and a title. The test then reads the RecyclerView's
 * FirebaseRecyclerAdapter directly. A second test runs the lifecycle to destroy and expects no
 * database listener left. Each test starts from AppTestSupport.reset, so seeded data and listener
 * counts from one test do not reach the next.
 */
package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaltemex.playittvplayer.Model.HelpimagesClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The help screen lists its topic's images by order in PhotoViews. */
@RunWith(RobolectricTestRunner.class)
public class HowToHelpActivity2Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void listsTopicImagesByOrder() {
        // The "How To Download" image belongs to another topic, so the expected count of two comes
        // only from the two "How To Play" rows.
        seed("How To Download", "a", "http://127.0.0.1/d.png", 1);
        seed("How To Play", "a", "http://127.0.0.1/second.png", 2);
        // Key "b" holds order 1 and key "a" holds order 2. Sorting by key would put second.png
        // first, so the asserted order proves the order field decides.
        seed("How To Play", "b", "http://127.0.0.1/first.png", 1);
        // As the links screen's "how to play" button sends it.
        Intent intent = new Intent().putExtra("key", "howtoplay").putExtra("title", "How To Play");
        Activity activity = Robolectric.buildActivity(HowToHelpActivity2.class, intent).setup().get();
        AppTestSupport.idle();

        assertEquals("How To Play", ((TextView) activity.findViewById(R.id.actionbar_title_help)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.helpRv);
        @SuppressWarnings("unchecked")
        FirebaseRecyclerAdapter<HelpimagesClass, ?> adapter = (FirebaseRecyclerAdapter<HelpimagesClass, ?>) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("http://127.0.0.1/first.png", adapter.getItem(0).getUrl());
        assertEquals("http://127.0.0.1/second.png", adapter.getItem(1).getUrl());
        // Position 1 is checked so a view holder past the first is covered. Each row's item view
        // is itself the PhotoView.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView instanceof PhotoView);
    }

    @Test
    public void leavesNoListenerAfterDestroy() throws Exception {
        seed("How To Play", "a", "http://127.0.0.1/first.png", 1);
        Intent intent = new Intent().putExtra("key", "howtoplay").putExtra("title", "How To Play");
        ActivityController<HowToHelpActivity2> controller = Robolectric.buildActivity(HowToHelpActivity2.class, intent).setup();
        AppTestSupport.idle();
        controller.pause().stop().destroy();
        // Zero after destroy shows the adapter stopped listening along with the activity's
        // lifecycle.
        assertEquals(0, AppTestSupport.listenerCount());
    }

    /**
     * Stores one image as a map of url and order under Functions/HelpImages/<topic>/<key>, the
     * layout the screen reads per topic.
     */
    private static void seed(String topic, String key, String url, int order) {
        Map<String, Object> image = new HashMap<>();
        image.put("url", url);
        image.put("order", order);
        AppTestSupport.seed("Functions/HelpImages/" + topic + "/" + key, image);
    }
}
