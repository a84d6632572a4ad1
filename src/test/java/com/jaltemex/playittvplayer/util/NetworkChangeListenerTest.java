/*
 * Uses RequestVideosActivity2 as a screen with the connectivity listener registered. The test
 * sends CONNECTIVITY_ACTION broadcasts under two network states and reads the latest toast: no
 * toast while connected, "No internet connection" once the active network reports disconnected.
 */
package com.jaltemex.playittvplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltemex.playittvplayer.AppTestSupport;
import com.jaltemex.playittvplayer.RequestVideosActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A screen that listens for connectivity tells the user when the connection goes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeListenerTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void lostConnectionIsToldConnectedIsNot() {
        RequestVideosActivity2 activity = Robolectric.buildActivity(RequestVideosActivity2.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With the network state Robolectric starts with, a broadcast must not show any toast.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Replaces the active network with a disconnected Wi-Fi entry, so the next broadcast finds
        // no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
