// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

/**
 * Rewarded video of one placement.
 */
public class RewardedVideo extends AppnextAd {
    public RewardedVideo(String placementId) {
        super(placementId, true);
    }
}
