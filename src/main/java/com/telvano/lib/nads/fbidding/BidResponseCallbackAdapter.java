/*
 * Receives bid results for VideoAdSource and hands each one to VideoBidResultTask.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.plugin.ActivityHolder;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class BidResponseCallbackAdapter implements FBAdBidRequest.BidResponseCallback {
   final VideoAdSource owner;

   BidResponseCallbackAdapter(VideoAdSource owner) {
      this.owner = owner;
   }

   @Override
   public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
      // runOnUiThread runs the task at once when already on the UI thread, and otherwise queues it
      // there.
      ActivityHolder.activity.runOnUiThread(new VideoBidResultTask(this, fbAdBidResponse));
   }
}
