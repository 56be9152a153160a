/*
 * Starts the Heyzap SDK once per process with the publisher id from app config and the current
 * activity, then installs the network callback logger.
 */
package com.telvano.lib.nads.heyzap;

import android.text.TextUtils;

import com.telvano.lib.util.AppConfig;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.ActivityHolder;
import com.heyzap.internal.Logger;
import com.heyzap.sdk.ads.HeyzapAds;

public class HeyzapSdk {

    private static boolean initialized = false;
 
    public synchronized static void initialize() {
        String apiKey = AppConfig.getString("HEYZAP_PUBLISHER_ID");
        
        if (TextUtils.isEmpty(apiKey)) {
            if (AppLog.isEnabled()) AppLog.track("HeyzapSDK", "initAd", "heyzap", null, null, "heyzap sdk publishId not found!");
        }
        else {
            try {
                if (!initialized) {
                	// With no activity nothing happens and initialized stays false, so a later
                	// call can still start the SDK.
                	if (ActivityHolder.activity != null) {
	            		// Set before start so later calls skip it after success; the catch resets
	            		// it so a failed start can be tried again.
	            		initialized = true;
	            		
	            		HeyzapAds.start(apiKey, ActivityHolder.activity, 1);

	            		Logger.setDebugLogging(true);
	            		
	            		HeyzapAds.setNetworkCallbackListener(new HeyzapNetworkCallbackListener());
                	}
	            }
            } catch (Exception e) {
            	initialized = false;
            	AppLog.warn("HeyzapSDK start failed!");
            }
        }
    }
}
