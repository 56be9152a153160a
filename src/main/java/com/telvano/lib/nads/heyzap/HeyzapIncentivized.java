/*
 * Drives the Heyzap rewarded video through the static IncentivizedAd API. The first loadAd
 * registers the status and incentive listeners once, because they are set on the SDK as a whole
 * and not per ad; every loadAd then fetches again. Availability is read from the SDK on each
 * isReady call and is not kept in a field.
 */
package com.telvano.lib.nads.heyzap;

import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

public class HeyzapIncentivized extends BaseVideoAd {

    private static HeyzapIncentivized instance = null;

    private boolean listenerRegistered = false;

    private HeyzapIncentivized() {
    }

    public static HeyzapIncentivized getInstance() {
        if (instance == null) {
            instance = new HeyzapIncentivized();
        }
        return instance;
    }

    @Override
    public void loadAd() {
    	adListener.onAdStartLoad(ad);

        if (!listenerRegistered) {
            listenerRegistered = true;

            IncentivizedAd.setOnStatusListener(createStatusListener());
            IncentivizedAd.setOnIncentiveResultListener(createIncentiveListener());
        }

        IncentivizedAd.fetch();
    }

    private HeyzapAds.OnStatusListener createStatusListener() {
        return new HeyzapVideoStatusListener(this);
    }

    private HeyzapAds.OnIncentiveResultListener createIncentiveListener() {
        return new HeyzapIncentiveListener(this);
    }
    
    @Override
    public void show(String page) {
    	// The page argument is not used; display shows whatever ad the SDK has fetched.
    	IncentivizedAd.display(ActivityHolder.activity);
    }

    @Override
    public boolean isReady() {
    	boolean loaded = IncentivizedAd.isAvailable();

    	// A true answer also clears loading, whether or not onAvailable has already done so.
    	if (loaded) this.loading = false;

        return loaded;
    }

    @Override
    public String getName() {
        return "heyzap";
    }
}
