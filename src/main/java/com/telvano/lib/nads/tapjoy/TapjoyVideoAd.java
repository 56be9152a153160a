/*
 * Drives Tapjoy rewarded video through one process-wide adapter. loadAd splits the ad id into an
 * app key and a placement name, then either connects the SDK or loads at once.
 * TapjoyConnectCallback calls loadVideo once the connection succeeds. loadVideo creates the
 * placement a single time, attaches TapjoyPlacementCallback and TapjoyVideoCallback, and requests
 * content on each call. show plays that placement's content, and isReady returns the loaded flag,
 * which the placement callbacks set and clear.
 */
package com.telvano.lib.nads.tapjoy;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * One shared Tapjoy video adapter. The placement callbacks set its loaded and loading flags.
 */
public class TapjoyVideoAd extends BaseVideoAd {
    private static TapjoyVideoAd instance = null;
    private TJPlacement videoPlacement;
    private String placementName = "";
    private String appKey = "";
    
    private TapjoyVideoAd(){
    }
    
    public static TapjoyVideoAd getInstance() {
        if ((instance == null)) {
            instance = new TapjoyVideoAd();
        }
        return instance;
    }
    
    @Override
    public void loadAd() {
        String adUnitId = ad.adId;
        if (!TextUtils.isEmpty(adUnitId)) {
            // The id has the form appKey||placementName, so "K||P" gives appKey "K" and
            // placementName "P". split takes a regex, which is why the pipes are escaped. With
            // fewer than two parts, the earlier values stay.
            String split[] = adUnitId.split("\\|\\|");
            if (split.length >= 2) {
                appKey = split[0];
                placementName = split[1];
            }
        } else {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo adData.adId is empty --");
            }
        }

        // Without a connection, the load goes on asynchronously from the connect callback, which
        // calls loadVideo on success.
        if (!Tapjoy.isConnected()) {
            connectSdk();
            return;
        }
        
        loadVideo();
    }
    
    public void connectSdk(){
        adListener.onAdInit(ad);
        if (AppLog.isEnabled()) {
            AppLog.debug("TapjoyVideo initAd --");
        }
        // Both values come only from loadAd(); if either is empty, no connection is attempted.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementName)){
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo tapjoyAppKey or placementName is empty --");
            }
            return;
        }
        
        Tapjoy.setActivity(ActivityHolder.activity);
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        if (AppLog.isEnabled()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }
        Tapjoy.connect(ActivityHolder.activity, appKey, connectFlags, new TapjoyConnectCallback(this));
    }
    
    final void loadVideo(){
        try {
            // The placement and its listeners are built once and reused, so later loads only
            // request content again.
            if (videoPlacement == null) {
                try {
                    if (AppLog.isEnabled()) {
                        AppLog.debug("TapjoyVideo loadVideo - Tapjoy.getPlacement --");
                    }
                    videoPlacement = Tapjoy.getPlacement(placementName,
                            new TapjoyPlacementCallback(this));
                } catch (Exception e) {
                    // A failure here returns before requestContent and leaves videoPlacement null,
                    // so the next load tries to create it again.
                    adListener.onAdError(ad, "TapjoyVideo create videoPlacement error!", e);
                    return;
                }
                videoPlacement.setVideoListener(createVideoListener());
            }
            videoPlacement.requestContent();
            // onAdStartLoad is reported only after requestContent returns without throwing.
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            adListener.onAdError(ad, "TapjoyVideo load ad Error!", e);
            
        }
    }

    private TJPlacementVideoListener createVideoListener() {
        return new TapjoyVideoCallback(this);
    }

    @Override
    public void show(String page) {
        try {
            // Until a load has created the placement, show does nothing and reports nothing.
            if (videoPlacement != null) {
                ad.page = page;
                videoPlacement.showContent();
                if (AppLog.isEnabled()) {
                    AppLog.debug("TapjoyVideo showVideo");
                }
            }
        } catch (Exception e) {
            adListener.onAdError(ad, "show Video error!", e);
            
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "tapjoy";
    }
}
