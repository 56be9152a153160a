package com.telvano.lib.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Forwards rewarded video SDK events to adListener, tagged with owner.ad.
 */
class RewardedVideoAdListenerAdapter implements RewardedVideoAdListener {
   final VideoAdSource owner;

   RewardedVideoAdListenerAdapter(VideoAdSource owner) {
      this.owner = owner;
   }

   @Override
   public void onRewardedVideoCompleted() {
      // Completion is always reported. The reward is granted only when rewardable is set, and
      // after completion.
      owner.adListener.onAdViewEnd(owner.ad);
      if (owner.rewardable){
         owner.adListener.onRewarded(owner.ad);
      }
   }

   @Override
   public void onLoggingImpression(Ad ad) {
      //广告曝光上报
      owner.adListener.onAdShow(owner.ad);
   }

   @Override
   public void onRewardedVideoClosed() {
      owner.adListener.onAdClosed(owner.ad);
   }

   @Override
   public void onError(Ad ad, AdError e) {
      // Clearing both flags lets setAd start a new load after a failure.
      owner.loaded = false;
      owner.loading = false;
      owner.adListener.onAdError(owner.ad,e.getErrorCode()+ " Message: ->" + e.getErrorMessage(), null);
   }

   @Override
   public void onAdLoaded(Ad ad) {
      // loading is cleared here only, not after the bid result. This keeps setAd from
      // requesting another bid while an ad is loading.
      owner.loaded = true;
      owner.loading = false;
      owner.adListener.onAdLoadSucceeded(owner.ad);
   }

   @Override
   public void onAdClicked(Ad ad) {
      owner.adListener.onAdClicked(owner.ad);
   }

}
