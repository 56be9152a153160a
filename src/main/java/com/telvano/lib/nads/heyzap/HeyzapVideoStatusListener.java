/*
 * Maps Heyzap rewarded video status callbacks onto the owner's adListener. Availability and fetch
 * failure end loading and report success or a not-fill error that carries the tag. Show, click and
 * hide become show, click and close events, while rewards come through HeyzapIncentiveListener.
 * Failed shows are only logged, and the audio callbacks are ignored.
 */
package com.telvano.lib.nads.heyzap;

import com.telvano.lib.util.AppLog;
import com.heyzap.sdk.ads.HeyzapAds;

class HeyzapVideoStatusListener implements HeyzapAds.OnStatusListener {
	final HeyzapIncentivized owner;

    HeyzapVideoStatusListener(HeyzapIncentivized incentivized) {
    	owner = incentivized;
    }

    @Override
    public void onShow(String tag) {
    	owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onClick(String tag) {
    	owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onHide(String tag) {
    	owner.adListener.onAdClosed(owner.ad);
    }

    @Override
    public void onFailedToShow(String tag) {
    	if (AppLog.isEnabled()) AppLog.track("HeyzapVideo", "onFailedToShow", "heyzap", "video", null, "failed to show!");
    }

    @Override
    public void onAvailable(String tag) {
    	owner.loading = false;
    	owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onFailedToFetch(String tag) {
    	owner.loading = false;
    	owner.adListener.onAdError(owner.ad, "not fill tag=" + tag, null);
     }
    
	@Override
	public void onAudioFinished() {
	}

	@Override
	public void onAudioStarted() {
	}
}
