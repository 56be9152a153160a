// Stand-in for the Facebook Audience Network bidding kit (com.facebook.bidding): bid request, not
// the real SDK. getFBBid answers on the main looper: a non-empty placement id gets a successful
// bid at the static price (a test can set it), with a payload the stand-in NativeAd,
// InterstitialAd and RewardedVideoAd load from; an empty one gets a failed bid (HTTP 400).
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FBAdBidRequest {

    /** Price of every successful bid; tests may change it. */
    public static double price = 1.0;

    private static int bidCount;

    private final String placementId;
    private final FBAdBidFormat format;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        final FBAdBidResponse response;
        if (TextUtils.isEmpty(placementId)) {
            response = new FBAdBidResponse(false, 0, 400, "placement id is empty", placementId, null);
        } else {
            String payload = format + ":" + placementId + ":" + (++bidCount);
            response = new FBAdBidResponse(true, price, 200, null, placementId, payload);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.handleBidResponse(response));
    }

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }
}
