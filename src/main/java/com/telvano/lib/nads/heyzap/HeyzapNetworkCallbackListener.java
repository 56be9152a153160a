/*
 * Logs each network callback the Heyzap SDK reports, joining network and callback with a space,
 * when app logging is enabled.
 */
package com.telvano.lib.nads.heyzap;

import com.telvano.lib.util.AppLog;
import com.heyzap.sdk.ads.HeyzapAds;

 final class HeyzapNetworkCallbackListener implements HeyzapAds.NetworkCallbackListener {
     @Override
     public void onNetworkCallback(String network, String callback) {
     	if (AppLog.isEnabled()) AppLog.track("HeyzapSDK", "initAd", "heyzap", null, null, network + " " + callback);
     }
 }
