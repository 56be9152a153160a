/*
 * Turns native ad SDK callbacks for FbNativeAd into its loading and loaded flags and adListener
 * calls. A load outcome updates both flags before notifying, while clicks and impressions only
 * notify.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.util.AppLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Forwards SDK events to adListener, always tagged with owner.ad.
 */
class NativeAdListenerAdapter implements NativeAdListener {
   final FbNativeAd owner;

   NativeAdListenerAdapter(FbNativeAd owner) {
      this.owner = owner;
   }

   @Override
   public void onMediaDownloaded(Ad ad) {
      // Only a debug log when logging is enabled, with no state change.
      if(AppLog.isEnabled()){
         AppLog.debug("FacebookNativeBidding ad finished downloading all assets.");
      }
   }

   @Override
   public void onError(Ad ad, AdError error) {
      // Both flags are cleared before the listener runs, so a listener that reacts to the error
      // already sees the source idle.
      owner.loaded = false;
      owner.loading = false;
      owner.adListener.onAdError(owner.ad,error.getErrorCode()+ " Message: ->" + error.getErrorMessage(), null);

   }

   @Override
   public void onAdLoaded(Ad ad) {
      owner.loading = false;
      owner.loaded = true;
      owner.adListener.onAdLoadSucceeded(owner.ad);
   }

   @Override
   public void onAdClicked(Ad ad) {
      owner.adListener.onAdClicked(owner.ad);

   }

   @Override
   public void onLoggingImpression(Ad ad) {
      owner.adListener.onAdShow(owner.ad);

   }
}
