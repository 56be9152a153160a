/*
 * Receives the native bid response and reposts it, wrapped in a NativeBidResultTask, to the UI
 * thread of ActivityHolder.activity, so FbNativeAd's bid state is updated on that thread.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.plugin.ActivityHolder;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

/**
 * 原生广告竞价原始数据返回结果回调接口
 *
 */
class FbNativeBidCallback implements FBAdBidRequest.BidResponseCallback {

    final FbNativeAd owner;
    FbNativeBidCallback(FbNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        ActivityHolder.activity.runOnUiThread(new NativeBidResultTask(this, fbAdBidResponse));
    }

}
