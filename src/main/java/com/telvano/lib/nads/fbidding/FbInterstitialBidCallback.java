/*
 * Receives the interstitial bid response and reposts it, wrapped in an FbInterstitialBidHandler,
 * to the UI thread of ActivityHolder.activity, so all of the handler's changes to the owner's bid
 * state run on that thread.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.plugin.ActivityHolder;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

/**
 * 插屏广告竞价原始数据返回结果回调接口
 *
 */
class FbInterstitialBidCallback implements FBAdBidRequest.BidResponseCallback {

    final FbiddingInterstitial  owner;
    FbInterstitialBidCallback(FbiddingInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        ActivityHolder.activity.runOnUiThread(new FbInterstitialBidHandler(this, fbAdBidResponse));
    }

}
