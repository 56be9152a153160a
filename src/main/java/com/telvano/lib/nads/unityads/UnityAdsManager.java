/*
 * Shares one Unity Ads initialization and one SDK listener between the Unity video and
 * interstitial adapters. loadAd records the requested zone and starts init with the game id from
 * AdConfigService. SDK callbacks carry only a zone id, so each callback maps that id back to the
 * cached AdBase, and to the listener of the matching singleton by ad type. initInProgress and
 * initRetryCount gate repeated init requests. clearLoading resets the loading flag of whichever
 * adapter owns the zone.
 */
package com.telvano.lib.nads.unityads;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.listener.AdListener;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.ActivityHolder;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.webview.WebView;

public class UnityAdsManager {

    public static String REWARDED_VIDEO = "rewardedVideo";
    public static String INTERSTITIAL = "interstitial";

    private final String logTag = "NGads_UnityAdSdk ";

    /**
     * Holds the last zone requested by loadAd or reported ready. onUnityAdsError receives no zone
     * id and uses this one to find the ad and listener to notify.
     */
    private String currentZoneId = null;

    /**
     * Blocks repeated init requests. The ready, start, error and click callbacks clear it, and so
     * do an init exception and an empty game id.
     */
    private boolean initInProgress = false;
    /**
     * Counts load requests that arrive while an init is in progress. The fourth such request
     * resets both this count and initInProgress.
     */
    private int initRetryCount = 0;

    private final UnityAdsListener listener;

    private static class ManagerHolder {
        private static final UnityAdsManager INSTANCE = new UnityAdsManager();
    }

    private UnityAdsManager() {
        listener = new UnityAdsListener();
    }

    public static UnityAdsManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * A null source or an empty zone id clears currentZoneId and returns without reporting
     * anything to the listener.
     */
    public void loadAd(AdSource unityAds, AdBase adData, String zoneId, AdListener listener) {
        // AdSource 不为空 且 zoneId 不为空 才进行下一步操作
        if (unityAds == null || TextUtils.isEmpty(zoneId)){
            currentZoneId = null;
            return;
        } 
        currentZoneId = zoneId;
        initUnityAds(adData, listener);
    }

    // 加载的时候，需要将 AdListener 传入，这个listener 为具体广告的 Listener 用于通知广告
    private void initUnityAds(AdBase adData, AdListener listener) {
        try {
            // setWebContentsDebuggingEnabled exists only from API 19 on. Remote debugging of the
            // ads' web content is for a debuggable (development) build of the app only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (ActivityHolder.activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // Only the first request starts the SDK init. Requests made during an init just count
            // retries, but they still report onAdStartLoad below.
            if (!initInProgress) {
                initInProgress = true;
                // When the SDK is already initialized nothing is re-initialized. initInProgress
                // then stays set until a ready, start, error or click callback clears it.
                if (!UnityAds.isInitialized()) {
                    String gameId = AdConfigService.getInstance().unityGameId;
                    if (AppLog.isEnabled()) {
                        AppLog.debug(logTag + "UnityAds start Init gameId: " + gameId);
                    }

                    // An empty game id ends here with an error, before onAdStartLoad is reported;
                    // the load and the init are over, so the slot and a later retry are free.
                    if (TextUtils.isEmpty(gameId)) {
                        initInProgress = false;
                        clearLoading(currentZoneId);
                        listener.onAdError(adData, "init unity error, gameId is null", null);
                        return;
                    }
                    // initialize returns before init finishes, and its outcome arrives on
                    // UnityAdsListener.
                    UnityAds.initialize(ActivityHolder.activity, gameId, this.listener);
                    listener.onAdInit(adData);
                }else {
                    if (AppLog.isEnabled()) {
                        AppLog.debug(logTag + "UnityAds.isInitialized: true");
                    }

                }
            } else {
                // 当之前有请求才进行计数累加，否则默认为 0 不做处理
                    initRetryCount++;
                // 请求超过 3 次则重置初始化状态
                if (initRetryCount > 3) {
                    // With initInProgress stuck at true, requests 1 to 3 only count. Request 4
                    // resets the count to 0 and clears the flag, so request 5 starts a fresh init.
                    initRetryCount = 0;
                    initInProgress = false;
                }

                if (AppLog.isEnabled()) {
                    AppLog.debug(logTag + "unity initIng loadCount:"
                            + initRetryCount);
                }
            }

            // Every path reaches this line except the empty game id and an exception, so a request
            // made during an init also reports start load.
            listener.onAdStartLoad(adData);

        } catch (Exception e) {
            // An exception also skips onAdStartLoad. Clearing the flag lets the next load try init
            // again.
            initInProgress = false;
            listener.onAdError(adData, "Unity Init Exception!", e);
        }
    }

    /**
     * Ads are cached under the hash of "unityads" plus the zone id. Zone "v1", for example, looks
     * up "unityadsv1".hashCode(). An empty or null zone gives null.
     */
    protected AdBase findAd(String zoneId) {
        AdBase ad = null;
        if (TextUtils.isEmpty(zoneId)) {
            return ad;
        }
        ad = AdConfigService.getInstance().adCache.get(
                ("unityads" + zoneId).hashCode());
        return ad;
    }

