package com.telvano.lib.nads.listener;

import com.telvano.lib.ads.model.AdBase;

/**
 * Events an adapter reports about its ad, in load order: init, start load, loaded / no fill /
 * error, then show, view, click, view end, reward and close.
 */
public interface AdListener {
    void onAdInit(AdBase ad);

    void onAdStartLoad(AdBase ad);

    void onAdLoadSucceeded(AdBase ad);

    void onAdNoFound(AdBase ad);

    void onAdError(AdBase ad, String error, Exception e);

    void onAdShow(AdBase ad);

    void onAdClosed(AdBase ad);

    void onAdView(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdViewEnd(AdBase ad);

    void onRewarded(AdBase ad);
}
