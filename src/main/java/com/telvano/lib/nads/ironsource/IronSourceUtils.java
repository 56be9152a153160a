/*
 * Shared ironSource helpers used by the adapters and listeners. They cover a one-time demand-only
 * SDK init for the interstitial and rewarded-video units, and lifecycle forwarding that runs only
 * after init. Two lookups turn an adId into an instance id and an instance id into a cached ad
 * config.
 */
package com.telvano.lib.nads.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.util.AppLog;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceUtils {

    static public boolean initialized = false;
    static final Object lock = new Object();

    /**
     * Runs under lock, so concurrent callers initialize at most once. The key is read from
     * AdConfigService, and an empty key means nothing happens and no event is sent. initialized is
     * set before the SDK call, so after a failed init later calls skip it and onResume/onPause
     * still forward to the SDK.
     */
    static public void initSdk(String appKey) {
        synchronized (lock) {
            AdConfigService adConfigService = AdConfigService.getInstance();
            String appId = adConfigService.ironSourceAppKey;
            if (!TextUtils.isEmpty(appId) && !initialized) {
                initialized = true;
                AdBase adData = new AdBase("ironsrc", "SDK");
                adData.adId = appId;
                try {
                    IronSource.initISDemandOnly(ActivityHolder.activity, appId,
                            IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
                } catch (Exception e) {
                    AdManager.getInstance().adapterListener.onAdError(adData, "init failed!", e);
                    return;
                }
                // onAdInit is sent only when the init did not fail.
                AdManager.getInstance().adapterListener.onAdInit(adData);
            }
        }
    }

    public static void onResume(Activity activity) {
        try {
            if (initialized) {
                IronSource.onResume(activity);
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (initialized) {
                IronSource.onPause(activity);
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    /**
     * Returns the second underscore-separated part, so "app_42_x" gives "42". Null, empty or
     * underscore-free ids give null, and so does "a_", because split drops the trailing empty
     * part.
     */
    protected static String getInstanceId(String adId) {
        String instanceId = null;
        if (!TextUtils.isEmpty(adId)) {
            String[] ids = adId.split("_");
            if (ids.length >= 2) {
                instanceId = ids[1];
            }
        }
        return instanceId;
    }

    /**
     * The cache key is the hashCode of "ironsrc" + key + adType, so instance "42" with type
     * "video" hashes "ironsrc42video". An empty or null key returns null without touching the
     * cache.
     */
    protected static AdBase getAdData(String adType, String key) {
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_IronsrcSdk_getAdData_instanceId: " + key);
        }
        if (!TextUtils.isEmpty(key)) {
            AdConfigService adConfigService = AdConfigService.getInstance();
            return adConfigService.adCache.get(("ironsrc" + key + adType).hashCode());
        }
        return null;
    }
}
