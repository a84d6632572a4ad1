/*
 * Callback through which AdsManager.createUnifiedAds hands each loaded native ad, or the error
 * code of a failed load, back to the screen that asked for it.
 */
package com.jaltemex.playittvplayer.util;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Gets one call per requested native ad: the ad, or the error code of a failed load.
 */
public interface AdUnifiedListening {

    void onAdFailedToLoad(int errorCode);

    void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
}
