// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

/**
 * Rewarded video of one zone.
 */
public class AppLovinIncentivizedInterstitial extends AppLovinAd {
    public AppLovinIncentivizedInterstitial(String zoneId) {
        super(zoneId, true);
    }
}
