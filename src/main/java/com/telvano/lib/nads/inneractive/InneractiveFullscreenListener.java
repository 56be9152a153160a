/*
 * Forwards fullscreen ad events from the Inneractive SDK to the owning adapter's adListener,
 * always passing the adapter's own ad object rather than anything taken from the SDK's ad spot.
 * Impressions and clicks are relayed directly. Browser-close and external-app events are only
 * logged, and only when logging is enabled. Dismissal resets the adapter's loaded flag, destroys
 * its ad spot and then reports the reward and the close.
 */
package com.telvano.lib.nads.inneractive;

import com.telvano.lib.util.AppLog;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;

class InneractiveFullscreenListener implements InneractiveFullscreenAdEventsListener {

    final InneractiveAd owner;

    InneractiveFullscreenListener(InneractiveAd adAdapter) {
        this.owner = adAdapter;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
        owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
        if (AppLog.isEnabled()) {
            AppLog.track("InnerActiveVideo", "createEventListener", "inneractive", "banner", owner.ad.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
        }
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
        if (AppLog.isEnabled()) {
            AppLog.track("InnerActiveVideo", "createEventListener", "inneractive", "banner", owner.ad.page, "inneractive EventsListener onAdWillOpenExternalApp");
        }
    }

    /**
     * loaded is cleared first, so it is already false when listeners receive onAdClosed. An
     * exception from destroy is reported as an error but does not stop the reward and close
     * callbacks that follow.
     */
    @Override
    public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
        owner.loaded = false;
        try {
            if (owner.adSpot != null) {
                owner.adSpot.destroy();
            }
        } catch (Exception e) {
            owner.adListener.onAdError(owner.ad, "destroy", e);
        }
        // The reward is sent before the close, so listeners see onRewarded ahead of onAdClosed.
        if (owner.rewardable) {
            owner.adListener.onRewarded(owner.ad);
        }
        owner.adListener.onAdClosed(owner.ad);
    }
}
