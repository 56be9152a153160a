package com.telvano.lib.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Forwards rewarded video SDK events to adListener, tagged with owner.currentAd.
 */
class RewardedVideoAdListenerAdapter implements RewardedVideoAdListener {
   final VideoAdSource owner;

   RewardedVideoAdListenerAdapter(VideoAdSource owner) {
      this.owner = owner;
   }

   @Override
   public void onRewardedVideoCompleted() {
      // Completion is always reported. The reward is granted only when rewardEnabled is set, and
      // after completion.
      owner.adListener.onRewardedVideoCompleted(owner.currentAd);
      if (owner.rewardEnabled){
         owner.adListener.onRewardGranted(owner.currentAd);
      }
   }

   @Override
   public void onLoggingImpression(Ad ad) {
      //广告曝光上报
      owner.adListener.onAdImpression(owner.currentAd);
   }

   @Override
   public void onRewardedVideoClosed() {
      owner.adListener.onRewardedVideoClosed(owner.currentAd);
   }

   @Override
   public void onError(Ad ad, AdError e) {
      // Clearing both flags lets prepareAd start a new load after a failure.
      owner.adLoaded = false;
      owner.isLoading = false;
      owner.adListener.onAdError(owner.currentAd,e.getErrorCode()+ " Message: ->" + e.getErrorMessage(), null);
   }

   @Override
   public void onAdLoaded(Ad ad) {
      // isLoading is cleared here only, not after the bid result. This keeps prepareAd from
      // requesting another bid while an ad is loading.
      owner.adLoaded = true;
      owner.isLoading = false;
      owner.adListener.onAdLoaded(owner.currentAd);
   }

   @Override
   public void onAdClicked(Ad ad) {
      owner.adListener.onAdClicked(owner.currentAd);
   }

}
