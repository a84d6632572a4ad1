/*
 * Feeds RemoteMessage data maps straight into MyFireBaseMessagingService.onMessageReceived and
 * checks what it posts through the shadow NotificationManager. push builds the NotificationType,
 * Title, Message and key entries the service reads, and receive builds a fresh service for each
 * message. setUp resets seeded state, signs in, and fetches the manager and its shadow for the
 * assertions.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.MainActivity;
import com.jaltemex.playittvplayer.ShowAllMovsActivity2;
import com.jaltemex.playittvplayer.ShowAllTvActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A push of type "all" posts a notification whose tap opens the screen its key names. */
@RunWith(RobolectricTestRunner.class)
public class MyFireBaseMessagingServiceTest {

    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void pushPostsNotificationOpeningTheScreenOfItsKey() {
        // Each case pairs a key with the class that the notification's contentIntent must start;
        // the push type is always all.
        String[][] cases = {{"movie", ShowAllMovsActivity2.class.getName()},
                {"tvshows", ShowAllTvActivity.class.getName()}, {"all", MainActivity.class.getName()}};
        for (String[] c : cases) {
            receive(push("all", c[0]));
            List<Notification> posted = notifications.getAllNotifications();
            assertEquals(1, posted.size());
            Notification notification = posted.get(0);
            assertEquals("New " + c[0], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Watch now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(c[1], shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            // Cancelling after each case keeps the size check at exactly 1 for the next key.
            manager.cancelAll();
        }

        // onNewToken on MyFirebaseIdService is only run to show that it completes; nothing about
        // its effect is asserted.
        Robolectric.buildService(MyFirebaseIdService.class).create().get().onNewToken("new-token");
    }

    @Test
    public void pushOfAnotherTypePostsNothing() {
        // Only NotificationType all posts; request leaves the manager empty.
        receive(push("request", "movie"));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void pushWithNoUserSignedInStillPostsNotification() throws Exception {
        // Nulls FirebaseAuth's private static instance field for the call and restores the saved
        // value in finally, so later tests keep the signed-in state even if receive throws.
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        Object signedIn = auth.get(null);
        auth.set(null, null);
        try {
            receive(push("all", "all"));
        } finally {
            auth.set(null, signedIn);
        }
        assertEquals(1, notifications.getAllNotifications().size());
    }

    private static RemoteMessage push(String type, String key) {
        Map<String, String> data = new HashMap<>();
        data.put("NotificationType", type);
        data.put("Title", "New " + key);
        data.put("Message", "Watch now");
        data.put("key", key);
        return new RemoteMessage(data);
    }

    private static void receive(RemoteMessage message) {
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onMessageReceived(message);
    }
}
