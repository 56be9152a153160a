package com.telvano.lib.nads.adapter.mobvista;

import android.text.TextUtils;

import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.mobvista.msdk.out.MobVistaSDK;

/**
 * Shared SDK setup for the Mobvista formats. A Mobvista ad id is "appId_appKey_unitId".
 */
public class MobvistaHelper {

    static boolean initialized = false;

    /**
     * Starts the SDK once, with the app id and key in front of the ad id; an id without them skips
     * init.
     */
    static void init(String adId) {
        if (initialized || TextUtils.isEmpty(adId)) {
            return;
        }
        String[] parts = adId.split("_", 3);
        if (parts.length < 3) {
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Mobvista no appId/appKey in adId: " + adId);
            }
            return;
        }
        MobVistaSDK.init(PluginContext.appContext, parts[0], parts[1]);
        initialized = true;
    }

    /**
     * The part after the second "_", or null when there is none.
     */
    static String getUnitId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String[] parts = adId.split("_", 3);
        return parts.length < 3 ? null : parts[2];
    }

    /**
     * Called on each config refresh: forgets the init, so the next load starts the SDK with the
     * app id and key of the refreshed config.
     */
    public static void release() {
        initialized = false;
    }
}
