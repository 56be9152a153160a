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
    public void onRequestSuccess(TJPlacement placement) {
    	boolean contentAvailable = placement.isContentAvailable();
        // Available content is not yet ready; loading stays true until onContentReady.
        if (contentAvailable) {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo has ad but not download finished!");
            }
        } else {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo has no ad!");
            }
            // No fill ends this load: loading is cleared and no fill reported, so the slot can go
            // to another network.
            owner.loading = false;
            owner.adListener.onAdNoFound(owner.ad);
        }
    }
    @Override
    public void onRequestFailure(TJPlacement placement, TJError tjError) {
        if (AppLog.isEnabled()) {
            AppLog.debug("TapjoyVideo video onRequestFailure!");
        }
        // A failed request ends the load, so a later load can start again.
        owner.loading = false;
        if (tjError != null) {
            
        	owner.adListener.onAdError(
                    this.owner.ad,
                    new StringBuilder().append("error code =").append(tjError.code)
                            .append(",msg=").append(tjError.message).toString(), null);
        } else {
            owner.adListener.onAdError(this.owner.ad, "error", null);
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        // isReady turns false as soon as content is shown.
        owner.loaded = false;
        owner.adListener.onAdShow(this.owner.ad);
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // Loading ends here either way. Only content that is ready is reported as loaded.
        owner.loading = false;
        boolean contentReady = placement.isContentReady();
        if (contentReady) {
            owner.loaded = true;
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo ad download finished!!");
            }
            owner.adListener.onAdLoadSucceeded(this.owner.ad);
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
        owner.loaded = false;
        // A video watched to its end was rewarded on completion (TapjoyVideoCallback), before this
        // close; one dismissed earlier gets no reward.
        owner.adListener.onAdClosed(this.owner.ad);
    }

    @Override
    public void onRewardRequest(TJPlacement placement,
            TJActionRequest request, String itemId, int quantity) {
    }

}
