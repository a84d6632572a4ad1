// Stand-in for AdMob's MobileAds (not served here): initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static void initialize(Context context) {
    }
}
