package com.telvano.lib.nads.adapter;

import android.content.DialogInterface;

import com.telvano.lib.util.AppLog;

/**
 * Forwards the ad events of one adapter to its adListener and keeps its loaded and loading flags
 * current; a dismissed native-interstitial dialog counts as closed. The AppLovin, Appnext and
 * DU Apps listeners extend it with their SDK's listener interface.
 */
public class AdEventForwarder implements DialogInterface.OnDismissListener {

    final AdSource owner;
    /** Names the network in the logs. */
    private final String network;

    public AdEventForwarder(AdSource owner, String network) {
        this.owner = owner;
        this.network = network;
    }

    public void onAdLoaded() {
        owner.loading = false;
        owner.loaded = true;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    public void onAdError(String error) {
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_" + network + "_" + owner.getName() + "_error: " + error);
        }
        owner.loading = false;
        owner.loaded = false;
        owner.adListener.onAdError(owner.ad, error, null);
    }

    public void onAdShown() {
        // A shown ad is used up; the next show needs a new load.
        owner.loaded = false;
        owner.adListener.onAdShow(owner.ad);
    }

    public void onAdClicked() {
        owner.adListener.onAdClicked(owner.ad);
    }

    public void onAdClosed() {
        owner.adListener.onAdClosed(owner.ad);
    }

    public void onVideoCompleted() {
        owner.adListener.onAdViewEnd(owner.ad);
    }

    public void onRewarded() {
        // Only a video shown as rewardable pays the reward.
        if (owner instanceof BaseVideoAd && ((BaseVideoAd) owner).rewardable) {
            owner.adListener.onRewarded(owner.ad);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onAdClosed();
    }
}
