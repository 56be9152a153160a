package com.telvano.lib.nads.adapter.applovin;

import android.content.DialogInterface;

import com.applovin.sdk.AppLovinAdListener;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.util.AppLog;

/**
 * Forwards the AppLovin events of one adapter to its adListener and keeps its loaded and loading
 * flags current; a dismissed native-interstitial dialog counts as closed.
 */
class AppLovinListener implements AppLovinAdListener, DialogInterface.OnDismissListener {

    final AdSource owner;

    AppLovinListener(AdSource owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        owner.loading = false;
        owner.loaded = true;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdError(String error) {
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_AppLovin_" + owner.getName() + "_error: " + error);
        }
        owner.loading = false;
        owner.loaded = false;
        owner.adListener.onAdError(owner.ad, error, null);
    }

    @Override
    public void onAdShown() {
        // A shown ad is used up; the next show needs a new load.
        owner.loaded = false;
        owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onAdClicked() {
        owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onAdClosed() {
        owner.adListener.onAdClosed(owner.ad);
    }

    @Override
    public void onVideoCompleted() {
        owner.adListener.onAdViewEnd(owner.ad);
    }

    @Override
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
