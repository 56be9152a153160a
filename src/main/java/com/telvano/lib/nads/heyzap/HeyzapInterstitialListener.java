/*
 * Maps Heyzap interstitial status callbacks onto the owner's adListener events. Fetch success and
 * fetch failure also clear the owner's loading flag. A failed show is only logged, and the audio
 * callbacks do nothing.
 */
package com.telvano.lib.nads.heyzap;

import com.telvano.lib.util.AppLog;
import com.heyzap.sdk.ads.HeyzapAds;

class HeyzapInterstitialListener implements HeyzapAds.OnStatusListener {
	final HeyzapInterstitial owner;
	
	HeyzapInterstitialListener(HeyzapInterstitial interstitial) {
    	owner = interstitial;
    } 
    
    @Override
    public void onAvailable(String tag) {
    	owner.loading = false;
    	owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onFailedToFetch(String tag) {
    	owner.loading = false;
    	// The tag goes into the message, so a tag "default" gives "not fill tag=default".
    	owner.adListener.onAdError(owner.ad, "not fill tag=" + tag, null);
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
    	// For the pipeline, hiding the interstitial counts as closing it.
    	owner.adListener.onAdClosed(owner.ad);
    }

    @Override
    public void onFailedToShow(String tag) {
    	if (AppLog.isEnabled()) AppLog.track("HeyzapInterstitial", "onFailedToShow", "heyzap", "interstitial", null, "failed to show!");
    }

	@Override
	public void onAudioFinished() {
	}

	@Override
	public void onAudioStarted() {
	}
}
