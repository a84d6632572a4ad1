/*
 * Round-trips one admin push: SenderHelperAmin.sendNotification posts to a LocalServer, the test
 * reads the request's JSON, and its data object is fed into MyFireBaseMessagingService as a
 * RemoteMessage. The final assertions require the keys the sender writes to be exactly the ones
 * the service reads, so renaming either side alone breaks the test. tearDown restores BASE_URL
 * from the value saved when the instance was built.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The admin push is posted to fcm/send with the data the receiving service reads. */
@RunWith(RobolectricTestRunner.class)
public class SenderHelperAminTest {

    private final String baseUrl = SenderHelperAmin.BASE_URL;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        SenderHelperAmin.BASE_URL = baseUrl;
    }

    @Test
    public void postsTopicAndDataThatTheServiceTurnsIntoANotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (AppTestSupport.LocalServer server = new AppTestSupport.LocalServer("application/json", "{\"success\":1}")) {
            SenderHelperAmin.BASE_URL = server.url("/");
            // With these arguments the posted topic must be /topics/ADMIN, and the resulting
            // notification must show Rain and the message and open MainActivity.
            SenderHelperAmin.sendNotification(context, "Rain", "Hindi language Video requested",
                    "all", "", "ADMIN", "all", "Rain");
            List<AppTestSupport.Request> requests = server.await(1, 5000);
            assertEquals("/fcm/send", requests.get(0).path);
            JSONObject body = new JSONObject(requests.get(0).body);
            assertEquals("/topics/ADMIN", body.getString("to"));

            JSONObject json = body.getJSONObject("data");
            Map<String, String> data = new HashMap<>();
            // Every data value is read back with getString, because the RemoteMessage below is
            // built from a Map<String, String>.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, json.getString(key));
            }
            Robolectric.buildService(MyFireBaseMessagingService.class).create().get()
                    .onMessageReceived(new RemoteMessage(data));
        }
        // The notification is checked after the server has closed; it was posted by the service
        // call made inside the block.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Rain", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hindi language Video requested", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
