// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

/**
 * Events of one AppLovin ad, delivered on the main thread.
 */
public interface AppLovinAdListener {
    void onAdLoaded();

    void onAdError(String error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onVideoCompleted();

    void onRewarded();
}
