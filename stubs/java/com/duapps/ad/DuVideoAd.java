// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

/**
 * Rewarded video of one placement.
 */
public class DuVideoAd extends DuAd {
    public DuVideoAd(String placementId) {
        super(placementId, true);
    }
}
