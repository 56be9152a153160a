package com.telvano.lib.nads.adapter.batmobi;

import android.text.TextUtils;

import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.batmobi.BatmobiLib;

/**
 * Shared SDK setup for the Batmobi formats. A Batmobi ad id is "appKey_placementId".
 */
public class BatmobiHelper {

    static boolean initialized = false;

    /**
     * Starts the SDK once, with the app key in front of the ad id; an id without one skips init.
     */
    static void init(String adId) {
        if (initialized || TextUtils.isEmpty(adId) || adId.indexOf("_") <= 0) {
            return;
        }
        String appKey = adId.substring(0, adId.indexOf("_"));
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_Batmobi init appKey: " + appKey);
        }
        BatmobiLib.init(PluginContext.appContext, appKey);
        initialized = true;
    }

    /**
     * The part after the first "_", or null when there is none.
     */
    static String getPlacementId(String adId) {
        if (TextUtils.isEmpty(adId) || adId.indexOf("_") <= 0) {
            return null;
        }
        return adId.substring(adId.indexOf("_") + 1);
    }

    /**
     * Called on each config refresh: forgets the init, so the next load starts the SDK with the
     * app key of the refreshed config.
     */
    public static void release() {
        initialized = false;
    }
}
