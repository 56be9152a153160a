package com.telvano.lib.nads.adapter.batmobi;

import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.batmobi.BatAdType;
import com.batmobi.BatmobiLib;
import com.batmobi.IAdListener;

/**
 * One load of a Batmobi adapter: requests the owner's ad and forwards the SDK events to the
 * owner's adListener, keeping its loaded and loading flags; onLoaded hands the loaded ad to the
 * adapter.
 */
abstract class BatmobiListener implements IAdListener {
    final AdSource owner;

    BatmobiListener(AdSource owner) {
        this.owner = owner;
    }

    /**
     * Keeps the ad the SDK loaded (a view, interstitial or native ad, after the format).
     */
    abstract void onLoaded(Object loadedAd);

    /**
     * Requests the owner's ad as type; format names it in the logs.
     */
    void load(String format, BatAdType type) {
        // With no ad configured nothing is loaded and no listener call is made.
        if (owner.ad == null) {
            owner.loading = false;
            return;
        }
        try {
            owner.adListener.onAdInit(owner.ad);
            BatmobiHelper.init(owner.ad.adId);
            String placementId = BatmobiHelper.getPlacementId(owner.ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Batmobi_" + format + "_loadAd_placementId: " + placementId);
            }
            BatmobiLib.load(PluginContext.context, placementId, type, this);
            owner.adListener.onAdStartLoad(owner.ad);
        } catch (Exception e) {
            owner.loading = false;
            AppLog.error("Batmobi " + format + " loadAd error", e);
        }
    }

    @Override
    public void onAdLoadFinish(Object loadedAd) {
        onLoaded(loadedAd);
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdError(String error) {
        owner.loaded = false;
        owner.loading = false;
        owner.adListener.onAdError(owner.ad, error, null);
    }

    @Override
    public void onAdShowed() {
        owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onAdClicked() {
        owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onAdClosed() {
        owner.adListener.onAdClosed(owner.ad);
    }
}
