/*
 * Handles playback events for a native ad that VungleNative.show has rendered into its container.
 * Start and end are only logged. On end the rendered view is removed and nativeAd is dropped, so
 * the next show fetches a new native ad from Vungle. Errors reach adListener with the AdBase found
 * under the "native" type, and no load flags are touched here.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class NativePlayListener implements PlayAdCallback {

    final VungleNative owner;

    NativePlayListener(VungleNative agent) {
        this.owner = agent;
    }
    @Override
    public void onAdStart(String placementReferenceID) {
        AppLog.debug("NGAds_Vungle onAdStart placementId"+placementReferenceID);

    }

    @Override
    public void onAdEnd(String placementReferenceID, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        AppLog.debug("NGAds_Vungle onAdEnd placementId"+placementReferenceID+"; completed: "+wasSuccessfulView+"; isCTAClicked: "+wasCallToActionClicked);
        // Both fields must be set, because show stores adView only after getNativeAd returns
        // non-null; if either is null the container is left as it is.
        if (owner.nativeAd != null && owner.adView != null) {
            owner.container.removeView(owner.adView);
            owner.nativeAd =null;
        }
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


        AdBase adBase = VungleHelper.findAd("native", placementReferenceID);
        owner.adListener.onAdError(adBase, throwable.getLocalizedMessage(), null);

    }
}
