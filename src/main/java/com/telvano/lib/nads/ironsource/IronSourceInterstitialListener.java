/*
 * Translates ironSource demand-only interstitial callbacks into adListener events for the
 * interstitial adapter. Each callback looks up the ad config in the shared cache by "interstitial"
 * type and instance id, instead of using the adapter's current ad, so the reported object is null
 * when no entry matches. Load results, closes and show failures update the owner's loaded and
 * loading flags.
 */
package com.telvano.lib.nads.ironsource;

import com.telvano.lib.ads.model.AdBase;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

class IronSourceInterstitialListener implements ISDemandOnlyInterstitialListener {

    final IronSourceInterstitial owner;

    IronSourceInterstitialListener(IronSourceInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        // Both flags are set before notifying, so listeners reacting to onAdLoadSucceeded already
        // see the owner as loaded and no longer loading.
        owner.loaded = true;
        owner.loading = false;
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        owner.adListener.onAdLoadSucceeded(adData);
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        owner.loaded = false;
        owner.loading = false;
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        // A null SDK error falls back to a fixed message.
        if (ironSourceError != null) {
            owner.adListener.onAdError(adData, ironSourceError.getErrorMessage(), null);
        } else {
            owner.adListener.onAdError(adData, "ironSource load error!", null);
        }
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        owner.adListener.onAdView(adData);
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        // Closing clears loaded but leaves loading as it was.
        owner.loaded = false;
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        owner.adListener.onAdClosed(adData);
    }

    @Override
    public void onInterstitialAdShowSucceeded(String instanceId) {
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        owner.adListener.onAdShow(adData);
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        // A show failure clears both flags, the same as a load failure.
        owner.loading = false;
        owner.loaded = false;
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        if (ironSourceError != null) {
            owner.adListener.onAdError(adData, ironSourceError.getErrorMessage(), null);
        } else {
            owner.adListener.onAdError(adData, "ironSource interstitial show error!", null);
        }
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        AdBase adData = IronSourceUtils.getAdData("interstitial", instanceId);
        owner.adListener.onAdClicked(adData);
    }
}
