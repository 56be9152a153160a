package com.telvano.lib.ads.tapjoy;

import com.telvano.lib.util.AppLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * Turns placement callbacks into adapter state. A request succeeds before the content is ready, so
 * readiness is set only in onContentReady.
 */
class TapjoyPlacementListener implements TJPlacementListener {
    final TapjoyVideoAd tapjoyAd;

    TapjoyPlacementListener(TapjoyVideoAd tapjoyAd) {
        this.tapjoyAd = tapjoyAd;
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // When content exists, loading stays set until onContentReady, which blocks duplicate
        // loads during the download.
        if (placement.isContentAvailable()) {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo has ad but not download finished!");
            }
        } else {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo has no ad!");
            }
            // With no fill, the loading flag is cleared so a later load can retry, and no fill is
            // reported so the slot can go to another network.
            tapjoyAd.loading = false;
            tapjoyAd.adListener.onAdNoFound(tapjoyAd.ad);
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        if (AppLog.isEnabled()) {
            AppLog.log("TapjoyVideo video onRequestFailure!");
        }
        // The no-fill callback is sent before the failure is handed to onLoadFailed.
        tapjoyAd.adListener.onAdNoFound(tapjoyAd.ad);
        if (error != null) {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo Code = " + error.code);
                AppLog.log("TapjoyVideo msg = " + error.message);
            }
        }
        tapjoyAd.onLoadFailed();
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // Cleared even when the content turns out not to be ready.
        tapjoyAd.loading = false;
        if (placement.isContentReady()) {

            tapjoyAd.loaded = true;
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo ad download finished!!");
            }
            tapjoyAd.adListener.onAdLoadSucceeded(tapjoyAd.ad);
        } else {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo ad not download finished!!");
            }
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        tapjoyAd.loaded = false;
        tapjoyAd.adListener.onAdShow(tapjoyAd.ad);
    }


    @Override
    public void onContentDismiss(TJPlacement placement) {
        tapjoyAd.loaded = false;
        // A video watched to its end was rewarded on completion (TapjoyVideoListener), before
        // this close; one dismissed earlier gets no reward.
        tapjoyAd.adListener.onAdClosed(tapjoyAd.ad);
    }


    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }
}
