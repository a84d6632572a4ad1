/*
 * Holds the success field parsed from the fcm/send reply returned by APIService.
 */
package com.jaltemex.playittvplayer.PushNotifications;

public class MyResponse {
    public int success;
}
