/*
 * Each call reads the active network from ConnectivityManager and shows a long toast when there is
 * none or it is not connected. While connected it does nothing, so it never announces that a
 * connection has come back.
 */
package com.jaltemex.playittvplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells the user when there is no internet connection. Screens register it for connectivity
 * changes; MainActivity also calls onReceive directly at start.
 */
public class NetworkChangeListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all; both that case and a network
        // that is not connected give the same toast. The intent is never read, which is why a
        // direct call can pass any Intent.
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
