/*
 * Singleton interstitial adapter for ironSource demand-only mode. loadAd registers one shared SDK
 * listener on first use, then loads the instance id parsed from the current ad's adId.
 * isReady(String) checks availability by instance id and swaps in the cached config entry, and
 * show plays that instance. Each SDK call falls back to instance "0" when no id can be parsed, and
 * exceptions are logged rather than thrown.
 */
package com.telvano.lib.nads.ironsource;

import android.text.TextUtils;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.util.AppLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

public class IronSourceInterstitial extends AdInterstitialBase {

    /**
     * Shared instance, created on the first getInstance call without any locking.
     */
    private static IronSourceInterstitial instance = null;
    /**
     * Set on the first loadAd and registered with the SDK; the null check keeps later loads from
     * creating and registering another listener.
     */
    private ISDemandOnlyInterstitialListener listener = null;

    private IronSourceInterstitial() {
    }

    public static IronSourceInterstitial getInstance() {
        if (instance == null) {
            instance = new IronSourceInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        String instanceId = null;
        try {
            if (listener == null) {
                listener = createListener();
                IronSource.setISDemandOnlyInterstitialListener(listener);
            }
            // getInstanceId returns the second underscore-separated part of adId, so "x_5" gives
            // "5". An adId with no underscore gives null, and the load below then falls back to
            // instance "0".
            instanceId = IronSourceUtils.getInstanceId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Ironsrc_interstitial_loadAd_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            } else {
                // if instanceId is null, will use default instanceId 0
                if (AppLog.isEnabled()) {
                    AppLog.info("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
                }
                IronSource.loadISDemandOnlyInterstitial("0");
            }
            // onAdStartLoad fires after the load request is issued, and is skipped if the request
            // throws.
            adListener.onAdStartLoad(ad);
        } catch (Exception error) {
            AppLog.error("IronSource interstitial loadAd error", error);
        }
    }

    /**
     * The no-argument check always reports false; readiness is only known per instance id through
     * isReady(String).
     */
    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    /**
     * Resolves the instance id the same way loadAd does. When the SDK reports it ready, the
     * matching cached "interstitial" config entry, if any, replaces this.ad, so a later show uses
     * that entry's adId. Any exception yields false.
     */
    @Override
    public boolean isReady(String instanceId) {
        boolean isReady = false;
        try {
            String usingInstanceId = IronSourceUtils.getInstanceId(instanceId);
            if (!TextUtils.isEmpty(usingInstanceId)) {
                isReady = IronSource.isISDemandOnlyInterstitialReady(usingInstanceId);
                if (isReady) {
                    AdBase adData = IronSourceUtils.getAdData("interstitial", usingInstanceId);
                    if (adData != null) {
                        this.ad = adData;
                    }
                }
            } else {
                // if instanceId is null, will use default instanceId 0
                if (AppLog.isEnabled()) {
                    AppLog.info("Ironsrc Interstitial isReady: instanceId is null, will use default instanceId 0");
                }
                isReady = IronSource.isISDemandOnlyInterstitialReady("0");
            }
        } catch (Exception error) {
            AppLog.error("Ironsrc interstitial ready error", error);
            isReady = false;
        }
        return isReady;
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

    /**
     * Each call makes a new listener bound to this adapter; loadAd calls it only while no listener
     * is set.
     */
    public ISDemandOnlyInterstitialListener createListener() {
        return new IronSourceInterstitialListener(this);
    }

    @Override
    public void show(String page) {
        String instanceId = null;
        try {
            // The page is stored on the current ad before showing. If no ad is set this throws,
            // and the show is skipped with only a log entry.
            this.ad.page = page;
            instanceId = IronSourceUtils.getInstanceId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Ironsrc_interstitial_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyInterstitial(instanceId);
            } else {
                // if instanceId is null, will use default instanceId 0
                IronSource.showISDemandOnlyInterstitial("0");
                if (AppLog.isEnabled()) {
                    AppLog.info("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            AppLog.error("Ironsrc interstitial show error", e);
        }
    }
}
