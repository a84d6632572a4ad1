/*
 * Holds the two fields that Gson writes as the request body.
 */
package com.jaltemex.playittvplayer.PushNotifications;

import java.util.Map;

/**
 * Body of the fcm/send call, serialised by Gson as {"data": {...}, "to": "..."}. The data keys are
 * the ones MyFireBaseMessagingService reads.
 */
public class NotificationSender {

    /**
     * There are no getters because Gson reads private fields by reflection, so these field names
     * become the JSON keys.
     */
    private Map<String, String> data;
    private String to;

    public NotificationSender(Map<String, String> data, String to) {
        this.data = data;
        this.to = to;
    }
}
