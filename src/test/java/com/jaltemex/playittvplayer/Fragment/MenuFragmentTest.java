/*
 * Opens MainActivity on its menu tab and checks which activity each of the three entries starts,
 * along with the key extra of the two that share a screen.
 */
package com.jaltemex.playittvplayer.Fragment;

import static com.jaltemex.playittvplayer.Fragment.HomeFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.MainActivity;
import com.jaltemex.playittvplayer.PrivacyPolicyActivity2;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.RequestVideosActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu tab opens the request, privacy policy and terms screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
    }

    @Test
    public void menuTabOpensTheScreensItNames() {
        MainActivity activity = openTab(R.id.menu);

        // Only the started class is checked for the request entry; no extras are read.
        activity.findViewById(R.id.menurequestvideo).performClick();
        assertEquals(RequestVideosActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Privacy and terms both start PrivacyPolicyActivity2 and differ only by key extra; the
        // two arrays pair each button with its expected key by index.
        String[] keys = {"privacy", "terms"};
        int[] buttons = {R.id.menuprivacy, R.id.menuterms};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each intent is taken before the next click, so the shadow's queue stays in step with
            // index i.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity2.class.getName(), page.getComponent().getClassName());
            assertEquals(keys[i], page.getStringExtra("key"));
        }
    }
}
