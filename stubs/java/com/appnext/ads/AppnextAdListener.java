// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

/**
 * Events of one Appnext ad, delivered on the main thread.
 */
public interface AppnextAdListener {
    void onAdLoaded();

    void onAdError(String error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onVideoCompleted();

    void onRewarded();
}
