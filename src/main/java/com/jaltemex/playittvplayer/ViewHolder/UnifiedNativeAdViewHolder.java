/*
 * Wraps the ad container of a native ad item and registers each asset view with it once, when the
 * holder is built. A binder can later reach the prepared container through getAdView to fill the
 * assets.
 */
package com.jaltemex.playittvplayer.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltemex.playittvplayer.R;

public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView adView;

    public UnifiedNativeAdViewHolder(View view) {
        super(view);

        // Later lookups search only inside adView, so an asset id placed outside this container
        // returns null and is registered as null.
        adView = view.findViewById(R.id.ad_view);

        // Register the view used for each individual asset.

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


    }

    /**
     * No ad is set here; the returned container only has its asset views registered.
     */
    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
