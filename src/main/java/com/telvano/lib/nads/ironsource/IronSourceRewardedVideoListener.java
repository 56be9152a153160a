/*
 * Relays ironSource demand-only rewarded-video callbacks to the video adapter's adListener,
 * looking up each ad config in the shared cache by "video" type and instance id. Availability
 * changes stand in for load results. Only availability changes and show failures touch the owner's
 * loading flag, and nothing here sets loaded.
 */
package com.telvano.lib.nads.ironsource;

import com.telvano.lib.ads.model.AdBase;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

class IronSourceRewardedVideoListener implements ISDemandOnlyRewardedVideoListener {

    final IronSourceRewardedVideo owner;

    IronSourceRewardedVideoListener(IronSourceRewardedVideo owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        AdBase adData = IronSourceUtils.getAdData("video", instanceId);
        owner.adListener.onAdShow(adData);
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        AdBase adData = IronSourceUtils.getAdData("video", instanceId);
        owner.adListener.onAdClosed(adData);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
        // loading is cleared either way; available true maps to onAdLoadSucceeded and false to
        // onAdNoFound.
        owner.loading = false;
        AdBase adData = IronSourceUtils.getAdData("video", instanceId);
        if (available) {
            owner.adListener.onAdLoadSucceeded(adData);
        } else {
            owner.adListener.onAdNoFound(adData);
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
        // Rewards are dropped while the owner's rewardable flag is false; the placement argument
        // is not used.
        if (owner.rewardable) {
            AdBase adData = IronSourceUtils.getAdData("video", instanceId);
            owner.adListener.onRewarded(adData);
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        owner.loading = false;
        AdBase adData = IronSourceUtils.getAdData("video", instanceId);
        // A null SDK error falls back to a fixed message.
        if (ironSourceError != null) {
            owner.adListener.onAdError(adData, ironSourceError.getErrorMessage(), null);
        } else {
            owner.adListener.onAdError(adData, "load ad error!", null);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
        AdBase adData = IronSourceUtils.getAdData("video", instanceId);
        owner.adListener.onAdClicked(adData);
    }
}
