package com.telvano.lib.nads.heyzap;

import com.telvano.lib.util.AppLog;
import com.heyzap.sdk.ads.HeyzapAds;

/**
 * Turns reward results into the onRewarded event.
 */
class HeyzapIncentiveListener implements HeyzapAds.OnIncentiveResultListener {
	final HeyzapIncentivized owner;

    HeyzapIncentiveListener(HeyzapIncentivized incentivized) {
    	owner = incentivized;
    }
    
    @Override
    public void onComplete(String tag) {
        // The reward is reported only if the owner's rewardable flag is already set; otherwise a
        // completed view gives no event.
        if (owner.rewardable) {
        	owner.adListener.onRewarded(owner.ad);
        }        
    }

	@Override
	public void onIncomplete(String tag) {
		// An incomplete view only logs, with the page if the ad model is present; no reward is
		// given.
		if (AppLog.isEnabled()) AppLog.track("HeyzapVideo", "onIncomplete", "heyzap", "video", 
				owner.ad != null ? owner.ad.page : null, "Don't give the player their reward");
	}
}
