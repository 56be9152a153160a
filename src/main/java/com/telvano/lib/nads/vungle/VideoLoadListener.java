/*
 * Maps Vungle load results for video ads onto the owning VungleVideo. Success sets loaded and
 * clears loading, while failure clears both. Either way adListener is called with the AdBase
 * cached under the "video" type.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.ads.model.AdBase;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class VideoLoadListener implements LoadAdCallback {

    final VungleVideo owner;

    VideoLoadListener(VungleVideo agent) {
        this.owner = agent;
    }

    @Override
    public void onAdLoad(String placementReferenceID) {
        owner.loading = false;
        owner.loaded = true;
        AdBase adBase = VungleHelper.findAd("video",placementReferenceID);

        owner.adListener.onAdLoadSucceeded(adBase);
    }

    @Override
    public void onError(String placementReferenceID, Throwable throwable) {
        // The flags are reset before the possible SDK re-init here, which is earlier than in the
        // interstitial listener; the owner ends in the same state either way.
        owner.loading = false;
        owner.loaded = false;
        if (throwable != null && throwable instanceof VungleException) {
            VungleException ex = (VungleException) throwable;
            // re-initialize the SDK on error code 9
            if (ex.getExceptionCode() == 9)


            {
                VungleHelper.init();
            }
        }
        AdBase adBase = VungleHelper.findAd("video",placementReferenceID);

        owner.adListener.onAdError(adBase, throwable.getLocalizedMessage(), null);
    }
}
