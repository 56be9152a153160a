// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

/**
 * Full-screen interstitial of one zone.
 */
public class AppLovinInterstitialAd extends AppLovinAd {
    public AppLovinInterstitialAd(String zoneId) {
        super(zoneId, false);
    }
}
