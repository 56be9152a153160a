// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

/**
 * Full-screen interstitial of one placement.
 */
public class Interstitial extends AppnextAd {
    public Interstitial(String placementId) {
        super(placementId, false);
    }
}
