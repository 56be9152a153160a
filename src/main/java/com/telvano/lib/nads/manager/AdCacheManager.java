/*
 * Chooses which configured ads of one type should be loaded next, so that each type keeps up to a
 * fill count of ads that are loaded or loading. getAbleAds reads the type's configured ads from
 * AdConfigService. It has collectLoadedAds split them, by their adapters' state, into cached
 * (loaded or still loading) and successful (loaded) lists, and drops successful ads that are no
 * longer usable. It then filters, ranks and trims the rest into a result. The singleton keeps
 * per-type retry counters between calls; these decide whether a type whose ads have all failed
 * gets another pass, and resetRetryTimes restarts that count.
 */
package com.telvano.lib.nads.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.fbidding.FbNativeAd;
import com.telvano.lib.nads.fbidding.FbiddingBanner;
import com.telvano.lib.nads.fbidding.FbiddingInterstitial;
import com.telvano.lib.nads.fbidding.VideoAdSource;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.nads.model.PriorityComparator;
import com.telvano.lib.nads.util.MapUtils;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdCacheManager {
    /**
     * Holds two counts per type. Under the bare type name is how many retries are allowed, which
     * canRetry treats as 1 when absent. Under the type name plus RETRY_HAD_TRY_KEY is how many
     * retries have been used.
     */
    private HashMap<String, Integer> retryTimes = new HashMap<String, Integer>(4);

    private AdCacheManager() {
        this.priorityComparator = new PriorityComparator();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call, and JVM class initialization runs that once.
     */
    private static class SingletonHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();

        private SingletonHolder() {
        }
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null in several cases: the type is empty, it has no configured ads, its retries are
     * used up after every ad failed, or slots are free but no candidate is left. failedAds holds
     * ads the caller saw fail; they are skipped, and the caller's list is cleared in place when a
     * retry is granted.
     */
    public List<CachedAd> getAbleAds(String type, List<AdBase> failedAds) {
        List<CachedAd> abledAds = null;
        if (TextUtils.isEmpty(type)) {
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AdCacheManager_ableAds_allAdDatas adType is empty!!!");
            }
        } else {
            int typeHashCode = type.hashCode();
            if (AdConfigService.getInstance().adsByType == null || !MapUtils.containsKey(AdConfigService.getInstance().adsByType, typeHashCode)) {
                if (AppLog.isEnabled()) {
                    AppLog.debug("NGAds_AdCacheManager_ableAds_allAdDatas is null or has not " + type);
                }
            } else {
                List<CachedAd> allAds = AdConfigService.getInstance().adsByType.get(typeHashCode);
                List<AdBase> cachedAds = new ArrayList<AdBase>(4);
                ArrayList<AdBase> successAds = new ArrayList<AdBase>(4);
                // Fills both fresh lists before the empty check below; collectLoadedAds does
                // nothing for a null or empty allAds, so the lists then stay empty.
                collectLoadedAds(type, allAds, cachedAds, successAds);
                if ((allAds == null) || (allAds.isEmpty())) {
                    if (AppLog.isEnabled()) {
                        AppLog.debug("NGAds_AdCacheManager_ableAds_" + type + " ads are null!");
                    }
                } else {
                    if (failedAds == null) {
                        failedAds = new ArrayList(4);
                    }
                    // Ads that lost their loaded state or reached their impression cap are taken
                    // out of both lists, so they no longer count toward the fill; those still
                    // under their cap may become candidates again.
                    removeInvalidAds(type, successAds, cachedAds);
                    int maxFillNum = getMaxFillCount(type);
                    int totalNum = allAds.size();
                    int cacheNum = cachedAds.size();
                    int successNum = successAds.size();
                    int failNum = failedAds.size();
                    // Slots still to fill. Example: a fill count of 2 with one ad cached gives 1;
                    // with three cached it gives -1, which is clamped to 0 below and switches to
                    // the replace-only ranking further down.
                    int needCacheNum = maxFillNum - cacheNum;
                    if (AppLog.isEnabled()) {
                        AppLog.debug("NGAds_AdCacheManager_ableAds_Max_Filled：" + maxFillNum + "_needCacheNum: " + needCacheNum + "_type: " + type + "_allSize: " + totalNum + "_cacheSize: " + cacheNum + "_successSize: " + successNum + "_failSize: " + failNum);
                    }
                    if (needCacheNum <= 0) {
                        needCacheNum = 0;
                    }
                    // When every configured ad has failed (e.g. 3 of 3), one more pass is allowed
                    // while canRetry grants it, and clearing the failed list makes all ads
                    // eligible again; otherwise the type yields null.
                    if ((failNum > 0) && (totalNum == failNum)) {
                        if (canRetry(type)) {
                            failedAds.clear();
                            if (AppLog.isEnabled()) {
                                AppLog.debug("NGAds_AdCacheController_ableAds_ReTry again the load failed ads!!!!!" + type);
                            }
                        } else {
                            if (AppLog.isEnabled()) {
                                AppLog.debug("NGAds_AdCacheManager_ableAds_ReTry Times is over!!!!!!!!" + type);
                            }
                            return null;
                        }
                    }
                    List<CachedAd> candidates = new ArrayList(needCacheNum);
                    int size = totalNum;
                    // An ad becomes a candidate only if it passes every test in order. It is not
                    // excluded, and the Vungle SDK is initialized if the ad is named vungle. It
                    // passes the AdEligibility init and load checks and its condition expression
                    // for this type. Its impressions are below the cap, and it is not already
                    // cached or failed by type, name and id.
                    for (int i = 0; i < size; i++) {
                        CachedAd ad = allAds.get(i);
                        if (!isExcluded(ad)) {
                            if ((!"vungle".equals(ad.name)) || (Vungle.isInitialized())) {
                                boolean canInit = AdEligibility.getInstance().checkInit(ad.type, ad.name);
                                boolean canLoad = AdEligibility.getInstance().checkLoad(ad.type, ad.name, ad.adId);
                                boolean ifImpressionCap = ad.current_impressions.max_impressions > ad.current_impressions.had_impressions;
                                if ((canInit && canLoad)
                                        && (ConditionEvaluator.matches(ad.condition, type))
                                        && ifImpressionCap
                                        && (!containsAd(cachedAds, ad))
                                        && (!containsAd(failedAds, ad))) {
                                    boolean isExistAds = true;
                                    // size, the outer loop's bound, is reused here as the scan
                                    // index to reject a candidate whose name matches any cached
                                    // ad, even with a different id. It is set back to totalNum at
                                    // the end of every outer iteration; without that the outer
                                    // loop would run on the wrong bound.
                                    size = 0;
                                    while (size < cacheNum) {
                                        AdBase adBase = cachedAds.get(size);
                                        if (!ad.name.equals(adBase.name)) {
                                            size++;
                                        } else {
                                            isExistAds = false;
                                            break;
                                        }
                                    }
                                    if (isExistAds) {
                                        // Priority is recomputed for this type from the ad's rule
                                        // list just before the ad is ranked.
                                        ad.current_priority = PriorityCalculator.getInstance().getPriority(type, ad.priorityList);
                                        candidates.add(ad);
                                    }
                                }
                            } else if (AppLog.isEnabled()) {
                                AppLog.debug("NGAds_AdCacheManager_chooseAds: Vungle is not Initialized!!!");
                            }
                        }
                        size = totalNum;
                    }
                    // Sorts descending by current_priority * 10000 + score. Same-name entries are
                    // then found pairwise: for each position, only later entries with that name
                    // are collected, so the lower-ranked copies are the ones listed for removal.
                    Collections.sort(candidates, this.priorityComparator);
                    if (candidates.size() > 1) {
                        ArrayList invalidSameNameData = new ArrayList(3);
                        int abledSize = candidates.size();
                        for (int i = 0; i < abledSize; i++) {
                            CachedAd abledData = candidates.get(i);
                            for (int j = i + 1; j < abledSize; j++) {
                                CachedAd abledDataTC = candidates.get(j);
                                if (abledData.name.equals(abledDataTC.name)) {
                                    invalidSameNameData.add(abledDataTC);
                                }
                            }
                        }
                        candidates.removeAll(invalidSameNameData);
                    }
                    // With no free slot, a candidate survives only if it scores at least as high
                    // as the best cached ad. Example: a best cached ad at priority 2, score 5
                    // gives 20005; a candidate at 2 and 3 gives 20003 and is dropped, while one at
                    // 3 and 0 gives 30000 and stays. The result here can be an empty list rather
                    // than null.
                    if (needCacheNum == 0) {
                        double maxCacheScore = 0.0d;
                        for (AdBase cachedAd : cachedAds) {
                            double curScore = ((CachedAd) cachedAd).current_priority * 10000 + ((CachedAd) cachedAd).score;
                            if (curScore > maxCacheScore) {
                                maxCacheScore = curScore;
                            }
                        }
                        List<CachedAd> invalidAdData = new ArrayList(3);
                        for (CachedAd candidate : candidates) {
                            if (maxCacheScore > candidate.current_priority * 10000 + candidate.score) {
                                invalidAdData.add(candidate);
                            }
                        }
                        candidates.removeAll(invalidAdData);
                        abledAds = candidates;
                    } else {
                        // With free slots, at most needCacheNum top-ranked candidates are
                        // returned; zero candidates leave the result null.
                        int targetAbleTotalNum = candidates.size();
                        if (targetAbleTotalNum > needCacheNum) {
                            // subList is a view backed by candidates, not a copy.
                            abledAds = candidates.subList(0, needCacheNum);
                        } else if (targetAbleTotalNum > 0 && targetAbleTotalNum <= needCacheNum) {
                            abledAds = candidates;
                        }
                    }
                }
            }
        }
        return abledAds;
    }

    /**
     * Clears and refills the given lists in place. cachedAds gets ads whose adapter has them
     * loaded or is still loading, and successAds gets only loaded ones, each deduplicated by type
     * and name. A null list is replaced by a local one the caller never sees. Nothing changes when
     * allAds is empty or the type has no adapters.
     */
    public void collectLoadedAds(String type, List<CachedAd> allAds, List<AdBase> cachedAds, List<AdBase> successAds) {
        SparseArray<AdSource> sourceMap;
        if (allAds != null && !allAds.isEmpty() && !MapUtils.isEmpty((sourceMap = AdManager.getInstance().adaptersByType.get(type.hashCode())))) {
            if (cachedAds == null) {
                cachedAds = new ArrayList<AdBase>(4);
            } else {
                cachedAds.clear();
            }
            if (successAds == null) {
                successAds = new ArrayList<AdBase>(4);
            } else {
                successAds.clear();
            }
            int size = allAds.size();
            for (int i = 0; i < size; i++) {
                CachedAd ad = allAds.get(i);
                if (!isExcluded(ad)) {
                    AdSource source = sourceMap.get(ad.name.hashCode());
                    // An ad counts only if its adapter exists and that adapter holds this same ad
                    // (same name, id and type). Ads named unityads or vungle, and ironsrc for
                    // video, are accepted without that match.
                    if (source != null && (("unityads".equals(ad.name) || (("video".equals(ad.type) && "ironsrc".equals(ad.name)) || "vungle".equals(ad.name))) || ad.isSameOne(source.getAd()))) {
                        boolean isLoaded = AdEligibility.getInstance().isLoaded(ad, source, type);
                        // A loaded ad goes into both lists, and an ad whose adapter is still
                        // loading goes into cachedAds only; an idle adapter with nothing loaded
                        // adds nothing.
                        if (!source.loading || isLoaded) {
                            if (isLoaded) {
                                if (!containsAdByTypeAndName(cachedAds, ad)) {
                                    cachedAds.add(ad);
                                }
                                if (!containsAdByTypeAndName(successAds, ad)) {
                                    successAds.add(ad);
                                }
                            }
                        } else if (!containsAdByTypeAndName(cachedAds, ad)) {
                            cachedAds.add(ad);
                        }
                    }
                }
            }
        }
    }


    /**
     * Assumes each successful ad still has a source; a missing one would throw on getAd.
     */
    private void removeInvalidAds(String adType, List<AdBase> successAds, List<AdBase> cachedAds) {
        if (successAds != null && !successAds.isEmpty() && !TextUtils.isEmpty(adType)) {
            int typeHashCode = adType.hashCode();
            if (MapUtils.containsKey(AdManager.getInstance().adaptersByType, typeHashCode)) {
                SparseArray<AdSource> sourceMap = AdManager.getInstance().adaptersByType.get(typeHashCode);
                List<CachedAd> invalidData = new ArrayList<CachedAd>(2);
                // Iterates a copy of successAds, so removing entries from the real lists does not
                // disturb the loop.
                List<AdBase> cachedAdData = new ArrayList<AdBase>(successAds);
                int size = cachedAdData.size();
                for (int i = 0; i < size; i++) {
                    CachedAd ad = (CachedAd) cachedAdData.get(i);
                    // Is 1 once the cap is reached, e.g. 1000 of 1000 impressions; any nonzero
                    // value removes the ad from both lists.
                    int currentImpressionNum = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions ? 1 : 0;
                    AdSource source = sourceMap.get(ad.name.hashCode());
                    boolean isLoaded = AdEligibility.getInstance().isLoaded(ad, source, adType);
                    if (source.getAd() == null || !isLoaded || currentImpressionNum != 0) {
                        invalidData.add(ad);
                    }
                }
                if (!invalidData.isEmpty()) {
                    successAds.removeAll(invalidData);
                    cachedAds.removeAll(invalidData);
                }
            }
        }
    }

    /**
     * True if the list holds the same object or an ad equal in type, name and adId. Null entries
     * are skipped, and a null list or ad gives false.
     */
    public boolean containsAd(List<AdBase> ads, AdBase ad) {
        if (ads == null || ad == null) {
            return false;
        }
        for (int i = 0; i < ads.size(); ++i) {
            AdBase aAd = ads.get(i);
            if (aAd == null
                    || aAd != ad && (!ad.type.equals(aAd.type)
                    || !ad.name.equals(aAd.name)
                    || !ad.adId.equals(aAd.adId))) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Like containsAd but ignores adId, so two ads of one network and type count as the same slot.
     */
    public boolean containsAdByTypeAndName(List<AdBase> ads, AdBase ad) {
        if (ads != null) {
            if (ad == null) {
                return false;
            }
            int iMax = ads.size();
            for (int i = 0; i < iMax; ++i) {
                AdBase aAd = ads.get(i);
                if (aAd != null && (aAd == ad || ad.type.equals(aAd.type) && ad.name.equals(aAd.name))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Falls back to 2 when the type is empty or maxFilledCounts has no entry for its hash code.
     */
    private int getMaxFillCount(String adType) {
        int maxFill = 2;
        if (!TextUtils.isEmpty(adType) && AdConfigService.getInstance().maxFilledCounts.indexOfKey(adType.hashCode()) > -1) {
            maxFill = AdConfigService.getInstance().maxFilledCounts.get(adType.hashCode());
        }
        return maxFill;
    }

    public void resetRetryTimes(String type) {
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_AdCacheManager_resetReTryTimes: " + type);
        }
        // Only the used-retry count is zeroed; the allowed count stored under the bare type name
        // is left as it is.
        this.retryTimes.put(type + RETRY_HAD_TRY_KEY, 0);
    }

    /**
     * Grants a retry while the used count is below the allowed count, and records the use.
     * Example: with no allowed entry (so 1) and 0 used, it returns true and used becomes 1. The
     * next call sees 1 < 1 and returns false until resetRetryTimes.
     */
    private boolean canRetry(String type) {
        int canRetryTimes = 1;
        Integer retryTimesInteger = retryTimes.get(type);
        if (retryTimesInteger != null) {
            canRetryTimes = retryTimesInteger;
        }
        Integer hadTryTimesInteger = this.retryTimes.get(type + RETRY_HAD_TRY_KEY);
        int hadTryTimes = 0;
        if (hadTryTimesInteger != null) {
            hadTryTimes = hadTryTimesInteger;
        }
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_AdCacheManager_needReTry_" + type + "_CanReTeyTimes: " + canRetryTimes + "_HadTry: " + hadTryTimes);
        }
        if (hadTryTimes < canRetryTimes) {
            this.retryTimes.put(type + RETRY_HAD_TRY_KEY, hadTryTimes + 1);
            return true;
        }
        return false;
    }

    // Returns true for ads that are excluded from the candidate lists.
    private boolean isExcluded(AdBase ad) {
        // Only an ad named fbidding keeps skip true. For any other name, the first test in each
        // type branch is true, so every branch sets skip to false. A null name, or a null type on
        // a non-fbidding ad, throws NullPointerException.
        boolean skip = true;
        if (!ad.name.equals("fbidding")) {
            if (ad.type.equals("interstitial")) {
                if (!"fbidding".equals(ad.name) || !MapUtils.containsKey(AdManager.getInstance().interstitialAdapters, "fbidding".hashCode()) || FbiddingInterstitial.getInstance().requestCount >= 1) {
                    skip = false;
                } else {
                    skip = true;
                }
            } else if (ad.type.equals("banner")) {
                if (!"fbidding".equals(ad.name) || !MapUtils.containsKey(AdManager.getInstance().bannerAdapters, "fbidding".hashCode()) || FbiddingBanner.getInstance().requestCount >= 1) {
                    skip = false;
                } else {
                    skip = true;
                }
            } else if (ad.type.equals("video")) {
                if (!"fbidding".equals(ad.name) || !MapUtils.containsKey(AdManager.getInstance().videoAdapters, "fbidding".hashCode()) || VideoAdSource.getInstance().requestCount >= 1) {
                    skip = false;
                } else {
                    skip = true;
                }
            } else if (ad.type.equals("native")) {
                if (!"fbidding".equals(ad.name) || !MapUtils.containsKey(AdManager.getInstance().nativeAdapters, "fbidding".hashCode()) || FbNativeAd.getInstance().requestCount >= 1) {
                    skip = false;
                } else {
                    skip = true;
                }
            } else {
                skip = false;
            }
        }
        return skip;
    }

    /**
     * Ranks candidates in getAbleAds by current_priority * 10000 + score, highest first.
     */
    public PriorityComparator priorityComparator;
    private static final String RETRY_HAD_TRY_KEY = "_hadTry";
}
