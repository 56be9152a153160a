package com.telvano.lib.nads.manager;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.HttpDownloader;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.nads.model.ImpressionCap;
import com.telvano.lib.nads.model.PriorityRule;
import com.telvano.lib.nads.util.ImpressionTracker;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote ad config: downloaded from PluginConfig.adConfigUrl (decoded with
 * PluginConfig.dataKey), kept under LAST_AD_CONFIG_DATA so a start without network uses the last
 * one, and parsed into the configured ads and the settings their callers read. The config's keys
 * are the field names below and those of CachedAd, PriorityRule and ImpressionCap.
 */
public class AdConfigService {
    static final String LAST_AD_CONFIG_DATA = "LAST_AD_CONFIG_DATA";

    /** Time of the last download, in seconds. */
    public static long lastLoadTime;
    /** Bounds of the random delay, in seconds, before a lost bid is requested again. */
    public static int biddingRequestMinTime;
    public static int biddingRequestMaxTime;
    /** Close delay of native interstitials in seconds; 0 or less: a random delay under 2 s. */
    public static int delaySeconds;
    /** 0: standard banner size, else the smart/large size. */
    public static int bannerType;

    /** The configured ads of each type, keyed by the type's hashCode(). */
    public SparseArray<ArrayList<CachedAd>> adsByType = new SparseArray<>(4);
    /** Configured ads by the key that their network's SDK reports them with. */
    public SparseArray<AdBase> adCache = new SparseArray<>();
    /** How many ads of a type are kept loaded, keyed by the type's hashCode(). */
    public SparseIntArray maxFilledCounts = new SparseIntArray(4);
    /** Last show of each type outside the home and switchin pages, in ms. */
    public Map<String, Long> lastShowTimes = new ConcurrentHashMap<>();
    /** "banner:interstitial", "native:interstitial", "banner:native": hide the first while the second shows. */
    public HashMap<String, Boolean> mutex = new HashMap<>();
    /** Per page ("default" for the others): seconds that must pass since the last interstitial. */
    public HashMap<String, Integer> interstitialGap = new HashMap<>();
    /** Per page ("default" for the others): an interstitial shows on every n-th request. */
    public HashMap<String, Integer> interstitialFrequency = new HashMap<>();
    public boolean biddingEnabled;
    public String vungleAppId = "";
    public String ironSourceAppKey = "";
    public String unityGameId = "";
    /** A pending before/after choice of AdDelayConfig, used for the next beforeOverrideCount calls. */
    public boolean beforeOverride;
    public int beforeOverrideCount;
    volatile boolean loadingConfig;

    private List<CachedAd> ads = new ArrayList<>();
    private boolean loaded;
    private final RandomTieAdComparator randomTieComparator = new RandomTieAdComparator(this);

    private AdConfigService() {
    }

    private static class InstanceHolder {
        private static final AdConfigService instance = new AdConfigService();
    }

    public static AdConfigService getInstance() {
        return InstanceHolder.instance;
    }

    /** Downloads the config; ConfigCallback parses and stores it. One download at a time. */
    public void load() {
        if (loadingConfig || TextUtils.isEmpty(PluginConfig.adConfigUrl)) {
            return;
        }
        loadingConfig = true;
        HttpDownloader.download(new DownloadRequest(PluginConfig.adConfigUrl), new ConfigCallback(this));
    }

    /** True once a config is parsed; until a download arrives, the stored one is used. */
    public synchronized boolean isLoaded() {
        if (!loaded && PluginContext.PluginStorage != null) {
            String stored = PluginContext.PluginStorage.getString(LAST_AD_CONFIG_DATA);
            if (!TextUtils.isEmpty(stored)) {
                try {
                    parse(stored);
                } catch (JSONException e) {
                    AppLog.error("NGAds_AdConfigService_stored config error", e);
                }
            }
        }
        return loaded;
    }

    /** All configured ads, of every type. */
    public List<CachedAd> getAds() {
        return ads;
    }

    /**
     * Before a caching round of the type: ranks its ads, equal ones in random order, so that equal
     * ads take turns being loaded first.
     */
    public void markCaching(String type) {
        ArrayList<CachedAd> typeAds = adsByType.get(type.hashCode());
        if (typeAds != null && typeAds.size() > 1) {
            ArrayList<CachedAd> ranked = new ArrayList<>(typeAds);
            Collections.shuffle(ranked);
            Collections.sort(ranked, randomTieComparator);
            adsByType.put(type.hashCode(), ranked);
        }
    }

    /**
     * The configured ad an adapter reports about (same type, name and adId), carrying the
     * reported load time and page; an ad that is not configured comes back unchanged.
     */
    public AdBase resolve(AdBase ad) {
        if (ad == null || ad.type == null) {
            return ad;
        }
        ArrayList<CachedAd> typeAds = adsByType.get(ad.type.hashCode());
        if (typeAds != null) {
            for (CachedAd cachedAd : typeAds) {
                if (cachedAd.isSameOne(ad)) {
                    if (cachedAd != ad) {
                        cachedAd.adLoadedTime = ad.adLoadedTime;
                        if (ad.page != null) {
                            cachedAd.page = ad.page;
                        }
                    }
                    return cachedAd;
                }
            }
        }
        return ad;
    }

