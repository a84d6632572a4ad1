/*
 * Builds a string map of the push fields and wraps it in a NotificationSender addressed to a
 * topic. It then posts that asynchronously through a Retrofit APIService built on BASE_URL. The
 * result is only logged, and callers get nothing back.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the admin push (reports, requests) to a topic through APIService.
 */
public class SenderHelperAmin {

    private static final String TAG = "SenderHelperAmin";

    /**
     * Where fcm/send is posted; a test may point it at a local server.
     */
    public static String BASE_URL = "https://fcm.googleapis.com/";

    /**
     * Posts the message to "/topics/" + topic and logs the answer or the failure.
     */
    public static void sendNotification(Context context, String title, String message, String notificationType,
                                        String icon, String topic, String key, String sender) {
        // The keys are case-sensitive: "Title" and "Message" are capitalised, while "icon",
        // "sender" and "key" are not.
        Map<String, String> data = new HashMap<>();
        data.put("NotificationType", notificationType);
        data.put("Title", title);
        data.put("Message", message);
        data.put("icon", icon);
        data.put("sender", sender);
        data.put("key", key);

        // A new Retrofit and service are built on every call, so a changed BASE_URL takes effect
        // on the next send. Retrofit requires the base URL to end with "/".
        APIService apiService = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);

        apiService.sendNotifcation(new NotificationSender(data, "/topics/" + topic)).enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                // onResponse also runs for HTTP error codes, so a logged code such as 401 still
                // means the push was not accepted.
                Log.d(TAG, "sent: " + response.code());
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // Called only when no HTTP response arrives, as on a network error, or when the
                // body cannot be converted.
                Log.e(TAG, "not sent", t);
            }
        });
    }
}
