// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

/**
 * Full-screen interstitial of one placement.
 */
public class DuInterstitialAd extends DuAd {
    public DuInterstitialAd(String placementId) {
        super(placementId, false);
    }
}
