/*
 * Relays Vungle playback events for interstitials to the owning VungleInterstitial's adListener.
 * Every event clears loaded, because a started, ended or failed play leaves no loaded ad to show
 * again. Each callback resolves the AdBase through findAd under the "interstitial" type. In
 * onAdEnd a click is reported before the close, so listeners always see them in that order.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.ads.model.AdBase;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class InterstitialPlayListener implements PlayAdCallback {

    final VungleInterstitial owner;

    InterstitialPlayListener(VungleInterstitial agent) {
        this.owner = agent;
    }

    @Override
    public void onAdStart(String placementReferenceID) {
        // Cleared as soon as play starts, so the owner no longer counts an ad as loaded while it
        // is on screen.
        owner.loaded = false;
        AdBase adBase = VungleHelper.findAd("interstitial",placementReferenceID);
        owner.adListener.onAdShow(adBase);
    }

    @Override
    public void onAdEnd(String placementReferenceID, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        owner.loaded = false;
        AdBase adBase = VungleHelper.findAd("interstitial",placementReferenceID);
        // wasSuccessfulView plays no part here; interstitials give no reward, unlike
        // VideoPlayListener.
        if (wasCallToActionClicked) {
            owner.adListener.onAdClicked(adBase);
        }
        owner.adListener.onAdClosed(adBase);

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
        owner.loaded = false;
        AdBase adBase = VungleHelper.findAd("interstitial",placementReferenceID);
        owner.adListener.onAdError(adBase, throwable.getLocalizedMessage(), null);
    }
}
