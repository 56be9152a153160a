/*
 * Relays Vungle video playback to the owning VungleVideo's adListener and decides whether a reward
 * is given. Every event clears loaded. onAdEnd fires reward, then click, then close, so a listener
 * handling the close already knows whether a reward was granted.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.ads.model.AdBase;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class VideoPlayListener implements PlayAdCallback {

    final VungleVideo owner;

    VideoPlayListener(VungleVideo owner) {
        this.owner = owner;
    }

    @Override
    public void onAdStart(String placementReferenceID) {
        owner.loaded = false;
        AdBase adBase = VungleHelper.findAd("video",placementReferenceID);

        owner.adListener.onAdShow(adBase);

    }

    @Override
    public void onAdEnd(String placementReferenceID, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        owner.loaded = false;
        AdBase adBase = VungleHelper.findAd("video",placementReferenceID);
        // A reward needs both a completed view and an owner marked rewardable. For example, a
        // skipped view (wasSuccessfulView false) on a rewardable video gives onAdClosed without
        // onRewarded.
        if (wasSuccessfulView && owner.rewardable) {
            owner.adListener.onRewarded(adBase);
        }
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
        AdBase adBase = VungleHelper.findAd("video",placementReferenceID);

        owner.adListener.onAdError(adBase, throwable.getLocalizedMessage(), null);
    }
}
