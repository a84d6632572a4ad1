/*
 * Handles FCM's new-token callback by running the parent's handling first, then reading the
 * current Firebase user and the instance-id token through their singletons.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * FCM calls this when the device's registration token changes.
 */
public class MyFirebaseIdService extends FirebaseMessagingService {

   @Override
   public void onNewToken(String token) {
      super.onNewToken(token);
      FirebaseAuth.getInstance().getCurrentUser();


      FirebaseInstanceId.getInstance().getToken();
   }
}
