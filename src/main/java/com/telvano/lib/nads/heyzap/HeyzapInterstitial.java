/*
 * Wraps Heyzap's static InterstitialAd for the shared ad pipeline. loadAd requests a fetch and, on
 * its first call only, installs one HeyzapInterstitialListener that reports fetch, show, click and
 * close events for this singleton. isReady asks the SDK each time.
 */
package com.telvano.lib.nads.heyzap;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.ActivityHolder;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

public class HeyzapInterstitial extends AdInterstitialBase {

    private static HeyzapInterstitial instance = null;

    /**
     * Starts true; the first loadAd flips it, so later loads reuse the listener already set on the
     * SDK.
     */
    private boolean listenerNotSet = true;
    
    private HeyzapInterstitial() {
    }

    public static HeyzapInterstitial getInstance() {
        if (instance == null) {
            instance = new HeyzapInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
    	adListener.onAdStartLoad(ad);
    	InterstitialAd.fetch();

        if (listenerNotSet) {
            listenerNotSet = false;
            InterstitialAd.setOnStatusListener(createStatusListener());
        }
    }

    private  HeyzapAds.OnStatusListener createStatusListener() {
        return new HeyzapInterstitialListener(this);
    }

    @Override
    public void show(String page) {    		
    	InterstitialAd.display(ActivityHolder.activity);
    }

    @Override
    public boolean isReady() {
    	boolean loaded = InterstitialAd.isAvailable();
    	
    	// An available ad also ends the loading state, as onAvailable does in the listener.
    	if (loaded) this.loading = false;

    	return loaded;
    }

    @Override
    public String getName() {
        return "heyzap";
    }
}