    /** A show ends a pending before/after override of AdDelayConfig. */
    public void reset() {
        beforeOverrideCount = 0;
    }

    synchronized void parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        SparseArray<ArrayList<CachedAd>> byType = new SparseArray<>(4);
        SparseArray<AdBase> sdkAds = new SparseArray<>();
        ArrayList<CachedAd> all = new ArrayList<>();
        JSONArray list = json.optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); i++) {
            CachedAd ad = parseAd(list.getJSONObject(i));
            all.add(ad);
            ArrayList<CachedAd> typeAds = byType.get(ad.type.hashCode());
            if (typeAds == null) {
                typeAds = new ArrayList<>();
                byType.put(ad.type.hashCode(), typeAds);
            }
            typeAds.add(ad);
            String sdkKey = sdkKey(ad);
            if (sdkKey != null) {
                sdkAds.put(sdkKey.hashCode(), ad);
            }
        }
        SparseIntArray filled = new SparseIntArray(4);
        JSONObject counts = json.optJSONObject("maxFilledCounts");
        for (Iterator<String> it = counts == null ? null : counts.keys(); it != null && it.hasNext(); ) {
            String type = it.next();
            filled.put(type.hashCode(), counts.getInt(type));
        }
        HashMap<String, Boolean> mutexFlags = new HashMap<>();
        JSONObject flags = json.optJSONObject("mutex");
        for (Iterator<String> it = flags == null ? null : flags.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            mutexFlags.put(key, flags.getBoolean(key));
        }

        biddingEnabled = json.optBoolean("biddingEnabled");
        biddingRequestMinTime = json.optInt("biddingRequestMinTime");
        biddingRequestMaxTime = json.optInt("biddingRequestMaxTime");
        delaySeconds = json.optInt("delaySeconds");
        bannerType = json.optInt("bannerType");
        vungleAppId = json.optString("vungleAppId", "");
        ironSourceAppKey = json.optString("ironSourceAppKey", "");
        unityGameId = json.optString("unityGameId", "");
        interstitialGap = pageValues(json.optJSONObject("interstitialGap"));
        interstitialFrequency = pageValues(json.optJSONObject("interstitialFrequency"));
        mutex = mutexFlags;
        maxFilledCounts = filled;
        adCache = sdkAds;
        adsByType = byType;
        ads = all;
        loaded = true;
    }

    private static CachedAd parseAd(JSONObject item) throws JSONException {
        CachedAd ad = new CachedAd(item.getString("name"), item.getString("type"));
        ad.adId = item.getString("adId");
        ad.score = item.optDouble("score", 0);
        ad.condition = item.optString("condition", "");
        JSONArray rules = item.optJSONArray("priorityList");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject value = rules.getJSONObject(i);
            PriorityRule rule = new PriorityRule();
            rule.condition = value.optString("condition", "");
            rule.value = value.getInt("value");
            ad.priorityList.add(rule);
        }
        JSONArray caps = item.optJSONArray("maxImpressionsList");
        for (int i = 0; caps != null && i < caps.length(); i++) {
            JSONObject value = caps.getJSONObject(i);
            ImpressionCap cap = new ImpressionCap();
            cap.expression = value.optString("expression", "");
            cap.priority = value.optInt("priority", 0);
            cap.max_impressions = value.optInt("max_impressions", cap.max_impressions);
            ad.maxImpressionsList.add(cap);
        }
        ad.current_priority = PriorityCalculator.getInstance().getPriority(ad.type, ad.priorityList);
        // The cap of the highest priority whose expression holds; none: the default cap.
        ImpressionCap current = null;
        for (ImpressionCap cap : ad.maxImpressionsList) {
            if (ConditionEvaluator.matches(cap.expression, ad.type) && (current == null || cap.priority > current.priority)) {
                current = cap;
            }
        }
        ad.current_impressions = current != null ? current : new ImpressionCap();
        ad.current_impressions.had_impressions = ImpressionTracker.count(ad);
        return ad;
    }

    /** The adCache key of the ads that IronSource, Unity Ads and Vungle report by their own ids. */
    private static String sdkKey(CachedAd ad) {
        String[] parts = ad.adId.split("_");
        int cut = ad.adId.indexOf('_');
        switch (ad.name) {
            case "ironsrc":
                return parts.length >= 2 ? "ironsrc" + parts[1] + ad.type : null;
            case "unityads":
                return parts.length >= 2 ? "unityads" + parts[1] : null;
            case "vungle":
                return cut > 0 ? "vungle" + ad.adId.substring(cut + 1) + ad.type : null;
            default:
                return null;
        }
    }

    private static HashMap<String, Integer> pageValues(JSONObject pages) throws JSONException {
        HashMap<String, Integer> values = new HashMap<>();
        for (Iterator<String> it = pages == null ? null : pages.keys(); it != null && it.hasNext(); ) {
            String page = it.next();
            values.put(page, pages.getInt(page));
        }
        return values;
    }
}
