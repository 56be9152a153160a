/*
 * Relays ad network callbacks to the AdManager. Each callback ignores a null ad, swaps it for the
 * entry AdConfigService.resolve returns, runs the base listener, logs when logging is on, and
 * forwards to manager.listener when one is set. Around that relay it keeps the manager's
 * bookkeeping: load time stamps, the fail cache, request timers, shown adapters, last show times
 * and scheduled loads. Ads named "fineadboost" are kept out of the cache counts, impression counts
 * and bid comparison, while a "fbidding" error skips the comparison.
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.listener.AdListenerBase;
import com.telvano.lib.nads.util.AdLogger;
import com.telvano.lib.nads.util.ImpressionTracker;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.nads.manager.AdCacheManager;
import com.telvano.lib.nads.manager.AdEligibility;
import com.telvano.lib.nads.model.CachedAd;

class AdEventListener extends AdListenerBase{

    /**
     * Owning manager; every callback reads its listener, and most also change its caches, timers
     * or adapter maps.
     */
    final AdManager manager;

    AdEventListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdStartLoad(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        // 0 marks the ad as not loaded; onAdLoadSucceeded is the only callback that stamps a real
        // time.
        adBase.adLoadedTime = 0;
        // The rest of the callback, including the forwarded call, uses the resolved entry rather
        // than the instance the network passed in.
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdStartLoad(adBase);

        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdStartLoad]: ", adBase);
        }

        if (manager.listener != null)
            manager.listener.onAdStartLoad(adBase);
    }

    @Override
    public void onAdLoadSucceeded(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        // Records the wall-clock time of this load in milliseconds.
        adBase.adLoadedTime = System.currentTimeMillis();
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdLoadSucceeded(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdLoadSucceeded]: ", adBase);
        }
        // 缓存失败加1
        if (!"fineadboost".equals(adBase.name)) manager.removeFromCache(adBase);
        // 3比多
        manager.resetRequestTime(adBase);

        // The outside listener hears of the load only after the cache entry and request timer are
        // updated.
        if (manager.listener != null)
            manager.listener.onAdLoadSucceeded(adBase);

        // fineadboost 加载成功不比价
        if (!"fineadboost".equals(adBase.name)) {
            // Every successful load from another network re-runs the price comparison for this
            // type; a fineadboost load does not.
            AppLog.logEvent("AdManager", adBase.type, adBase.page, "在缓存成功里面比价...onAdLoadSucceeded()");
            manager.compareBidding(adBase.type);
        }
    }

    @Override
    public void onAdNoFound(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdNoFound(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdNoFound]: ", adBase);
        }

        // 缓存失败加1
        if (!"fineadboost".equals(adBase.name)) manager.addFailCache(adBase);
        // Unlike onAdError, a missing fill resets no request timer and starts no bid comparison.
        if (manager.listener != null)
            manager.listener.onAdNoFound(adBase);
    }

    @Override
    public void onAdError(AdBase adBase, String error, Exception e) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;
        adBase = AdConfigService.getInstance().resolve(adBase);
        // 3比多
        manager.resetRequestTime(adBase);
        super.onAdError(adBase, error, e);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdError]-----------: ", adBase);
        }
        // 缓存失败加1
        if (!"fineadboost".equals(adBase.name)) manager.addFailCache(adBase);

        if (manager.listener != null) manager.listener.onAdError(adBase, error, e);

        // A failed fbidding load stops here, after the fail count and the outside listener, so it
        // starts no comparison; a fineadboost error still does, though it skips the fail cache.
        if ("fbidding".equals(adBase.name)) {
            AppLog.logEvent("AdManager", adBase.type, adBase.page, "fbidding缓存失败....-> return");
            return;
        }

        AppLog.logEvent("AdManager", adBase.type, adBase.page, "在缓存失败里面比价...onAdError");
        // Re-runs the comparison for this type once the failure has been recorded.
        manager.compareBidding(adBase.type);
    }

    @Override
    public void onAdShow(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;

        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdShow(adBase);
        // Non-fineadboost ads must resolve to a CachedAd, or these casts throw ClassCastException;
        // had_impressions goes up by one per show before the tracker records it.
        if (!"fineadboost".equals(adBase.name))
            ((CachedAd) adBase).current_impressions.had_impressions++;
        // 统计广告展示当前的次数
        if (!"fineadboost".equals(adBase.name)) ImpressionTracker.track((CachedAd) adBase);

        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdShow]: ", adBase);
        }

        // Records this show by type and page in AdEligibility.
        AdEligibility.getInstance().recordShow(adBase.type, adBase.page);

        // Remembers the adapter that showed, keyed by the ad type's hash: the type's adapter map
        // is found by type hash, then the adapter by network name hash, and a type with no map
        // throws NullPointerException.
        manager.shownAdapters.put(adBase.type.hashCode(), manager.adaptersByType.get(adBase.type.hashCode()).get(adBase.name.hashCode()));

        // Shows on the home and switchin pages leave lastShowTimes as it is; any other page stamps
        // the type with the current time.
        if (!"home".equals(adBase.page) && !"switchin".equals(adBase.page)) {
            AdConfigService.getInstance().lastShowTimes.put(adBase.type, System.currentTimeMillis());
        }

        if (manager.listener != null)
            manager.listener.onAdShow(adBase);

        // 重置参数
        AdConfigService.getInstance().reset();

        // Reset the load failed retry times
        AdCacheManager.getInstance().resetRetryTimes(adBase.type);

        // 如果不是首页，则取消自动load及其重试
        if (!"home".equals(adBase.page)) {
            // A show on any page but home cancels the type's pending scheduled load and retry; the
            // reset and retry-count reset above run for every page.
            manager.cancelScheduledLoad(adBase.type);
            manager.cancelRetry(adBase.type);
        }
    }

    @Override
    public void onAdClosed(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdClosed(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdClosed]: ", adBase);
        }
        // Drops the closed ad from the manager's cache before the outside listener is told.
        manager.clearCache(adBase);

        if (manager.listener != null)
            manager.listener.onAdClosed(adBase);

        // 首页的插屏不计数
        if (!"home".equals(adBase.page))
            manager.checkInterstitialFrequency(adBase.type, false);
    }

    @Override
    public void onAdInit(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        // Init, view and click callbacks leave adLoadedTime untouched.
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdInit(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdInit]: ", adBase);
        }
        // Passes the ad id along with the ad, unlike the other forwarded callbacks.
        if (manager.listener != null)
            manager.listener.onAdInit(adBase, adBase.adId);
    }

    @Override
    public void onAdView(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdView(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdView]: ", adBase);
        }
        if (manager.listener != null)
            manager.listener.onAdView(adBase);
    }

    @Override
    public void onAdClicked(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdClicked(adBase);

        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdClicked]: ", adBase);
        }
        if (manager.listener != null)
            manager.listener.onAdClicked(adBase);
    }

    @Override
    public void onAdViewEnd(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;
        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onAdViewEnd(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onAdViewEnd]: ", adBase);
        }
        if (manager.listener != null)
            manager.listener.onAdViewEnd(adBase);
    }

    @Override
    public void onRewarded(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;

        adBase = AdConfigService.getInstance().resolve(adBase);
        super.onRewarded(adBase);
        if (AppLog.isEnabled()) {
            AdLogger.log("NGAds_adsListener_[onRewarded]: ", adBase);
        }
        if (manager.listener != null)
            manager.listener.onRewarded(adBase);
    }
}
