// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

/**
 * Events of one DU Apps ad, delivered on the main thread.
 */
public interface DuAdListener {
    void onAdLoaded();

    void onAdError(String error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onVideoCompleted();

    void onRewarded();
}
