package com.jaltemex.playittvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltemex.playittvplayer.Fragment.BackPressFragment;
import com.jaltemex.playittvplayer.Fragment.HomeFragment;
import com.jaltemex.playittvplayer.Fragment.LiveTvFragment;
import com.jaltemex.playittvplayer.Fragment.MenuFragment;
import com.jaltemex.playittvplayer.Fragment.MovsFragment;
import com.jaltemex.playittvplayer.Fragment.TvFragment;
import com.jaltemex.playittvplayer.Model.AdMobClass;
import com.jaltemex.playittvplayer.Model.SigninDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The main screen's start dialogs, sign-in details, adult door, tabs, FAB menu and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uid from setUp's sign-in, used to build each UsersData path.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        uid = AppTestSupport.signIn();
    }

    /**
     * setup() runs the activity through create, start and resume. The idle that follows comes
     * before any test looks at dialogs or data.
     */
    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /** The showing dialog holding view id, or null. */
    private static Dialog dialogWith(int id) {
        // getShownDialogs can still list dialogs already dismissed, hence the isShowing check. The
        // view id picks one of several dialogs open at once.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /**
     * Fires a toolbar item by id without opening the overflow menu, then idles.
     */
    private static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbarsId)).getMenu().performIdentifierAction(id, 0);
        AppTestSupport.idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next started
     * screen.
     */
    private static String next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sets both the site switch and the user's own flag to "true", the state in which the door
     * opens.
     */
    private void allowAdult() {
        AppTestSupport.seed("Functions/hContent", "true");
        AppTestSupport.seed("UsersData/" + uid, new SigninDetails("Ann", "30", "true"));
    }

    @Test
    public void startShowsCopyrightNoticeAndUpdateDialogAndSubscribesToTopic() {
        // Cleared first so the contains check proves the subscription happened while this screen
        // started.
        FirebaseMessaging.getInstance().topics.clear();
        AppTestSupport.seed("Functions/AppDownloadUrl", "http://127.0.0.1:1/app.apk");
        // Any version other than "1key1" makes the update dialog appear, as the next test checks.
        AppTestSupport.seed("AppUpdate/Version", "2key2");
        allowAdult();
        MainActivity activity = open();

        assertTrue(FirebaseMessaging.getInstance().topics.contains("JALTEMEX"));
        Dialog notice = dialogWith(R.id.canclecopyrightsid);
        click(notice, R.id.canclecopyrightsid);
        assertFalse(notice.isShowing());

        Dialog update = dialogWith(R.id.updatebtn);
        // The update button opens the seeded download URL with ACTION_VIEW. The dialog's close
        // button then finishes the activity.
        click(update, R.id.updatebtn);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:1/app.apk", view.getDataString());
        click(update, R.id.cloaseappnow);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogShowsOnlyWhenVersionIsNot1key1() {
        allowAdult();
        open();
        // With no AppUpdate/Version seeded, no update dialog is shown.
        assertNull(dialogWith(R.id.updatebtn));

        // Seeding after open changes what the open screen shows: "1key1" keeps the dialog hidden
        // and "1key2" makes it appear.
        AppTestSupport.seed("AppUpdate/Version", "1key1");
        assertNull(dialogWith(R.id.updatebtn));

        AppTestSupport.seed("AppUpdate/Version", "1key2");
        assertTrue(dialogWith(R.id.updatebtn).isShowing());
    }

    @Test
    public void signInDetailsFromEighteenAllowAdultContent() {
        open();
        Dialog details = dialogWith(R.id.getinsingn);
        ((EditText) details.findViewById(R.id.nicknameid)).setText("Ann");
        ((EditText) details.findViewById(R.id.agesigns)).setText("18");
        // 18 is the boundary: age 18 stores hContent "true", while 17 stores "false" in the next
        // test.
        click(details, R.id.getinsingn);

        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) AppTestSupport.read("UsersData/" + uid);
        // All three fields are stored as strings, age included.
        assertEquals("Ann", user.get("nickname"));
        assertEquals("18", user.get("age"));
        assertEquals("true", user.get("hContent"));
        assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isShowing());
    }

    @Test
    public void signInDetailsNeedNicknameAndAgeAndUnderEighteenIsBlocked() {
        open();
        Dialog details = dialogWith(R.id.getinsingn);
        EditText nickname = details.findViewById(R.id.nicknameid);
        EditText age = details.findViewById(R.id.agesigns);

        // With both fields empty, only the nickname error is set. The age error appears once a
        // nickname is given. The error texts are matched exactly as the app sets them.
        click(details, R.id.getinsingn);
        assertEquals("Enter title first", String.valueOf(nickname.getError()));
        nickname.setText("Bo");
        click(details, R.id.getinsingn);
        assertEquals("Enter language", String.valueOf(age.getError()));
        // Nothing is written while either check fails.
        assertNull(AppTestSupport.read("UsersData/" + uid));

        age.setText("17");
        click(details, R.id.getinsingn);
        // An age under 18 is still saved, but with hContent "false".
        assertEquals("false", AppTestSupport.read("UsersData/" + uid + "/hContent"));
    }

    @Test
    public void adultDoorOpensHvideoAndBlockWritesFalse() {
        allowAdult();
        MainActivity activity = open();

        menu(activity, R.id.hvideodoor);
        Dialog door = dialogWith(R.id.hyes);
        // With both flags "true", the door dialog's yes button opens HvideoActivity.
        click(door, R.id.hyes);
        assertEquals(HvideoActivity.class.getName(), next(activity));

        menu(activity, R.id.hvideodoor);
        // Block asks for confirmation in an AlertDialog. Its positive button writes "false" to the
        // user's flag and closes the door dialog.
        click(dialogWith(R.id.hyes), R.id.blockhcontentid);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("false", AppTestSupport.read("UsersData/" + uid + "/hContent"));
        assertFalse(door.isShowing());
        // With the user's flag now "false", the door only toasts.
        menu(activity, R.id.hvideodoor);
        assertEquals("Content Blocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adultDoorIsBlockedWhenSiteSwitchIsFalse() {
        allowAdult();
        // The site switch alone at "false" blocks the door, even though the user's flag is "true".
        AppTestSupport.seed("Functions/hContent", "false");
        MainActivity activity = open();

        menu(activity, R.id.hvideodoor);
        assertEquals("Content Blocked", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.hyes));
    }

    @Test
    public void aUsersFalseFlagIsNotOverwrittenByTheSiteSwitchAnsweringAfterIt() {
        AppTestSupport.seed("Functions/hContent", "true");
        AppTestSupport.seed("UsersData/" + uid, new SigninDetails("Bo", "30", "false"));
        MainActivity activity = open();

        // the flag turns true, then false again before the app hears: the switch is read again
        // on the true and answers after the false
        DatabaseReference flag = FirebaseDatabase.getInstance().getReference("UsersData/" + uid + "/hContent");
        flag.setValue("true");
        flag.setValue("false");
        AppTestSupport.idle();
        // The door must follow the user's last value, "false", whatever order the replies arrive
        // in.
        menu(activity, R.id.hvideodoor);
        assertEquals("Content Blocked", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.hyes));
    }

    @Test
    public void bottomTabsPutTheirFragmentInFramLayout() {
        allowAdult();
        MainActivity activity = open();
        BottomNavigationView tabs = activity.findViewById(R.id.bottomBar);
        // Tab ids and fragment classes are matched by index. Each selection must replace what
        // framLayout holds.
        int[] ids = {R.id.livetv_menu, R.id.menu, R.id.movies_menu, R.id.tvshows_menu, R.id.home};
        Class<?>[] fragments = {LiveTvFragment.class, MenuFragment.class, MovsFragment.class,
                TvFragment.class, HomeFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            AppTestSupport.idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.framLayout);
            assertEquals(fragments[i], shown.getClass());
        }
    }

    @Test
    public void fabMenuButtonsAndSearchItemOpenTheirScreens() {
        allowAdult();
        MainActivity activity = open();
        View opener = activity.findViewById(R.id.add_fab);
        // FAB ids and target screens are matched by index. Each fab starts GONE on every round, so
        // after a fab's click the menu is shut and add_fab must open it again.
        int[] fabs = {R.id.add_movies_fab, R.id.add_tvshows_fab, R.id.add_livetv_fabsddf,
                R.id.add_genes_fab, R.id.add_languages_faDSDbsd};
        Class<?>[] screens = {ShowAllMovsActivity2.class, ShowAllTvActivity.class, AllLiveTvActivity2.class,
                AllGenesActivity2.class, AllLanguagesActivity2.class};
        for (int i = 0; i < fabs.length; i++) {
            View fab = activity.findViewById(fabs[i]);
            assertEquals(View.GONE, fab.getVisibility());
            opener.performClick();
            AppTestSupport.idle();
            assertEquals(View.VISIBLE, fab.getVisibility());
            fab.performClick();
            AppTestSupport.idle();
            assertEquals(screens[i].getName(), next(activity));
        }
        // The toolbar search item opens SearchMvsActivity.
        menu(activity, R.id.searchbarId);
        assertEquals(SearchMvsActivity.class.getName(), next(activity));
    }

    @Test
    public void backWithNativeAdsShowsSheetTwiceThenLeaves() {
        allowAdult();
        // Ad settings under which back shows a BackPressFragment sheet on each of the first two
        // presses.
        AppTestSupport.seed("Functions/AdMob", new AdMobClass(false, true, false, false, false, false, 2, 2));
        MainActivity activity = open();

        for (int press = 1; press <= 2; press++) {
            // Cleared so each press's own toast is checked.
            ShadowToast.reset();
            activity.onBackPressed();
            AppTestSupport.idle();
            assertEquals("Press again", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        int sheets = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            sheets += fragment instanceof BackPressFragment ? 1 : 0;
        }
        // Two sheets, one per press, are still held by the fragment manager.
        assertEquals(2, sheets);
        // The third press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
