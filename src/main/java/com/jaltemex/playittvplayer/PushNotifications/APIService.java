/*
 * Retrofit interface for a single POST to fcm/send that sends a NotificationSender as the body and
 * parses the reply into MyResponse.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {

    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"

    })
    @POST("fcm/send")
    Call<MyResponse> sendNotifcation(@Body NotificationSender body);
}
