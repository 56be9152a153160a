/*
 * Static support shared by the Vungle adapters: starting the SDK, turning a configured ad id into
 * a Vungle placement id, and finding the cached AdBase for a placement. init uses the initializing
 * flag to avoid overlapping starts, and VungleInitListener clears it when the SDK reports back.
 * The adapters and listeners call init again when the SDK is not initialized or reports error code
 * 9.
 */
package com.telvano.lib.nads.vungle;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

public class VungleHelper {

    /**
     * Set only after Vungle.init has been called, so an empty app id or an exception leaves it
     * false and a later call can retry.
     */
    static boolean initializing = false;
    public static void init() {
        if (initializing) {
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_VungleSDK now is init loading....");
            }
            return;
        }
        if (!Vungle.isInitialized()) {
            try {
                String vungleAppId = AdConfigService.getInstance().vungleAppId; //appid
                if (TextUtils.isEmpty(vungleAppId)) {
                    if (AppLog.isEnabled()) {
                        AppLog.debug("NGAds_VungleSDK vungleAppId is null!");
                    }
                } else {
                    // Consent from PluginConfig is pushed before Vungle.init, so the SDK starts
                    // with the current choice.
                    if (PluginConfig.consentGranted) {
                        Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                    } else {
                        Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                    }
                    Vungle.init(vungleAppId, PluginContext.appContext, createInitCallback());
                    initializing = true;
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }

    private static InitCallback createInitCallback() {
        return new VungleInitListener();
    }


    // returns the part after the first "_", or null if there is none
    protected  static String extractPlacementId(String placement) {
        String id = null;
        if (!TextUtils.isEmpty(placement)) {
            int prefixLength = placement.indexOf("_");
            // The test is > 0, so an underscore at index 0 also gives null. For example,
            // "vungle_ABC" gives "ABC", "_ABC" gives null and "a_b_c" gives "b_c".
            if (prefixLength > 0) {
                try {
                    id = placement.substring(prefixLength + 1);
                } catch (Exception e) {
                    AppLog.error(e);
                }
            }

        }
        return id;
    }

    protected static AdBase findAd(String adType, String placementId) {

        AdBase adBase = null;
        // A null or empty placement skips the lookup and returns null, as does a key that is
        // missing from adCache.
        if (!TextUtils.isEmpty(placementId)) {
            // Key is the hash of "vungle" + placement + type, e.g. "vungleABCvideo"; it must match
            // how adCache was filled.
            String key = "vungle" + placementId + adType;
            int adKey = key.hashCode();
            adBase = com.telvano.lib.nads.manager.AdConfigService.getInstance().adCache.get(adKey);
        }
        return adBase;
    }



}
