package com.telvano.lib.nads.fbidding;

import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.NativeAd;

/**
 * Builds and loads the native ad from the current bid. It must run after bidResponse is set.
 */
class NativeAdLoadTask implements Runnable {
   final FbNativeAd owner;

   NativeAdLoadTask(FbNativeAd owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.nativeAd = new NativeAd(PluginContext.context, owner.bidResponse.getPlacementId());
      // The AdChoices view of the previous ad does not belong to this one.
      owner.adChoicesView = null;
      owner.nativeAd.setAdListener(owner.createAdListener());
      owner.adListener.onAdStartLoad(owner.ad);
      owner.nativeAd.loadAdFromBid(owner.bidResponse.getPayload());
      // Cleared once the load starts, so the same bid is not loaded twice.
      owner.bidResponse=null;
   }
}
