/*
 * Wraps AdLoader so that a list screen can ask for several native ads in one request and receive
 * them through an AdUnifiedListening callback. The Activity given to the constructor supplies both
 * the loader's context and the text of the ad unit id. Each loaded ad and each failure is
 * forwarded unchanged, and the manager keeps no state besides that activity.
 */
package com.jaltemex.playittvplayer.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads batches of native ads for the lists that mix ads among their items.
 */
public class AdsManager {

    private Activity activity;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests count native ads of the unit named by the string resource adUnitRes and reports
     * each loaded ad or failure to adUnifiedListening.
     */
    public void createUnifiedAds(int count, int adUnitRes, AdUnifiedListening adUnifiedListening) {
        // adUnitRes is a string resource id, not the id text itself; getString resolves it against
        // the activity.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(adUnitRes))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        adUnifiedListening.onUnifiedNativeAdLoaded(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adUnifiedListening.onAdFailedToLoad(errorCode);
                    }
                })
                .build();
        // Asks for up to count ads in one request; each ad that arrives triggers the loaded
        // callback separately, so callers receive them one at a time.
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }
}
