/*
 * Answers whether an ad network's SDK is present by probing one of its classes, and caches the
 * answer per name under the class lock. Unknown names count as absent and are cached too.
 */
package com.telvano.lib.ads.platform;

import java.util.HashMap;

/**
 * Which ad networks the host app ships: a network is on when its SDK is on the class path. The
 * SDK's own ads (fineadboost) are always on.
 */
public class AdPlatforms {
    /** One class of each network's SDK, by the network names AdManager uses. */
    private static final HashMap<String, String> SDK_CLASSES = new HashMap<>();
    /**
     * Cached answers per network name, filled lazily by isEnabled and never cleared.
     */
    private static final HashMap<String, Boolean> found = new HashMap<>();

    static {
        SDK_CLASSES.put("admob", "com.google.android.gms.ads.MobileAds");
        SDK_CLASSES.put("facebook", "com.facebook.ads.AdSettings");
        SDK_CLASSES.put("appnext", "com.appnext.ads.Interstitial");
        SDK_CLASSES.put("annative", "com.appnext.ads.NativeAd");
        SDK_CLASSES.put("applovin", "com.applovin.sdk.AppLovinSdk");
        SDK_CLASSES.put("alnative", "com.applovin.sdk.AppLovinNativeAdImpl");
        SDK_CLASSES.put("vungle", "com.vungle.warren.Vungle");
        SDK_CLASSES.put("unityads", "com.unity3d.ads.UnityAds");
        SDK_CLASSES.put("duapps", "com.duapps.ad.DuAdNetwork");
        SDK_CLASSES.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put("mobvista", "com.mobvista.msdk.out.MobVistaSDK");
        SDK_CLASSES.put("batmobi", "com.batmobi.BatmobiLib");
        SDK_CLASSES.put("inneractive", "com.fyber.inneractive.sdk.external.InneractiveAdSpot");
        SDK_CLASSES.put("heyzap", "com.heyzap.sdk.ads.HeyzapAds");
        SDK_CLASSES.put("tapjoy", "com.tapjoy.Tapjoy");
    }

    public static synchronized boolean isEnabled(String platform) {
        // This check runs before the cache, so this name is never probed or stored.
        if ("fineadboost".equals(platform)) {
            return true;
        }
        Boolean on = found.get(platform);
        if (on == null) {
            on = false;
            String sdkClass = SDK_CLASSES.get(platform);
            if (sdkClass != null) {
                try {
                    // Loads the class without initializing it, so no SDK static code runs just to
                    // test whether it is present.
                    Class.forName(sdkClass, false, AdPlatforms.class.getClassLoader());
                    on = true;
                } catch (ClassNotFoundException | LinkageError e) {
                    on = false;
                }
            }
            // Because false is cached too, a missing SDK is probed only once.
            found.put(platform, on);
        }
        return on;
    }
}
