/*
 * Maps RewardedVideoAdListener callbacks for the shared rewarded ad onto AdMobRewarded. The start
 * of the video is reported as the show, leaving the application as a click, and the reward only
 * when rewardable is set. Closing clears loaded, destroys the SDK object and reports the close,
 * while a load success or failure sets or clears loaded and clears loading.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

class RewardedListener implements RewardedVideoAdListener {

    final AdMobRewarded rewardedOwner;

    RewardedListener(AdMobRewarded owner) {
        rewardedOwner = owner;
    }

    @Override
    public void onRewardedVideoStarted() {
        // The impression is counted when playback starts, not when the ad opens.
        rewardedOwner.adListener.onAdShow(rewardedOwner.ad);
    }

    /**
     * Opening is not reported.
     */
    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        rewardedOwner.adListener.onAdClicked(rewardedOwner.ad);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // loaded becomes true and loading false before success is reported, so isReady already
        // holds when the listener hears of it.
        rewardedOwner.loaded = true;
        rewardedOwner.loading = false;

        rewardedOwner.adListener.onAdLoadSucceeded(rewardedOwner.ad);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is passed on only while the owner's rewardable flag is set.
        if (rewardedOwner.rewardable) {
            rewardedOwner.adListener.onRewarded(rewardedOwner.ad);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing clears loaded but leaves loading as it is.
        rewardedOwner.loaded = false;
        try {
            // Destroy errors are logged and swallowed, so the close is still reported below.
            if (rewardedOwner.rewardedAd != null) {
                rewardedOwner.rewardedAd.destroy(PluginContext.context);
            }
        } catch (Exception e) {
            AppLog.error(e);
        }

        rewardedOwner.adListener.onAdClosed(rewardedOwner.ad);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        rewardedOwner.loaded = false;
        // The error code is passed on as a string, for example 0 becomes "0".
        rewardedOwner.loading = false;

        rewardedOwner.adListener.onAdError(rewardedOwner.ad, String.valueOf(i), null);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion is only logged, and only when logging is enabled. Rewards are delivered
        // through onRewarded.
        if (AppLog.isEnabled()) {
            AppLog.debug("AdmobVideo onRewardedVideoCompleted ---------");
        }
    }
}
