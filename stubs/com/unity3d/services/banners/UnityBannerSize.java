// Stand-in for Unity Ads' UnityBannerSize (not served here): a banner's width and height in dp.
package com.unity3d.services.banners;

public class UnityBannerSize {

    /**
     * Arguments are discarded.
     */
    public UnityBannerSize(int width, int height) {
    }
}
