/*
 * Tests for PopUpActions: each popup method is shown on a plain View, and a menu item is then
 * fired on the latest popup through ShadowPopupMenu. Delete on a category item removes <key>/<id>
 * and AllData/<id>. A season deletes the full path it is given, and a banner deletes only
 * <key>/<id>. Update opens SearchMvsActivity for a banner and otherwise only toasts the id. setUp
 * seeds every path as a map with a title, so the null or non-null reads afterwards show exactly
 * what was removed.
 */
package com.jaltemex.playittvplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.Model.BannerData;
import com.jaltemex.playittvplayer.Model.CategoryItemslist;
import com.jaltemex.playittvplayer.Model.LiveTvChannelClass;
import com.jaltemex.playittvplayer.Model.SeasonEpClass;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.SearchMvsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The admin popup deletes an entry and its AllData copy, or opens/tells what to update. */
@RunWith(RobolectricTestRunner.class)
public class PopUpActionsTest {

    /**
     * The bare Activity is the view's context, so activities started from the popup are found
     * through shadowOf(activity).
     */
    private Activity activity;
    private View view;
    private final PopUpActions actions = new PopUpActions();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        // Movies/8 and AllData/5 are neighbours that must survive: the first shows that only id 7
        // goes, and the second that a banner delete leaves AllData alone.
        for (String path : new String[]{"Movies/7", "Movies/8", "AllData/7", "AllData/5", "Banner/5", "TvShows/3/Seasons/1"}) {
            AppTestSupport.seed(path, Collections.singletonMap("title", path));
        }
    }

    @Test
    public void deleteRemovesTheEntryAndItsAllDataCopy() {
        CategoryItemslist movie = new CategoryItemslist();
        movie.setId(7);
        // Passes the item, position 0 and key "Movies". Delete then removes Movies/7 and its copy
        // AllData/7.
        actions.popupmenu(view, movie, 0, "Movies");
        click(R.id.action_popup_delete);
        assertNull(AppTestSupport.read("Movies/7"));
        assertNull(AppTestSupport.read("AllData/7"));
        assertNotNull(AppTestSupport.read("Movies/8"));
        // The toast text is spelled "Dalete Successful", exactly as the code shows it.
        assertEquals("Dalete Successful", ShadowToast.getTextOfLatestToast());

        // For seasons the last argument is the whole path, and that node itself is deleted.
        actions.popupmenutvshowsseasons(view, new SeasonEpClass(), 0, "TvShows/3/Seasons/1");
        click(R.id.action_popup_delete);
        assertNull(AppTestSupport.read("TvShows/3/Seasons/1"));

        BannerData banner = new BannerData();
        banner.setId(5);
        actions.popupmenubanner(view, Collections.singletonList(banner), 0, "Banner");
        click(R.id.action_popup_delete);
        assertNull(AppTestSupport.read("Banner/5"));
        // Unlike the movie, a banner delete keeps the AllData copy with the same id.
        assertNotNull(AppTestSupport.read("AllData/5"));
    }

    @Test
    public void updateOpensSearchForABannerAndShowsTheIdOtherwise() {
        // A banner with no id set still opens SearchMvsActivity, with the key passed as the "key"
        // extra.
        actions.popupmenubanner(view, Collections.singletonList(new BannerData()), 0, "Banner");
        click(R.id.action_popup_upadtelinksid);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMvsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Banner", next.getStringExtra("key"));

        LiveTvChannelClass channel = new LiveTvChannelClass();
        channel.setId(12);
        actions.popupmenulivetv(view, channel, 0, "LiveTv");
        click(R.id.action_popup_upadtelinksid);
        // For live TV, update only toasts the id, "12", and starts no activity.
        assertEquals("12", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Acts on the most recently shown popup, so it must follow the popup call it means to drive.
     * performIdentifierAction runs that menu's item handler, and idle lets the resulting database
     * work finish.
     */
    private static void click(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(id, 0);
        AppTestSupport.idle();
    }
}
