/*
 * Drives bidding for the rewarded video ad through one shared instance. setAd marks loading and
 * calls loadAd, which stops at the impression cap or at failed eligibility, drops bids older than
 * 30 minutes and requests a new bid. Each result is processed by VideoBidResultTask, which keeps
 * the highest priced response in bidResponse. The ad manager then settles the bid through
 * onBidWon, onBidLost or shouldWinByTimeout. A win posts RewardedVideoLoadTask, whose listener
 * sets loaded so that isReady and show can play the ad.
 */
package com.telvano.lib.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.BiddingAdSource;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.nads.manager.AdEligibility;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoAdSource extends BaseVideoAd implements BiddingAdSource {
   private static VideoAdSource instance = null;

   //Rewarded视频广告
   RewardedVideoAd rewardedAd = null;
   private RewardedVideoAdListener listener;
   private String placementId;
   private String platformId;
   public int requestCount = 0;
   //Bidding response
   public FBAdBidResponse bidResponse;
   /**
    * Successful bid responses kept for comparison. VideoBidResultTask prunes the lowest when a new
    * result makes three, and a win removes the chosen one.
    */
   public ArrayList<FBAdBidResponse> bidResponses=new ArrayList<>();
   /**
    * Keyed by the decimal string of a response's toString hashCode, holding the time it was
    * received in milliseconds. loadAd uses it to expire old bids.
    */
   public HashMap<String, Long> bidTimes = new HashMap<>();
   public long loadTime;//反馈的固定时间
   /**
    * winNotified and lossNotified let onBidWon and onBidLost report at most once per chosen bid.
    * VideoBidResultTask clears both when the leader changes.
    */
   public boolean winNotified;
   public boolean lossNotified;


   private VideoAdSource(){

   }

   public static VideoAdSource getInstance() {
      if (instance == null) {
         instance = new VideoAdSource();
      }
      return instance;
   }

   @Override
   public void setAd(AdBase cachedAd) {
      //更新广告对象
      if (cachedAd != null) {
         // The ad is replaced even while loading, so listener calls made during that load report
         // against the newest ad object.
         this.ad = cachedAd;
      }
      if(loading || cachedAd == null || cachedAd.adId == null || TextUtils.isEmpty(cachedAd.adId)){
         //正在加载,或不符合加载条件,返回
         return;
      }
      ad.adLoadedTime = 0L;
      adStartLoadTime = System.currentTimeMillis();
      loading = true;
      loadAd();
   }

   @Override
   public void loadAd() {
      try{
         placementId = ad.adId;
         requestCount ++;
         if(listener == null){
            listener = createListener();
         }
         if (!TextUtils.isEmpty(AdsConfig.testDeviceId)){
            AdSettings.addTestDevice(AdsConfig.testDeviceId);
         }
         if (AdsConfig.childDirected) {
            AdSettings.setIsChildDirected(true);
         }
         CachedAd cachedAd = (CachedAd)this.ad;
         // isMax is true once had_impressions reaches max_impressions: for example, max 5 and had
         // 5 give true, and max 5 and had 4 give false.
         boolean isMax = !(cachedAd.current_impressions.max_impressions > cachedAd.current_impressions.had_impressions);
         if(isMax){
            //廣告已達MAX次數...;
            AppLog.debug("FbiddingVideo isMAX "+isMax);
            // No bid is requested, so the load setAd began ends here.
            loading = false;
            return;
         }
         boolean checkInit = AdEligibility.getInstance().checkInit(cachedAd.type, cachedAd.name);
         boolean checkLoad = AdEligibility.getInstance().checkLoad(cachedAd.type, cachedAd.name, cachedAd.adId);
         // Both checks must pass. The platform id is the placementId text before the first
         // underscore, so an id without an underscore makes substring throw, and the catch then
         // clears loading.
         if(checkInit && checkLoad){
            //placementId 中第一个下划线之前的部分作为 appId
            platformId = placementId.substring(0,placementId.indexOf("_"));
            //判断缓存集合里是否有过期的bidding响应
            for (int k=0;k<bidResponses.size();){
               String key = String.valueOf(bidResponses.get(k).toString().hashCode());
               if(bidTimes.containsKey(key)){
                  long fbBidExpire = System.currentTimeMillis() - bidTimes.get(key);
                  fbBidExpire = (fbBidExpire/1000);
                  // 1800 seconds is 30 minutes: a bid received 1801 seconds ago is dropped, and
                  // one received 1800 seconds ago stays. Responses with no recorded time are never
                  // dropped.
                  if (fbBidExpire > 1800){
                     bidResponses.remove(k);
                     bidTimes.remove(key);
                     // Skips k++ because remove shifts the next element into index k.
                     continue;
                  }
               }
               k++;
            }
            //开始bidding请求回执
            requestBid(PluginContext.context);
            // Set again because loadAd can be called directly, not only through setAd.
            this.loading = true;
         }else {
            AppLog.debug("FbiddingVideo 检测当前广告是否可以加载以及检测当前广告是否可以初始化...检查初始化checkInit: "+checkInit+"  检查加载checkLoad: "+checkLoad);
            loading = false;
         }
      }catch (Exception e){
         AppLog.error("loadAd error",e);
         loading = false;
      }
   }

   final RewardedVideoAdListener createListener() {
      return new RewardedVideoAdListenerAdapter(this);
   }

   @Override
   public Boolean hasValidBid() {
      // True only for a stored successful bid. RewardedVideoLoadTask sets bidResponse to null once
      // it starts the load, so a consumed bid no longer counts as valid.
      if (bidResponse!=null&&bidResponse.isSuccess()){
         return true;
      }
      return false;
   }


   @Override
   public boolean isReady() {
      // Needs both the SDK's loaded, non-invalidated state and the loaded flag, which show clears
      // before playing.
      boolean isLoaded = rewardedAd != null && rewardedAd.isAdLoaded() && !rewardedAd.isAdInvalidated();
      return isLoaded && loaded;
   }

   @Override
   public void show(String page) {
      try {
         // Cleared before show, so isReady is false even when show throws.
         loaded = false;
         if (rewardedAd != null) {
            rewardedAd.show();
            ad.page = page;
         }
      } catch (Exception e) {
         AppLog.error("show error", e);
      }
   }

   @Override
   public String getName() {
      return "fbidding";
   }

   @Override
   public void onBidWon() {
      if(winNotified){
         AppLog.track("FbiddingVideo","已经竞价成功...", "fbAdBidResponse","video",
                 null,
                 "逻辑停止...返回！");
         return;
      }
      if(bidResponse == null){
         AppLog.track("FbiddingVideo","检测请求回来的回执是null...", "fbAdBidResponse","video",
                 null,
                 "fbAdBidResponse is null -> 逻辑停止...返回！");
         return;
      }
      // Reports the win, marks it, and drops the bid from bidResponses so later results no longer
      // compare against it. bidResponse itself stays set until RewardedVideoLoadTask uses it.
      bidResponse.notifyWin();
      winNotified = true;
      bidResponses.remove(bidResponse);
      AdManager.getInstance().cancelRetry("video");
      // Posted rather than run inline, so onBidWon returns before the SDK ad is created.
      ActivityHolder.handler.post(new RewardedVideoLoadTask(this));
   }

   @Override
   public void onBidLost() {
      if(lossNotified){
         return;
      }
      if(bidResponse == null){
         AppLog.track("FbiddingVideo","检测请求回来的回执是null...", "fbAdBidResponse","video",
                 null,
                 "fbAdBidResponse is null -> 逻辑停止...返回！");
         return;
      }
      // Unlike onBidWon, the bid stays in bidResponses and can still lead later.
      bidResponse.notifyLoss();
      lossNotified = true;
      // Asks the manager to schedule another video load after the loss. loading is not cleared
      // here.
      AdManager.getInstance().scheduleLoad("video");
   }

   /**
    * 判断下回执时间，根据结果确认竞价是否成功.
    * @return 竞价结果
    */
   @Override
   public boolean shouldWinByTimeout(){
      boolean isBidWinner = false;
      if(bidResponse == null){
         AppLog.track("FbiddingVideo","检测请求回来的回执是null...", "fbAdBidResponse","video",
                 null,
                 "fbAdBidResponse is null -> 逻辑停止...返回！");
         return isBidWinner;
      }
      //确保最低竞价时间(秒单位)
      long minBidTime = 30;
      long currentTime = System.currentTimeMillis()/1000;
      AppLog.debug("现在比较时间 currentTime..."+currentTime);
      // Elapsed seconds since the last successful bid result. With loadTime 1000, a current time
      // of 1029 gives 29 and no win, while 1030 with a successful bid gives true.
      long subBidTime = (currentTime - loadTime);
      if (subBidTime >= minBidTime){
         AppLog.debug("拿到当前比较时间currentTime - loadTime减去bidding拉取回执时间等于..."+subBidTime+"秒...其它广告平台超时所以bidding直接胜出");
      }
      if(subBidTime >= minBidTime && bidResponse.isSuccess()){
         isBidWinner = true;
      }
      return isBidWinner;
   }


   /**
    * platformId serves as both the app id argument and the platform id of the request.
    */
   private void requestBid(Context c) {
      if(AppLog.isEnabled()){
         AppLog.track("FbiddingVideo","开始请求fbiddingVideo回执...", ad.name,
                 "video", ad.page,
                 "fbiddingVideo placementId = " + placementId +" appId = "+ platformId);
      }
      //直接bidding
      FBAdBidRequest rewardedVideoRequest = new FBAdBidRequest(c, platformId, placementId,
              FBAdBidFormat.REWARDED_VIDEO).withPlatformId(platformId);
      if(AppLog.isEnabled()){
         AppLog.track("FbiddingVideo","开始拉取fbiddingVideo回执...", ad.name,
                 "video", ad.page,
                 "fbiddingVideo start getFBBid " + placementId);
      }

      // The response comes back through BidResponseCallbackAdapter, which hands it to
      // VideoBidResultTask on the UI thread.
      rewardedVideoRequest.getFBBid(new BidResponseCallbackAdapter(this));

   }



}
