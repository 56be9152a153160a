/*
 * Adapts Unity Ads interstitials to AdInterstitialBase as one process-wide instance. Loading and
 * all SDK callbacks go through UnityAdsManager, which routes events back to this instance's
 * adListener by the cached ad's type. This class takes the zone from the ad id for loads and
 * shows, and checks readiness for each space id.
 */
package com.telvano.lib.nads.unityads;

import android.app.Activity;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.ActivityHolder;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAd extends AdInterstitialBase {

    private static class InterstitialHolder{
        private static final UnityInterstitialAd INSTANCE=new UnityInterstitialAd();
    }


    public static UnityInterstitialAd getInstance(){
        return InterstitialHolder.INSTANCE;
    }
    
    private UnityInterstitialAd(){
    }

    @Override
    public void loadAd() {
        String adUnitId = ad.adId;
        String zoneId = UnityAdsManager.getInstance().parseZoneId(
                adUnitId);

        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_UnityAds_interstitial_loadAd_zoneId: "
                    + zoneId);
        }

        // Passes this adapter's own listener, which the manager uses for init, start-load and init
        // errors. Later SDK events reach adListener through the manager's lookup by zone.
        UnityAdsManager.getInstance().loadAd(this, ad, zoneId, adListener);
    }


    @Override
    public void show(String page) {
        try {
            ad.page = page;
            Activity activity = ActivityHolder.activity;
            String adUnitId = ad.adId;
            String zoneId = UnityAdsManager.getInstance().parseZoneId(
                    adUnitId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_UnityAds_interstitial_show_zoneId: "
                        + zoneId);
            }
            // Without a zone id, the SDK's default placement is shown.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                UnityAds.show(activity);

            }
        } catch (Exception e) {
            adListener.onAdError(ad,
                    "Unity interstitial show error!", e);
            
        }
    }


    @Override
    @Deprecated
    public boolean isReady() {
        // Readiness is answered only per space id, so this overload always reports not ready.
        return false;
    }

    /**
     * When the zone is ready, ad switches to the cached ad for that zone, so later show calls
     * and callbacks use that ad.
     */
    @Override
    public boolean isReady(String spaceId) {
        boolean ready = false;
        String zoneId = "";

        try {
            zoneId = UnityAdsManager.getInstance().parseZoneId(
                    spaceId);
            if (!TextUtils.isEmpty(zoneId)) {
                ready = UnityAds.isReady(zoneId);
                if (ready) {
                    AdBase curAd = UnityAdsManager.getInstance().findAd(zoneId);

                    if (curAd != null) {
                        // After this swap, the next show reads its id and page from the zone's
                        // cached ad, so it plays the zone that was just checked.
                        ad = curAd;
                    }
                }
            } else {
                ready = UnityAds.isReady();
            }
        } catch (Exception e) {
            // An exception here is only logged, not reported to the listener, and counts as not
            // ready.
            AppLog.debug("Unity interstitial ready Exception!");
            
            ready = false;
        }
        return ready;
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
