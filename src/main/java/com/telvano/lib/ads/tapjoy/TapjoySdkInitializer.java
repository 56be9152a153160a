/*
 * Connects the Tapjoy SDK through the TapjoyVideoAd singleton unless the SDK already reports a
 * connection.
 */
package com.telvano.lib.ads.tapjoy;

import com.telvano.lib.util.AppLog;
import com.tapjoy.Tapjoy;

public class TapjoySdkInitializer {

    static Object lock = new Object();

    public static void initTapjoy() {
        if (Tapjoy.isConnected()) {
            if (AppLog.isEnabled()) {
                AppLog.track("TapjoySDK", "initAd", "tapjoy", null, null, "TapjoySDK isConnected");
            }
        } else {
            if (AppLog.isEnabled()) {
                AppLog.track("TapjoySDK", "initAd", "tapjoy", null, null, "init ad");
            }
            // This only logs until loadAd has split an app key and a placement name from the ad
            // id.
            TapjoyVideoAd.getInstance().connect();
        }
    }
}
