package com.telvano.lib.nads.fbidding;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.RewardedVideoAd;

/**
 * Loads the rewarded ad from the bid that onBidWon chose.
 */
class RewardedVideoLoadTask implements Runnable {
   final VideoAdSource owner;

   RewardedVideoLoadTask(VideoAdSource owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Checked because onBidWon posts this task. The bid can be cleared before the task runs.
      if(owner.bidResponse == null){
         AppLog.track("FbiddingVideo","检测请求回来的回执是null...", "fbAdBidResponse","video",
                 null,
                 "fbAdBidResponse is null -> 逻辑停止...返回！");
         return;
      }
      owner.rewardedAd = new RewardedVideoAd(PluginContext.context, owner.bidResponse.getPlacementId());
      // A new listener is attached to each new RewardedVideoAd.
      owner.rewardedAd.setAdListener(owner.createListener());
      owner.adListener.onAdStartLoad(owner.ad);
      owner.rewardedAd.loadAdFromBid(owner.bidResponse.getPayload());
      // The bid is already removed in onBidWon, so a second remove simply finds nothing.
      owner.bidResponses.remove(owner.bidResponse);
      // Cleared so hasValidBid returns false and onBidWon or onBidLost ignore the consumed bid.
      owner.bidResponse = null;
   }
}
