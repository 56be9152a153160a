package com.telvano.lib.nads.adapter.duapps;

import com.duapps.ad.DuAdNetwork;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

/**
 * DU Apps SDK setup shared by all DU Apps formats.
 */
public class DuAppsHelper {

    /**
     * Called by AdManager.refreshAds for duapps and dunative ads before they are cached: starts
     * the SDK, which ignores repeat calls.
     */
    public static void init() {
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_DuAppsSDK init");
        }
        try {
            DuAdNetwork.init(PluginContext.appContext);
        } catch (Exception e) {
            AppLog.error("NGAds_DuAppsSDK init error", e);
        }
    }
}
