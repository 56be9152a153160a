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
        // When content exists, requesting stays set until onContentReady, which blocks duplicate
        // loads during the download.
        if (placement.isContentAvailable()) {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo has ad but not download finished!");
            }
        } else {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo has no ad!");
            }
            // With no fill, the requesting flag is cleared so a later load can retry.
            tapjoyAd.requesting = false;
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        if (AppLog.isEnabled()) {
            AppLog.log("TapjoyVideo video onRequestFailure!");
        }
        // The no-fill callback is sent before the failure is handed to onLoadFailed.
        tapjoyAd.listener.onAdNoFound(tapjoyAd.adData);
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
        tapjoyAd.requesting = false;
        if (placement.isContentReady()) {

            tapjoyAd.ready = true;
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo ad download finished!!");
            }
            tapjoyAd.listener.onAdLoadSucceeded(tapjoyAd.adData, TapjoyVideoAd.getInstance());
        } else {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo ad not download finished!!");
            }
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        tapjoyAd.ready = false;
        tapjoyAd.listener.onAdShow(tapjoyAd.adData);
    }


    @Override
    public void onContentDismiss(TJPlacement placement) {
        tapjoyAd.ready = false;
        // Every dismiss triggers the reward callback before the close callback, whether or not the
        // video finished.
        tapjoyAd.listener.onRewarded(tapjoyAd.adData);
        tapjoyAd.listener.onAdClosed(tapjoyAd.adData);
    }


    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }
}
