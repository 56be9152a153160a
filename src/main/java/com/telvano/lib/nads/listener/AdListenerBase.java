/*
 * Gives every AdListener callback an empty body, so an instance passed as a listener hears nothing
 * and a subclass overrides only the events it handles.
 */
package com.telvano.lib.nads.listener;

import com.telvano.lib.ads.model.AdBase;

/**
 * AdListener that ignores every event; subclasses override the ones they need.
 */
public class AdListenerBase implements AdListener {
    @Override
    public void onAdInit(AdBase ad) {
    }

    @Override
    public void onAdStartLoad(AdBase ad) {
    }

    @Override
    public void onAdLoadSucceeded(AdBase ad) {
    }

    @Override
    public void onAdNoFound(AdBase ad) {
    }

    /**
     * Load failures are dropped here as well, so a subclass that must react to an error, or to no
     * fill in onAdNoFound, overrides these itself.
     */
    @Override
    public void onAdError(AdBase ad, String error, Exception e) {
    }

    @Override
    public void onAdShow(AdBase ad) {
    }

    @Override
    public void onAdClosed(AdBase ad) {
    }

    @Override
    public void onAdView(AdBase ad) {
    }

    @Override
    public void onAdClicked(AdBase ad) {
    }

    @Override
    public void onAdViewEnd(AdBase ad) {
    }

    @Override
    public void onRewarded(AdBase ad) {
    }
}