    /**
     * The choice follows the cached ad's type: "video" maps to UnityVideoAd's listener and
     * "interstitial" to UnityInterstitialAd's. Any other type, or a missing ad, gives null, and
     * callers then skip the notification.
     */
    private AdListener findListener(String zoneId) {
        AdListener listener = null;
        AdBase ad = findAd(zoneId);
        if (ad != null && "video".equals(ad.type)) {
            return UnityVideoAd.getInstance().adListener;
        } else if (ad != null && "interstitial".equals(ad.type)) {
            return UnityInterstitialAd.getInstance().adListener;
        }
        return listener;
    }

    /**
     * The zone id is the second "_"-separated part, so "unity_rewarded_x" gives "rewarded". An id
     * without an underscore gives null.
     */
    protected String parseZoneId(String spaceId) {
        String zoneId = null;
        if (!TextUtils.isEmpty(spaceId)) {
            String[] parts = spaceId.split("_");
            if (parts.length >= 2) {
                zoneId = parts[1];
            }
        }
        return zoneId;
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {
        @Override
        public void onUnityAdsReady(String zoneId) {
            // Any ready callback ends the init gate, even when no ad is cached for the zone.
            initInProgress = false;
            currentZoneId = zoneId;
            // 1、查找广告和对应的 listener，listener 用于通知广告状态
            AdBase ad = findAd(zoneId); 
            AdListener listener = findListener(zoneId);
            if (listener != null && ad != null) {
                if (AppLog.isEnabled()) {
                    AppLog.track(logTag + "UnityAdsListener",
                            "onUnityAdsReady", ad.name, ad.type,
                            ad.page, "zoneId=" + zoneId);
                }
                clearLoading(zoneId);
                listener.onAdLoadSucceeded(ad);
            }
        }

        

        @Override
        public void onUnityAdsStart(String zoneId) {
            initInProgress = false;
            if (AppLog.isEnabled()) {
                AppLog.debug(logTag + " onUnityAdsStart:" + zoneId);
            }
            AdListener listener = findListener(zoneId);
            AdBase ad = findAd(zoneId);
            if (listener != null && ad != null) {
                listener.onAdShow(ad);
            }
        }

        
        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            AdListener listener = findListener(zoneId);
            AdBase ad = findAd(zoneId);
            if (listener != null && ad != null) {
                if (AppLog.isEnabled()) {
                    AppLog.track(logTag + "UnityAdsListener", "onUnityAdsFinish", ad.name,
                            ad.type, ad.page, "zoneId=" + zoneId);
                }
                // The reward goes only to video ads with the rewardable flag set that were watched
                // to the end (not skipped, no error), before the close.
                if ("video".equals(ad.type) && UnityVideoAd.getInstance().rewardable
                        && result == UnityAds.FinishState.COMPLETED) {
                    listener.onRewarded(ad);
                }
                
                // Close is reported for every finish state, after any reward, and then the owning
                // adapter's loading flag is cleared.
                listener.onAdClosed(ad);
                clearLoading(zoneId);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (AppLog.isEnabled()) {
                AppLog.error(logTag + "onUnityAdsError:" + message);
            }
            
            initInProgress = false;
            // With no zone in the error callback, the last requested or ready zone is used. If
            // that zone has no cached ad or listener, only the log records the error.
            AdListener listener = findListener(currentZoneId);
            AdBase ad = findAd(currentZoneId);
            if (listener != null && ad != null) {
                clearLoading(currentZoneId);
                listener.onAdError(ad, message, null);
            }
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            initInProgress = false;
            if (AppLog.isEnabled()) {
                AppLog.debug(logTag + " onUnityAdsClick:" + zoneId);
            }
            AdListener listener = findListener(zoneId);
            AdBase ad = findAd(zoneId);
            if (listener != null && ad != null) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            // Only these three states report no fill and clear loading. Other transitions are
            // ignored here.
            if (newState == UnityAds.PlacementState.NO_FILL
                    || newState == UnityAds.PlacementState.DISABLED
                    || newState == UnityAds.PlacementState.NOT_AVAILABLE) {

                AdListener listener = findListener(zoneId);
                AdBase ad = findAd(zoneId);
                if (listener != null && ad != null) {
                    listener.onAdNoFound(ad);
                    clearLoading(zoneId);
                }
            }
        }
    }

    /**
     * A type other than video or interstitial, or a zone with no cached ad, leaves both flags
     * untouched.
     */
    private void clearLoading(String zoneId) {
        AdBase ad = findAd(zoneId);
        if (ad != null && "video".equals(ad.type)) {
            UnityVideoAd.getInstance().loading = false;
        } else if (ad != null && "interstitial".equals(ad.type)) {
            UnityInterstitialAd.getInstance().loading = false;
        }
    }
}
