/*
 * Switches AdMob banner, native and interstitial ads on or off through public static flags shared
 * by every screen, and sends an ad request only while the matching flag is true. An instance first
 * calls interstitialload to create its own interstitial and start loading it. Later, showInd shows
 * that ad if it is ready and runs the caller's action when the ad closes. Otherwise it runs the
 * action at once, so a tap's action runs with or without an ad. loadNativeAd inflates a native ad
 * layout and fills it through populateNativeAdView, and bannerad shows or hides a banner view.
 */
package com.jaltemex.playittvplayer.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltemex.playittvplayer.R;
import com.jaltemex.playittvplayer.ViewHolder.UnifiedNativeAdViewHolder;

/**
 * AdMob helper. The static flags and counts come from Functions/AdMob and apply to every screen;
 * the interstitial belongs to the instance that loaded it.
 */
public class Ads {

    public static boolean isAdMobBanner;
    public static boolean isAdMobNative;
    public static boolean isAdMobInterstitial;
    public static boolean isUnityInterstitail;
    public static boolean isunitybanner;
    /**
     * true: link taps use the AdMob interstitial, false: the Unity one.
     */
    public static boolean adtype;
    /**
     * Taps between two interstitials (adclicks); statusclickh holds hadsclicks.
     */
    public static int statusclick;
    public static int statusclickh;
    /**
     * Taps counted since the last interstitial, shared by every list.
     */
    public static int statusclickcount;

    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Null until interstitialload runs with isAdMobInterstitial true; showInd checks for null, so
     * calling showInd first just runs the action.
     */
    private InterstitialAd interstitialAd;

    public void interstitialload(Context context) {
        // With the flag off no InterstitialAd is created, so the field keeps its earlier value or
        // stays null.
        if (isAdMobInterstitial) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(INTERSTITIAL_ID);
            // The load is asynchronous: isLoaded() stays false until it finishes, and meanwhile
            // showInd falls back to calling the action directly.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the interstitial if one is loaded and calls adclick.onclicl() when it is closed;
     * with no ad loaded (switched off, failed or still loading) it calls onclicl() at once.
     */
    public void showInd(Adclick adclick) {
        if (isAdMobInterstitial && interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is set at show time so that closing runs this call's adclick, replacing
            // any listener left by an earlier showInd.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adclick.onclicl();
                    // Ready for the next ad step of this screen.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.show();
        } else {
            // Runs in the caller's own call, whereas the branch above defers the action until the
            // ad is closed.
            adclick.onclicl();
        }
    }

    /**
     * Puts one native ad into frameLayout once it has loaded.
     */
    public void loadNativeAd(Activity activity, FrameLayout frameLayout) {
        if (isAdMobNative) {
            // The ad unit id comes from the nativeid string resource and one ad is requested per
            // call. Only the loaded callback touches frameLayout, so a failed load leaves the
            // frame as it was.
            AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.nativeid))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Inflated with attachToRoot false so the view joins the frame only
                            // after removeAllViews below, replacing whatever the frame held, such
                            // as an earlier ad.
                            View view = activity.getLayoutInflater().inflate(R.layout.native_ad_layout, frameLayout, false);
                            // The holder registers the asset views of the layout.
                            UnifiedNativeAdViewHolder holder = new UnifiedNativeAdViewHolder(view);
                            populateNativeAdView(unifiedNativeAd, holder.getAdView());
                            frameLayout.removeAllViews();
                            frameLayout.addView(view);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void bannerad(AdView adView, Context context) {
        if (isAdMobBanner) {
            // Made visible before loading, because the else branch may have set it to GONE on an
            // earlier call.
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // GONE rather than INVISIBLE, so the layout reserves no space for a banner that is
            // switched off.
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the headline, body, call to action and icon views registered on adView (see
     * UnifiedNativeAdViewHolder) and hands the ad to the view.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is optional in a native ad; without one, the icon view keeps whatever image the
        // layout gave it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setNativeAd(nativeAd);
    }
}
