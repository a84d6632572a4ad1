/*
 * Wraps the Unity Ads SDK for a banner and an interstitial, each gated by a flag on Ads. The
 * constructor stores a context that the show method casts to Activity, while the banner and load
 * methods take their own context. loadunityinterstitail initializes the SDK and loads the
 * interstitial placement. showunityinterstitail then shows the ad if it is ready, or otherwise
 * waits five seconds behind a progress dialog. Each branch ends by calling the Adclick callback,
 * either directly or from the show listener.
 */
package com.jaltemex.playittvplayer.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsunity {




    /**
     * Used only by showunityinterstitail, which casts it to Activity, so it must be an Activity
     * context.
     */
    Context context;

    public UnityAdsunity(Context context) {
        this.context = context;
    }
    String placementIdbner="Banner_Android";
    public static String placementId="Interstitial_Android";
    public static String unityGameID="YOUR_UNITY_GAME_ID";
    /**
     * The context parameter hides the field and is cast to Activity below, so passing another
     * Context type throws ClassCastException.
     */
    public void unitybanner(Context context,LinearLayout ll_banner ){

        if(Ads.isunitybanner){
            UnityAds.initialize(context, unityGameID);
            // Requests the standard 320 by 50 banner size.
            final BannerView bottomBanner = new BannerView((Activity)context, placementIdbner,new UnityBannerSize(320, 50));
            bottomBanner.load();
            ll_banner.addView(bottomBanner);


        }
    }

    public void loadunityinterstitail(Context context){
        UnityAds.initialize(context,unityGameID);

        // The SDK can report not initialized right after the initialize call, and that case falls
        // through to the delayed load.
        if (UnityAds.isInitialized()){
            UnityAds.load(placementId);
        }
        else {
            // SDK not ready yet: try loading once more after a delay
            Handler handler=new Handler();
            // The Handler posts to the current thread's Looper. The load runs once after 5000 ms
            // without checking initialization again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(placementId);

                }
            },5000);
        }

    }


    /**
     * adclick must be non-null. On every path it is called once the ad finishes, fails or is
     * skipped, so the caller's next action always runs.
     */
    public void showunityinterstitail(Adclick adclick){

        // Built on the stored context and shown only when the ad is not ready yet.
        ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Please wait");

        if (Ads.isUnityInterstitail){

            if (UnityAds.isReady(placementId)){
                UnityAds.show((Activity) context, placementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        // A failed show still hands control back to the caller.
                        adclick.onclicl();
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {

                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        // Called for both completed and skipped ads, so the caller continues
                        // either way.
                        adclick.onclicl();
                    }
                });

            }
            else {
                // Wait a moment for the ad; continue without it if still not ready
                progressDialog.show();
                Handler handler=new Handler();
                // Checks readiness once after 5000 ms, with no further retries.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UnityAds.isReady(placementId)){
                            // The dialog is dismissed before showing, so it is never left over the
                            // ad.
                            progressDialog.dismiss();
                            UnityAds.show((Activity) context, placementId, new IUnityAdsShowListener() {
                                @Override
                                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                    adclick.onclicl();;
                                }

                                @Override
                                public void onUnityAdsShowStart(String placementId) {

                                }

                                @Override
                                public void onUnityAdsShowClick(String placementId) {

                                }

                                @Override
                                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                    adclick.onclicl();
                                }
                            });
                        }
                        else {
                            progressDialog.dismiss();
                            // The ad is still not ready, so the caller proceeds without it.
                            adclick.onclicl();
                        }

                    }
                },5000);

            }
        }
        else {
            // With interstitials switched off, the caller continues at once.
            adclick.onclicl();
        }

    }
}
