/*
 * Adapts Unity Ads rewarded video to BaseVideoAd as one process-wide instance. Loads go to
 * UnityAdsManager, and shows use the zone taken from the ad id. The manager's shared listener
 * reports ready, show, finish and reward back through this instance's adListener. The reward is
 * given only when rewardable is set and the video completed.
 */
package com.telvano.lib.nads.unityads;

import android.app.Activity;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.unity3d.ads.UnityAds;

public final class UnityVideoAd extends BaseVideoAd {
    
    private static class VideoHolder{
        private static final UnityVideoAd INSTANCE=new UnityVideoAd();
    }
    
    private UnityVideoAd(){

    }

    public static UnityVideoAd getInstance(){
        return VideoHolder.INSTANCE;
    }
    
    @Override
    public void loadAd() {
        String adUnitId = ad.adId;
        String zoneId = UnityAdsManager.getInstance().parseZoneId(
                adUnitId);

        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_UnityAds_video_loadAd_zoneId: " + zoneId);
        }

        // Shares one SDK init with the interstitial adapter, so a load made while init is running
        // only raises the manager's retry count.
        UnityAdsManager.getInstance().loadAd(this, ad, zoneId, adListener);
    }

    @Override
    @Deprecated
    public boolean isReady() {
        // Always false, so callers must ask by space id.
        return false;
    }

    /**
     * When the zone is ready, ad switches to the cached ad for that zone. Unlike the
     * interstitial, an exception here is reported through onAdError.
     */
    @Override
    public boolean isReady(String spaceId) {
        boolean ready = false;
        String zoneId = "";

        try {
            zoneId = UnityAdsManager.getInstance().parseZoneId(
                    spaceId);
            // A space id without a zone part falls back to whether any placement is ready. For
            // example, "video" yields no zone and checks UnityAds.isReady().
            if (!TextUtils.isEmpty(zoneId)) {
                ready = UnityAds.isReady(zoneId);
                if (ready) {
                    AdBase curAd = UnityAdsManager.getInstance().findAd(zoneId);

                    if (curAd != null) {
                        ad = curAd;
                    }
                }
            } else {
                ready = UnityAds.isReady();
            }
        } catch (Exception e) {
            adListener.onAdError(ad,
                    "Unity video ready Exception!", e);
            
            ready = false;
        }
        return ready;
    }


    @Override
    public void show(String page) {
        try {
            // The page is set on the current ad, which isReady(spaceId) may have swapped to the
            // zone's cached ad.
            ad.page = page;
            Activity activity = ActivityHolder.activity;
            String adUnitId = ad.adId;
            String zoneId = UnityAdsManager.getInstance().parseZoneId(
                    adUnitId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_UnityAds_video_show_zoneId: " + zoneId);
            }
            // With an empty zone, the SDK shows its default placement.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            adListener.onAdError(ad,
                    "Unity video show error!", e);
        }
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
