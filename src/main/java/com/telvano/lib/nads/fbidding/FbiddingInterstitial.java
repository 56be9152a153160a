package com.telvano.lib.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.nads.adapter.BiddingAdSource;
import com.telvano.lib.nads.manager.AdEligibility;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 插屏广告 (bidding): the bid for the placement is ranked by AdManager.compareBidding, and the
 * ad is loaded from the bid once it wins.
 */
public class FbiddingInterstitial extends AdInterstitialBase implements BiddingAdSource {

    private static FbiddingInterstitial instance = null;
    private String placementId;
    private String appId;
    public int requestCount = 0;

    // bidding返回结果所需要的变量
    public ArrayList<FBAdBidResponse> bidResponses; // 回执集合,最多两个
    public FBAdBidResponse bidResponse; // 竞价返回结果
    public boolean winNotified;
    public boolean lossNotified = false;
    public long loadTime; // time of the last successful bid, in seconds
    public HashMap<String, Long> bidTimes; // key: hash of the response, val: arrival time in ms
    InterstitialAd interstitialAd;

    private FbiddingInterstitial() {
        bidResponses = new ArrayList<>();
        bidTimes = new HashMap<>();
    }

    public static FbiddingInterstitial getInstance() {
        if (instance == null) {
            instance = new FbiddingInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            placementId = this.ad.adId;
            requestCount++;

            if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
                AdSettings.addTestDevice(AdsConfig.testDeviceId);
            }
            if (AdsConfig.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            // No bid is requested once had_impressions reaches max_impressions.
            CachedAd cachedAd = (CachedAd) this.ad;
            if (cachedAd.current_impressions.had_impressions >= cachedAd.current_impressions.max_impressions) {
                AppLog.debug("FbiddingInterstitial isMAX true");
                // No bid is requested, so the load setAd began ends here.
                loading = false;
                return;
            }
            boolean checkInit = AdEligibility.getInstance().checkInit(cachedAd.type, cachedAd.name);
            boolean checkLoad = AdEligibility.getInstance().checkLoad(cachedAd.type, cachedAd.name, cachedAd.adId);
            if (checkInit && checkLoad) {
                // appId is the text before the first underscore of the placement id.
                appId = placementId.substring(0, placementId.indexOf("_"));
                // Drops responses older than 1800 seconds.
                for (int i = 0; i < bidResponses.size(); ) {
                    String key = String.valueOf(bidResponses.get(i).toString().hashCode());
                    if (bidTimes.containsKey(key) && (System.currentTimeMillis() - bidTimes.get(key)) / 1000 > 1800) {
                        bidResponses.remove(i);
                        bidTimes.remove(key);
                        continue;
                    }
                    i++;
                }
                requestBid(PluginContext.activity);
                loading = true;
            } else {
                AppLog.debug("FbiddingInterstitial checkInit: " + checkInit + "  checkLoad: " + checkLoad);
                loading = false;
            }
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
            loading = false;
        }
    }

    private void requestBid(Context context) {
        if (AppLog.isEnabled()) {
            AppLog.track("FbiddingInterstitial", "开始请求fbiddingInterstitial回执...", ad.name, "interstitial", ad.page, "fbiddingInterstitial placementId = " + placementId + " appId = " + appId);
        }
        FBAdBidRequest adBidRequest = new FBAdBidRequest(context, appId, placementId, FBAdBidFormat.INTERSTITIAL).withPlatformId(appId);
        adBidRequest.getFBBid(new FbInterstitialBidCallback(this));
    }

    final InterstitialAdListener createAdListener() {
        return new FbInterstitialEventListener(this);
    }

    @Override
    public void show(String page) {
        try {
            if (ad != null) {
                ad.page = page;
            }
            if (interstitialAd != null) {
                // Cleared before show, so the shown ad is not reported ready again.
                loaded = false;
                interstitialAd.show();
            }
        } catch (Exception e) {
            AppLog.error("show error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "fbidding";
    }

    @Override
    public Boolean hasValidBid() {
        return (bidResponse != null && bidResponse.isSuccess());
    }

    @Override
    public void onBidWon() {
        // Win is sent at most once per leading response.
        if (winNotified || bidResponse == null) {
            AppLog.track("FbiddingInterstitial", "onBidWon", "fbAdBidResponse", "interstitial", null, "winNotified: " + winNotified + " -> 逻辑停止...返回！");
            return;
        }
        bidResponse.notifyWin();
        winNotified = true;
        // The won response leaves the list so it is not compared again.
        bidResponses.remove(bidResponse);
        AdManager.getInstance().cancelRetry("interstitial"); // 取消重试
        ActivityHolder.handler.post(new FbInterstitialLoader(this));
    }

    @Override
    public void onBidLost() {
        // Loss is sent at most once per leading response; a new load is then scheduled.
        if (lossNotified || bidResponse == null) {
            return;
        }
        bidResponse.notifyLoss();
        lossNotified = true;
        AdManager.getInstance().scheduleLoad("interstitial");
    }

    @Override
    public boolean shouldWinByTimeout() {
        if (bidResponse == null) {
            return false;
        }
        // Thirty seconds after the last successful bid arrived, the bid wins if other networks
        // have not answered.
        long subBidTime = System.currentTimeMillis() / 1000 - loadTime;
        return (subBidTime >= 30 && bidResponse.isSuccess());
    }
}
