/*
 * Singleton rewarded-video adapter for ironSource demand-only mode. loadAd only registers the
 * shared SDK listener once and reports onAdStartLoad; it issues no load request for an instance
 * id, and load results arrive as availability changes in the listener. isReady(String) checks
 * availability by instance id and adopts the cached config entry. show plays the instance derived
 * from the current ad's adId, falling back to "0".
 */
package com.telvano.lib.nads.ironsource;

import android.text.TextUtils;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.util.AppLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public class IronSourceRewardedVideo extends BaseVideoAd {

    private static IronSourceRewardedVideo instance = null;
    /**
     * Registered with the SDK on the first loadAd; the null check keeps later calls from replacing
     * it.
     */
    private ISDemandOnlyRewardedVideoListener listener;

    private IronSourceRewardedVideo() {
    }

    public static IronSourceRewardedVideo getInstance() {
        if (instance == null) {
            instance = new IronSourceRewardedVideo();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            if (listener == null) {
                listener = createListener();
                IronSource.setISDemandOnlyRewardedVideoListener(listener);
            }
            // onAdStartLoad is sent on every call, including calls made after the listener is
            // already set.
            adListener.onAdStartLoad(ad);
        } catch (Exception error) {
            AppLog.error("IronSource video loadAd error", error);
        }
    }

    private ISDemandOnlyRewardedVideoListener createListener() {
        return new IronSourceRewardedVideoListener(this);
    }

    /**
     * Always false; readiness is only checked per instance id through isReady(String).
     */
    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    /**
     * An id like "x_3" is checked as instance "3". When it is available, this.ad becomes the
     * cached "video" entry for that instance, if one exists, so show uses its adId. Any exception
     * gives false.
     */
    @Override
    public boolean isReady(String instanceId) {
        boolean isReady = false;
        try {
            String usingInstanceId = IronSourceUtils.getInstanceId(instanceId);
            if (!TextUtils.isEmpty(usingInstanceId)) {
                isReady = IronSource.isISDemandOnlyRewardedVideoAvailable(usingInstanceId);
                if (isReady) {
                    AdBase adData = IronSourceUtils.getAdData("video", usingInstanceId);
                    if (adData != null) {
                        this.ad = adData;
                    }
                }
            } else {
                // if instanceId is null, will use default instanceId 0
                isReady = IronSource.isISDemandOnlyRewardedVideoAvailable("0");
                if (AppLog.isEnabled()) {
                    AppLog.debug("Ironsrc video isReady: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception error) {
            AppLog.error("Ironsrc video ready error", error);
            isReady = false;
        }
        return isReady;
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

    @Override
    public void show(String page) {
        String instanceId = null;
        try {
            // Storing the page throws if no ad is set; the exception is logged and nothing is
            // shown.
            this.ad.page = page;
            instanceId = IronSourceUtils.getInstanceId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Ironsrc_video_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            } else {
                // if instanceId is null, will use default instanceId 0
                IronSource.showISDemandOnlyRewardedVideo("0");
                if (AppLog.isEnabled()) {
                    AppLog.debug("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception error) {
            AppLog.error("Ironsrc video show error", error);
        }
    }
}
