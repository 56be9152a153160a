package com.telvano.lib.nads.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.nads.util.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The checks that decide whether an ad may init, load and show: each answers "allowed" with true.
 */
public class AdEligibility {
    private static final AdEligibility instance = new AdEligibility();

    /** Show requests counted since the last show, by type and page. */
    private final Map<String, Integer> requests = new HashMap<>();

    public static AdEligibility getInstance() {
        return instance;
    }

    /** The network has an adapter for the type, so its SDK is on. */
    public boolean checkInit(String type, String name) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return false;
        }
        return MapUtils.containsKey(AdManager.getInstance().adaptersByType.get(type.hashCode()), name.hashCode());
    }

    /** The ad unit is in the config for this type and network. */
    public boolean checkLoad(String type, String name, String adId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(adId)) {
            return false;
        }
        List<CachedAd> ads = AdConfigService.getInstance().adsByType.get(type.hashCode());
        if (ads != null) {
            for (CachedAd ad : ads) {
                if (ad.name.equals(name) && adId.equals(ad.adId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The adapter holds this very ad, loaded and ready. A unit that an SDK serving several units
     * (IronSource, Unity Ads, Vungle) has ready without this adapter loading it does not count.
     */
    public boolean isLoaded(CachedAd ad, AdSource source, String type) {
        if (ad == null || source == null) {
            return false;
        }
        return ad.isSameOne(source.getAd()) && source.isReady(ad.adId);
    }

    /**
     * The adapter of the best-ranked configured ad of the type that is ready and under its
     * impression cap; else the SDK's own ads (fineadboost) when they are ready for the page.
     */
    public AdSource findReadyAdapter(String type, String page) {
        SparseArray<AdSource> adapters = AdManager.getInstance().adaptersByType.get(type.hashCode());
        if (MapUtils.isEmpty(adapters)) {
            return null;
        }
        List<CachedAd> ads = AdConfigService.getInstance().adsByType.get(type.hashCode());
        if (ads != null) {
            ArrayList<CachedAd> ranked = new ArrayList<>(ads);
            Collections.sort(ranked, AdCacheManager.getInstance().priorityComparator);
            for (CachedAd ad : ranked) {
                if (ad.current_impressions.max_impressions > ad.current_impressions.had_impressions) {
                    AdSource source = adapters.get(ad.name.hashCode());
                    if (isLoaded(ad, source, type)) {
                        return source;
                    }
                }
            }
        }
        AdSource self = adapters.get("fineadboost".hashCode());
        if (self == null) {
            return null;
        }
        // Its readiness check may start its first load, which reports to the listener.
        self.setListener(AdManager.getInstance().adapterListener);
        return self.isReady(page) ? self : null;
    }

    /** At least the page's gap (seconds) has passed since the last show of the type. */
    public boolean isGapAllowed(String type, String page) {
        int gap = pageValue(AdConfigService.getInstance().interstitialGap, page);
        Long lastShow = AdConfigService.getInstance().lastShowTimes.get(type);
        return gap <= 0 || lastShow == null || System.currentTimeMillis() - lastShow >= gap * 1000L;
    }

    /**
     * The page's frequency n allows a show: this is at least the n-th request since the last show
     * on the page (n of 1 or less: every request). With count, this call counts as a request.
     */
    public synchronized boolean checkFrequency(String type, String page, boolean count) {
        String key = type + ":" + page;
        Integer counted = requests.get(key);
        int n = counted == null ? 0 : counted;
        if (count) {
            requests.put(key, ++n);
        }
        int frequency = pageValue(AdConfigService.getInstance().interstitialFrequency, page);
        return frequency <= 1 || n >= frequency;
    }

    /** A show on the page starts its request count again. */
    public synchronized void recordShow(String type, String page) {
        requests.remove(type + ":" + page);
    }

    /** The config turns on the mutex key ("first:second": hide the first type while the second shows). */
    public boolean isMutexEnabled(String key, String type, String page) {
        Boolean on = AdConfigService.getInstance().mutex.get(key);
        return on != null && on;
    }

    private static int pageValue(Map<String, Integer> values, String page) {
        Integer value = values.get(page);
        if (value == null) {
            value = values.get("default");
        }
        return value == null ? 0 : value;
    }
}
