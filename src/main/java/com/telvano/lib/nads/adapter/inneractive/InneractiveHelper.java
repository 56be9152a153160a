package com.telvano.lib.nads.adapter.inneractive;

/**
 * Inneractive housekeeping shared by the banner, interstitial and native formats. Their ad id is
 * the Inneractive spot id.
 */
public class InneractiveHelper {

    /**
     * Called by AdManager.refreshAds for inneractive ads before they are cached: destroys the ad
     * spots of the banner, interstitial and native adapters and forgets their load state, so the
     * refreshed config loads on new spots.
     */
    public static void release() {
        InneractiveBanner.getInstance().spot.release();
        InneractiveInterstitial.getInstance().spot.release();
        InneractiveNative.getInstance().spot.release();
    }
}
