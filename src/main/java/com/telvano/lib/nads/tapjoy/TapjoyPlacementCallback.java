package com.telvano.lib.nads.tapjoy;

import com.telvano.lib.util.AppLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementCallback implements TJPlacementListener {
    final TapjoyVideoAd owner;

    TapjoyPlacementCallback(TapjoyVideoAd videoAd) {
        owner = videoAd;
    }

    @Override
    public void onRequestSuccess(TJPlacement myPlacement) {
    	boolean contentAvailable = myPlacement.isContentAvailable();
        // Available content is not yet ready; loading stays true until onContentReady.
        if (contentAvailable) {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo has ad but not download finished!");
            }
        } else {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo has no ad!");
            }
            // No fill ends this load without any error callback.
            owner.loading = false;
        }
    }
    @Override
    public void onRequestFailure(TJPlacement placement, TJError tjError) {
        if (AppLog.isEnabled()) {
            AppLog.debug("TapjoyVideo video onRequestFailure!");
        }
        if (tjError != null) {
            
        	owner.listener.onAdError(
                    this.owner.adBase,
                    new StringBuilder().append("error code =").append(tjError.code)
                            .append(",msg=").append(tjError.message).toString(), null);
        } else {
            owner.listener.onAdError(this.owner.adBase, "error", null);
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        // isAdReady turns false as soon as content is shown.
        owner.ready = false;
        owner.listener.onAdShow(this.owner.adBase);
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // Loading ends here either way. Only content that is ready is reported as loaded.
        owner.loading = false;
        boolean contentReady = placement.isContentReady();
        if (contentReady) {
            owner.ready = true;
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo ad download finished!!");
            }
            owner.listener.onAdLoadSucceeded(this.owner.adBase);
        } else if (AppLog.isEnabled()) {
            AppLog.debug("TapjoyVideo ad not download finished!!");
        }
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement,
            TJActionRequest request, String productId) {
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        owner.ready = false;
        // The reward is reported before the close, and only when the owner's rewarded flag is set.
        if (owner.rewarded) {
            owner.listener.onRewarded(this.owner.adBase);
        }
        owner.listener.onAdClosed(this.owner.adBase);
    }

    @Override
    public void onRewardRequest(TJPlacement placement,
            TJActionRequest request, String itemId, int quantity) {
    }

}
