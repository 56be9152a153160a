/*
 * Receives Vungle load results for interstitials and writes them back to the owning
 * VungleInterstitial. Success and failure both clear loading and set loaded to match the outcome.
 * Each result is then reported to the owner's adListener with the AdBase that VungleHelper.findAd
 * returns for the placement under the "interstitial" type.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.ads.model.AdBase;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class InterstitialLoadListener implements LoadAdCallback {

    final VungleInterstitial owner;

      InterstitialLoadListener(VungleInterstitial agent) {
        this.owner = agent;
    }

    @Override
    public void onAdLoad(String placementReferenceID) {
        owner.loading = false;
        owner.loaded = true;
        // findAd returns null when adCache has no entry for the placement, so onAdLoadSucceeded
        // can receive null.
        AdBase adBase = VungleHelper.findAd("interstitial",placementReferenceID);
        owner.adListener.onAdLoadSucceeded(adBase);
    }

    @Override
    public void onError(String placementReferenceID, Throwable throwable) {
        if (throwable != null && throwable instanceof VungleException) {
            VungleException ex = (VungleException) throwable;
            // re-initialize the SDK on error code 9
            if (ex.getExceptionCode() == 9)
            {
                VungleHelper.init();
            }
        }
        owner.loading = false;
        owner.loaded = false;
        AdBase adBase = VungleHelper.findAd("interstitial",placementReferenceID);
        owner.adListener.onAdError(adBase, throwable.getLocalizedMessage(), null);
    }
}
