package com.telvano.lib.nads.adapter.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

/**
 * AppLovin SDK setup shared by all AppLovin formats.
 */
public class AppLovinHelper {

    /**
     * Called by AdManager.refreshAds for applovin and alnative ads before they are cached: starts
     * the SDK, which ignores repeat calls.
     */
    public static void init() {
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_AppLovinSDK init");
        }
        try {
            AppLovinSdk.initializeSdk(PluginContext.appContext);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovinSDK init error", e);
        }
    }
}
