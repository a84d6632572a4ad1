/*
 * Turns incoming FCM data messages into system notifications. onMessageReceived records the
 * signed-in user's id when there is one, then acts only on payloads whose NotificationType is
 * "all". For those it passes the title, message, poster URL, sender-icon URL and key to
 * sendcampainNotification. That method creates the notification channel on Android 8.0 and later,
 * picks the screen to open from key, downloads both images through getBitmapFromURL and posts the
 * notification under a random id.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltemex.playittvplayer.MainActivity;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ShowAllMovsActivity2;
import com.jaltemex.playittvplayer.ShowAllTvActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyFireBaseMessagingService  extends FirebaseMessagingService {
    /**
     * The channel created in setupCampainNotification and the builder both use this id. On Android
     * 8.0 and later they must match for the notification to appear.
     */
    private static final String ADMIN_CJANNEL_ID ="admin_channel" ;
    String title,message,userUid;
    Intent intent,intent2;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A push can arrive before anyone has signed in; userUid then stays null.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            userUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        // Any NotificationType other than "all" returns without showing anything.
        String Notificationtype=remoteMessage.getData().get("NotificationType");
        if(Notificationtype.equals("all")){
            String title2=remoteMessage.getData().get("Title");
            String message2=remoteMessage.getData().get("Message");
            String icon=remoteMessage.getData().get("icon");
            String sender=remoteMessage.getData().get("sender");
            String key=remoteMessage.getData().get("key");

            // The ""+ prefix turns a missing entry into the text "null", so a payload without
            // Title shows the title "null". key is passed as-is.
            sendcampainNotification(""+title2,""+message2,""+icon,""+sender,key);


        }
    }
    private void sendcampainNotification(String title2,String message2,String icon,String senderIcon,String key) {

        NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // Gives values 0 to 299. A random id keeps earlier notifications visible, but a repeated
        // id replaces the one already shown under it.
        int notificationId=new Random().nextInt(300);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            setupCampainNotification(notificationManager);
        }
       // key picks the tap target: "movie" opens ShowAllMovsActivity2, "tvshows" opens
       // ShowAllTvActivity and "all" opens MainActivity. FLAG_ACTIVITY_NEW_TASK is required to
       // start an activity from a service, and CLEAR_TOP closes the activities above an existing
       // instance.
       if (key.equals("movie")) {
            intent=new Intent(MyFireBaseMessagingService.this, ShowAllMovsActivity2.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }else if (key.equals("tvshows")) {
            intent=new Intent(MyFireBaseMessagingService.this, ShowAllTvActivity.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }else if (key.equals("all")) {
            intent=new Intent(MyFireBaseMessagingService.this, MainActivity.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }


// Every call uses request code 0 with FLAG_CANCEL_CURRENT, so a matching earlier PendingIntent is
// cancelled and replaced by this one.
PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
        // Both images are fetched one after the other before the notification is posted, and
        // either bitmap is null when its download fails.
        Bitmap bitmap = getBitmapFromURL(senderIcon);//sender icon
        Uri notificationSound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //                  icon==link of posterimage
         Bitmap bitmap2 =getBitmapFromURL(icon);//poster in notification

         NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
         bigPictureStyle.bigPicture(bitmap2).build();
        NotificationCompat.Builder adminnotificationBuilder = new NotificationCompat.Builder(getApplicationContext(),ADMIN_CJANNEL_ID)
                    .setSmallIcon(R.drawable.logo3)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title2)
                   .setAutoCancel(true)
                   .setContentText(message2)
                   .setStyle(bigPictureStyle)
                   .setSound(notificationSound)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(notificationId,adminnotificationBuilder.build());

    }

    /**
     * Opens an HTTP connection and decodes the response body with BitmapFactory. A bad URL also
     * lands in the catch, since MalformedURLException is an IOException: the text "null" from a
     * missing icon has no protocol, so it yields null here.
     */
    private Bitmap getBitmapFromURL(String img_url) {

        try {
            URL url = new URL(img_url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // creates the campaign notification channel on Oreo and above devices
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupCampainNotification(NotificationManager notificationManager) {
       CharSequence channelName="New Notification";
       String CHANNEL_DIS="device to device notofication";
       int imporance =NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(ADMIN_CJANNEL_ID, channelName, imporance);
        notificationChannel.setDescription(CHANNEL_DIS);
        // Lights, colour and vibration take effect only when the channel is first created. Later
        // calls with the same id keep the existing settings.
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        if (notificationManager !=null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
