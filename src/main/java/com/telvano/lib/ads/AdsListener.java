/*
 * Callbacks that report each ad unit's life to the host app, from setup and loading through
 * showing, viewing, clicks, closing and rewards; each call carries the AdBase concerned.
 */
package com.telvano.lib.ads;

import com.telvano.lib.ads.model.AdBase;

/** What the host hears of its ads, set with AdManager.setListener. */
public interface AdsListener {
    void onAdInit(AdBase ad, String adId);

    void onAdStartLoad(AdBase ad);

    void onAdLoadSucceeded(AdBase ad);

    void onAdNoFound(AdBase ad);

    void onAdError(AdBase ad, String msg, Exception e);

    void onAdShow(AdBase ad);

    void onAdClosed(AdBase ad);

    void onAdView(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdViewEnd(AdBase ad);

    void onRewarded(AdBase ad);
}
