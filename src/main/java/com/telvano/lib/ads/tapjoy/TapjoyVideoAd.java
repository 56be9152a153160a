package com.telvano.lib.ads.tapjoy;

import android.text.TextUtils;

import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.util.AppLog;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Singleton rewarded-video adapter. The loading flag gates loads, and the placement is created
 * once and reused for every request.
 */
public class TapjoyVideoAd extends BaseVideoAd {
    private static TapjoyVideoAd instance = new TapjoyVideoAd();
    private TJPlacement placement;
    String placementName = "";
    String appKey = "";


    private TapjoyVideoAd() {
    }

    public static TapjoyVideoAd getInstance() {
        return instance;
    }


    @Override
    public void loadAd() {
        // setAd keeps the ad and calls this only when no request is in flight; without an ad
        // there is nothing to load.
        if (ad != null) {
            if (!checkId()) {
                if (AppLog.isEnabled()) {
                    AppLog.log("TapjoyVideo loadAd checkId error --");
                }
                return;
            }

            if (!TextUtils.isEmpty(ad.adId)) {
                // The adId is split on "||" into the app key and placement name. For example
                // "k||p" gives appKey k and placement p. With fewer than two parts, the earlier
                // values are kept.
                String[] parts = ad.adId.split("\\|\\|");
                if (parts.length >= 2) {
                    appKey = parts[0];
                    placementName = parts[1];
                }
            } else {
                if (AppLog.isEnabled()) {
                    AppLog.log("TapjoyVideo adData.adId is empty --");
                }
            }

            if (!Tapjoy.isConnected()) {
                // When not connected, the video is loaded from the connect-success callback
                // instead of here.
                connect();//connect tapjoy sdk
                adListener.onAdInit(ad);
            } else {
                loadVideo();
            }
        }
    }

    public void connect() {
        if (AppLog.isEnabled()) {
            AppLog.log("TapjoyVideo initAd --");
        }
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(placementName)) {
            Tapjoy.setActivity(ActivityHolder.activity);
            Hashtable<String, String> connectFlags = new Hashtable<>();
            if (AppLog.isEnabled()) {
                // The SDK logging option follows the app's own log switch.
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
            } else {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            }
            Tapjoy.connect(ActivityHolder.activity, appKey, connectFlags, new TapjoyConnectListener(this));
        } else {
            if (AppLog.isEnabled()) {
                AppLog.log("TapjoyVideo tapjoyAppKey or placementName is empty --");
            }
        }
    }

    final void loadVideo() {
        if (placement == null) {
            try {
                if (AppLog.isEnabled()) {
                    AppLog.log("TapjoyVideo loadVideo - Tapjoy.getPlacement --");
                }
                // This must run only after a successful connect.
                placement = Tapjoy.getPlacement(placementName, new TapjoyPlacementListener(this));
            } catch (Exception e) {
                adListener.onAdError(ad, "TapjoyVideo create videoPlacement error!", e);
                return;
            }
            placement.setVideoListener(createVideoListener());
        }

        // Each call requests fresh content on the existing placement.
        adListener.onAdStartLoad(ad);
        try {
            placement.requestContent();
        } catch (Exception e) {
            adListener.onAdError(ad, "TapjoyVideo load ad Error!", e);
        }
    }

    private TJPlacementVideoListener createVideoListener() {
        return new TapjoyVideoListener(this);
    }


    @Override
    public void show(String page) {
        AppLog.log("TapjoyVideo showVideo");
        // The page is recorded before the readiness check, so it is set even when nothing is
        // shown.
        ad.page = page;
        try {
            if (isReady()) {
                placement.showContent();
            }
        } catch (Exception e) {
            adListener.onAdError(ad, "show Video error!", e);
        }
    }

    @Override
    public boolean isReady() {
        // Ready only when a placement exists and the SDK is connected; in that case the loaded flag
        // set by the content callbacks decides.
        return placement != null && Tapjoy.isConnected() ? loaded : false;
    }


    @Override
    public String getName() {
        return "tapjoy";
    }

    /**
     * True when the ad carries a unit id to split.
     */
    boolean checkId() {
        return ad.adId != null;
    }

    /**
     * Ends a failed request, so the next setAd loads again.
     */
    void onLoadFailed() {
        loading = false;
        loaded = false;
    }
}
