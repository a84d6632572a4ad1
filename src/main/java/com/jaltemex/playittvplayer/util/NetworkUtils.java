/*
 * Holds one static helper that reads the display width, in pixels, from the activity's resources;
 * the value follows the current orientation.
 */
package com.jaltemex.playittvplayer.util;

import android.app.Activity;

public class NetworkUtils {

    /**
     * Width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
