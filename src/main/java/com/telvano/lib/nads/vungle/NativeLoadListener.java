/*
 * Passes Vungle load results for native ads to the owning VungleNative. Both outcomes clear
 * loading and are reported to adListener with the AdBase found under the "native" type. Unlike the
 * interstitial and video load listeners it sets no loaded flag, and VungleNative.isReady asks
 * Vungle.canPlayAd instead.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.ads.model.AdBase;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class NativeLoadListener implements LoadAdCallback {

    final VungleNative owner;

    NativeLoadListener(VungleNative owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoad(String placementReferenceID) {
        owner.loading = false;
        AdBase adBase = VungleHelper.findAd("native",placementReferenceID);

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
        AdBase adBase = VungleHelper.findAd("native",placementReferenceID);

        owner.adListener.onAdError(adBase, throwable.getLocalizedMessage(), null);
    }
}
