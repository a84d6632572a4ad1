/*
 * Callback that a caller passes in so its next step runs once an interstitial ad flow ends.
 */
package com.jaltemex.playittvplayer.util;

public interface Adclick {

    public void onclicl();
}
