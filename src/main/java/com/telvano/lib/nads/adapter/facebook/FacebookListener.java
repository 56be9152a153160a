/*
 * Bridges the callbacks of Facebook's banner, interstitial, native and rewarded video listeners
 * into one owner AdSource. Load results set owner.loaded and owner.loading and report success or
 * error. Impressions, clicks and closes become adListener calls. The adapters shown create a new
 * instance for each load.
 */
package com.telvano.lib.nads.adapter.facebook;

import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Forwards the ad events of every Facebook format to the owner's adListener and keeps its loaded
 * and loading flags.
 */
class FacebookListener implements AdListener, InterstitialAdListener, RewardedVideoAdListener,
        NativeAdListener {
    final AdSource owner;

    FacebookListener(AdSource owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaDownloaded(Ad fbAd) {
    }

    @Override
    public void onInterstitialDisplayed(Ad fbAd) {
    }

    @Override
    public void onInterstitialDismissed(Ad fbAd) {
        owner.adListener.onAdClosed(owner.ad);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion is always reported; the reward only for a rewardable show.
        owner.adListener.onAdViewEnd(owner.ad);
        // This callback comes from a rewarded video, so the owner is cast to BaseVideoAd to read
        // its rewardable flag.
        if (((BaseVideoAd) owner).rewardable) {
            owner.adListener.onRewarded(owner.ad);
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        owner.adListener.onAdClosed(owner.ad);
    }

    @Override
    public void onAdLoaded(Ad fbAd) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onError(Ad fbAd, AdError adError) {
        owner.loaded = false;
        owner.loading = false;
        // The message joins code and text; for example, code 1001 with text No fill becomes "1001
        // Message: ->No fill".
        owner.adListener.onAdError(owner.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
    }

    @Override
    public void onLoggingImpression(Ad fbAd) {
        // onAdShow follows the SDK's impression, not the show call, which is why FacebookNative
        // never sends it itself.
        owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onAdClicked(Ad fbAd) {
        owner.adListener.onAdClicked(owner.ad);
    }
}
