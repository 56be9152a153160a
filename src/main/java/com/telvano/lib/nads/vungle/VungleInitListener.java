/*
 * Receives the outcome of the Vungle.init started by VungleHelper.init. Every callback clears
 * VungleHelper.initializing so init can run again. Only on success does it ask AdManager to start
 * async loads for the interstitial, video and native types. An init error is only logged, and
 * loading waits for a later VungleHelper.init call.
 */
package com.telvano.lib.nads.vungle;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.AdManager;
import com.vungle.warren.InitCallback;

final class VungleInitListener implements InitCallback {

        @Override
        public void onSuccess() {
            VungleHelper. initializing = false;
            if (AppLog.isEnabled()) {
                AppLog.track("NGAds_VungleSDK", "onSuccess", "vungle", null, null, "init success");
            }
            AdManager.getInstance().loadAdsAsync("interstitial");
            AdManager.getInstance().loadAdsAsync("video");
            AdManager.getInstance().loadAdsAsync("native");
        }

        @Override
        public void onError(Throwable throwable) {
            VungleHelper. initializing = false;
            if (AppLog.isEnabled()) {
                AppLog.track("NGAds_VungleSDK", "onError", "vungle", null, null, throwable.getLocalizedMessage());
            }

        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            // Clearing the flag here as well means any SDK callback ends the initializing guard.
            VungleHelper. initializing = false;
            //print debug info
            if (AppLog.isEnabled()) {
                AppLog.track("NGAds_VungleSDK", "onAutoCacheAdAvailable", "vungle", null, null, "auto-cached ad cache success!" + " placement id = " + placementId);
            }

        }

}
