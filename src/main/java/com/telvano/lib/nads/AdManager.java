/*
 * Keeps one set of ad-network adapters for each ad type (interstitial, banner, native, video) and
 * steers loading, showing and bidding through them. initAdapters fills four per-type SparseArrays,
 * keyed by the String.hashCode of a network name, and links them in adaptersByType, keyed by the
 * type hash. Loads are posted through loadAdsAsync to a cacheAds pass. That pass asks
 * AdCacheManager for ads not held in failedCache and hands each one to its adapter, and
 * addFailCache records failures and posts the next pass. Shows pick a ready adapter through
 * AdEligibility and record it in shownAdapters, where destroyShown and the onMutexHide/onMutexShow
 * banner and native rules find it. For the "fbidding" network, notifyBidding, compareBidding and
 * the two Handlers compare the bid with the loaded cache and schedule delayed reloads.
 */
package com.telvano.lib.nads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.ViewGroup;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.ads.AdsListener;
import com.telvano.lib.ads.FineAdBoostManager;
import com.telvano.lib.ads.platform.AdPlatforms;
import com.telvano.lib.ads.common.AdSize;
import com.telvano.lib.ads.common.AdType;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.adapter.BiddingAdSource;
import com.telvano.lib.nads.admob.AdMobBanner;
import com.telvano.lib.nads.admob.AdMobInterstitial;
import com.telvano.lib.nads.admob.AdMobNative;
import com.telvano.lib.nads.admob.AdMobRectangle;
import com.telvano.lib.nads.admob.AdMobRewarded;
import com.telvano.lib.nads.admob.AdmobNativeBanner;
import com.telvano.lib.nads.admob.AdmobNativeInterstitial;
import com.telvano.lib.nads.adapter.applovin.AppLovinBanner;
import com.telvano.lib.nads.adapter.applovin.AppLovinHelper;
import com.telvano.lib.nads.adapter.applovin.AppLovinInterstitial;
import com.telvano.lib.nads.adapter.applovin.AppLovinNative;
import com.telvano.lib.nads.adapter.applovin.AppLovinNativeAd;
import com.telvano.lib.nads.adapter.applovin.AppLovinNativeBanner;
import com.telvano.lib.nads.adapter.applovin.AppLovinVideo;
import com.telvano.lib.nads.adapter.appnext.AnNativeBanner;
import com.telvano.lib.nads.adapter.appnext.AnNativeInterstitial;
import com.telvano.lib.nads.adapter.appnext.AppnextInterstitial;
import com.telvano.lib.nads.adapter.appnext.AppnextNative;
import com.telvano.lib.nads.adapter.appnext.AppnextVideo;
import com.telvano.lib.nads.adapter.duapps.DuAppsHelper;
import com.telvano.lib.nads.adapter.duapps.DuAppsInterstitial;
import com.telvano.lib.nads.adapter.duapps.DuAppsNativeAd;
import com.telvano.lib.nads.adapter.duapps.DuAppsNativeBanner;
import com.telvano.lib.nads.adapter.duapps.DuAppsNativeInterstitial;
import com.telvano.lib.nads.adapter.duapps.DuAppsVideo;
import com.telvano.lib.nads.adapter.facebook.FacebookBanner;
import com.telvano.lib.nads.adapter.facebook.FacebookInterstitial;
import com.telvano.lib.nads.adapter.facebook.FacebookNative;
import com.telvano.lib.nads.adapter.facebook.FacebookNativeAd;
import com.telvano.lib.nads.adapter.facebook.FacebookNativeBanner;
import com.telvano.lib.nads.adapter.facebook.FacebookVideo;
import com.telvano.lib.nads.adapter.batmobi.BatmobiBanner;
import com.telvano.lib.nads.adapter.batmobi.BatmobiHelper;
import com.telvano.lib.nads.adapter.batmobi.BatmobiInterstitial;
import com.telvano.lib.nads.adapter.batmobi.BatmobiNative;
import com.telvano.lib.nads.adapter.mobvista.MobvistaHelper;
import com.telvano.lib.nads.adapter.mobvista.MobvistaInterstitial;
import com.telvano.lib.nads.adapter.mobvista.MobvistaVideo;
import com.telvano.lib.nads.adapter.fineadboost.FineAdBoostBanner;
import com.telvano.lib.nads.adapter.fineadboost.FineAdBoostInterstitial;
import com.telvano.lib.nads.adapter.fineadboost.FineAdBoostNative;
import com.telvano.lib.nads.tapjoy.TapjoyInit;
import com.telvano.lib.nads.tapjoy.TapjoyVideoAd;
import com.telvano.lib.nads.unityads.UnityInterstitialAd;
import com.telvano.lib.nads.unityads.UnityVideoAd;
import com.telvano.lib.nads.listener.AdListener;
import com.telvano.lib.nads.controller.BannerController;
import com.telvano.lib.nads.controller.NativeAdController;
import com.telvano.lib.nads.util.AdLogger;
import com.telvano.lib.nads.util.MapUtils;
import com.telvano.lib.nads.fbidding.FbNativeAd;
import com.telvano.lib.nads.fbidding.FbiddingBanner;
import com.telvano.lib.nads.fbidding.FbiddingInterstitial;
import com.telvano.lib.nads.fbidding.VideoAdSource;
import com.telvano.lib.nads.heyzap.HeyzapBanner;
import com.telvano.lib.nads.heyzap.HeyzapIncentivized;
import com.telvano.lib.nads.heyzap.HeyzapInterstitial;
import com.telvano.lib.nads.heyzap.HeyzapNative;
import com.telvano.lib.nads.heyzap.HeyzapSdk;
import com.telvano.lib.nads.inneractive.InneractiveAd;
import com.telvano.lib.nads.adapter.inneractive.InneractiveBanner;
import com.telvano.lib.nads.adapter.inneractive.InneractiveHelper;
import com.telvano.lib.nads.adapter.inneractive.InneractiveInterstitial;
import com.telvano.lib.nads.adapter.inneractive.InneractiveNative;
import com.telvano.lib.nads.ironsource.IronSourceInterstitial;
import com.telvano.lib.nads.ironsource.IronSourceRewardedVideo;
import com.telvano.lib.nads.ironsource.IronSourceUtils;
import com.telvano.lib.nads.manager.AdCacheManager;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.nads.manager.AdEligibility;
import com.telvano.lib.nads.manager.AdMutex;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.nads.vungle.VungleHelper;
import com.telvano.lib.nads.vungle.VungleInterstitial;
import com.telvano.lib.nads.vungle.VungleNative;
import com.telvano.lib.nads.vungle.VungleVideo;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A single shared instance, reached only through getInstance. Its maps and flags are read and
 * written by the public entry points, by the runnables posted to ActivityHolder.handler and by the
 * Timer task.
 */
public class AdManager {
   /**
    * Interstitial adapters keyed by the hashCode of the network name, as with the three maps
    * below. The 7 is only the starting capacity, and each map grows as initAdapters adds to it.
    */
   public SparseArray<AdSource> interstitialAdapters = new SparseArray(7);
   public SparseArray<AdSource> bannerAdapters = new SparseArray(7);
   public SparseArray<AdSource> nativeAdapters = new SparseArray(7);
   public SparseArray<AdSource> videoAdapters = new SparseArray(7);
   /**
    * Holds the adapter last shown for each type, keyed by the type hash. destroyShown, clearCache
    * and the mutex checks in onMutexShow read and clear it.
    */
   public SparseArray<AdSource> shownAdapters = new SparseArray(4);
   //广告平台对象集合
   public SparseArray<SparseArray<AdSource>> adaptersByType = new SparseArray(4);
   //失败的广告平台缓存
   public SparseArray<CopyOnWriteArrayList<AdBase>> failedCache = new SparseArray(4);
   /**
    * Set only when the fineadboost platform is enabled and null otherwise, so showInterstitialGift
    * checks it before use.
    */
   public FineAdBoostManager fineAdBoost = null;
   /**
    * onMutexHide sets this to true for a native ad and to false when an interstitial hides the
    * native ad, and onMutexShow sets it to true again when it restores one. While it is true,
    * showBanner refuses unless AdMutex allows a banner.
    */
   public boolean nativeShowing = false;
   /**
    * Makes sure the extra clear-and-reload pass in refreshAds runs on its first successful call
    * only.
    */
   private boolean cacheCleared = false;
   private boolean autoRefresh = true;
   private boolean paused = false;
   /**
    * Receives the fixed 30-second retry messages from scheduleRetry. The what codes 1 to 4 are the
    * four ad types.
    */
   private Handler delayHandler = new BiddingMessageHandler(this);
   /**
    * Receives the random-delay messages from scheduleLoad. It uses the same what codes as
    * delayHandler, but its queue is separate, so cancelling on one handler leaves the other
    * untouched.
    */
   private Handler retryHandler = new RandomLoadHandler(this);
   /**
    * The one listener that cacheAds, notifyBidding and initAdapters give to every adapter, so all
    * adapter callbacks come back to this manager.
    */
   public AdListener adapterListener = new AdEventListener(this);
   SparseIntArray loadTimeouts = new SparseIntArray();
   private boolean initialized = false;
   ArrayList<CachedAd> adList;
   /**
    * The host's listener, stored by setListener.
    */
   AdsListener listener;
   /**
    * Created once by startTimer and set back to null by stopTimer.
    */
   private Timer refreshTimer;

   /**
    * Sets adStartLoadTime to 0 on the adapter that findAdapter resolves for the ad. If no adapter
    * matches, it does nothing.
    */
   void resetRequestTime(AdBase ad) {
      AdSource adapter = this.findAdapter(ad);
      if (adapter != null) {
         adapter.adStartLoadTime = 0L;
      }

   }

   /**
    * Registers the adapter singletons of each enabled platform. The sets differ by type:
    * AdsConfig.restricted removes some interstitial entries, but the banner, native and video maps
    * ignore it. Example: with only "admob" enabled and no restriction, interstitial gets admob and
    * adnative, banner gets admob and adnative, native gets AdMobRectangle under admob and
    * AdMobNative under adnative, and video gets AdMobRewarded under admob.
    */
   private void initAdapters() {
      // The manager field and the FineAdBoost interstitial are gated separately. Under restriction
      // the manager is still set, but no fineadboost interstitial is registered.
      if (AdPlatforms.isEnabled("fineadboost")) {
         this.fineAdBoost = FineAdBoostManager.getInstance();
      }

      if (AdPlatforms.isEnabled("fineadboost") && !AdsConfig.restricted) {
         this.interstitialAdapters.put("fineadboost".hashCode(), FineAdBoostInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("admob")) {
         this.interstitialAdapters.put("admob".hashCode(), AdMobInterstitial.getInstance());
         if (!AdsConfig.restricted) {
            this.interstitialAdapters.put("adnative".hashCode(), AdmobNativeInterstitial.getInstance());
         }
      }

      if (AdPlatforms.isEnabled("facebook")) {
         this.interstitialAdapters.put("facebook".hashCode(), FacebookInterstitial.getInstance());
         this.interstitialAdapters.put("fbidding".hashCode(), FbiddingInterstitial.getInstance());
         if (!AdsConfig.restricted) {
            this.interstitialAdapters.put("fbnative".hashCode(), FacebookNative.getInstance());
         }
      }

      if (AdPlatforms.isEnabled("appnext")) {
         this.interstitialAdapters.put("appnext".hashCode(), AppnextInterstitial.getInstance());
      }

      // The annative interstitial needs its own platform flag and an unrestricted config, apart
      // from the plain appnext interstitial above.
      if (AdPlatforms.isEnabled("annative") && !AdsConfig.restricted) {
         this.interstitialAdapters.put("annative".hashCode(), AnNativeInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("applovin") && !AdsConfig.restricted) {
         this.interstitialAdapters.put("applovin".hashCode(), AppLovinInterstitial.getInstance());
         this.interstitialAdapters.put("alnative".hashCode(), AppLovinNative.getInstance());
      }

      if (AdPlatforms.isEnabled("vungle")) {
         this.interstitialAdapters.put("vungle".hashCode(), VungleInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("unityads")) {
         this.interstitialAdapters.put("unityads".hashCode(), UnityInterstitialAd.getInstance());
      }

      if (AdPlatforms.isEnabled("duapps") && !AdsConfig.restricted) {
         this.interstitialAdapters.put("duapps".hashCode(), DuAppsInterstitial.getInstance());
         this.interstitialAdapters.put("dunative".hashCode(), DuAppsNativeInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("ironsrc")) {
         this.interstitialAdapters.put("ironsrc".hashCode(), IronSourceInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("mobvista")) {
         this.interstitialAdapters.put("mobvista".hashCode(), MobvistaInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("batmobi")) {
         this.interstitialAdapters.put("batmobi".hashCode(), BatmobiInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("inneractive")) {
         this.interstitialAdapters.put("inneractive".hashCode(), InneractiveInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("heyzap")) {
         this.interstitialAdapters.put("heyzap".hashCode(), HeyzapInterstitial.getInstance());
      }

      if (AdPlatforms.isEnabled("fineadboost")) {
         this.bannerAdapters.put("fineadboost".hashCode(), FineAdBoostBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("admob")) {
         this.bannerAdapters.put("admob".hashCode(), AdMobBanner.getInstance());
         this.bannerAdapters.put("adnative".hashCode(), AdmobNativeBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("facebook")) {
         this.bannerAdapters.put("facebook".hashCode(), FacebookBanner.getInstance());
         this.bannerAdapters.put("fbnative".hashCode(), FacebookNativeBanner.getInstance());
         this.bannerAdapters.put("fbidding".hashCode(), FbiddingBanner.getInstance());
      }

      // Here, too, annative has its own flag, which is separate from "appnext".
      if (AdPlatforms.isEnabled("annative")) {
         this.bannerAdapters.put("annative".hashCode(), AnNativeBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("inneractive")) {
         this.bannerAdapters.put("inneractive".hashCode(), InneractiveBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("duapps")) {
         this.bannerAdapters.put("dunative".hashCode(), DuAppsNativeBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("batmobi")) {
         this.bannerAdapters.put("batmobi".hashCode(), BatmobiBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("applovin")) {
         this.bannerAdapters.put("applovin".hashCode(), AppLovinBanner.getInstance());
      }

      // The alnative banner is gated on the "alnative" platform flag, while the alnative
      // interstitial above is gated on "applovin".
      if (AdPlatforms.isEnabled("alnative")) {
         this.bannerAdapters.put("alnative".hashCode(), AppLovinNativeBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("heyzap")) {
         this.bannerAdapters.put("heyzap".hashCode(), HeyzapBanner.getInstance());
      }

      if (AdPlatforms.isEnabled("fineadboost")) {
         this.nativeAdapters.put("fineadboost".hashCode(), FineAdBoostNative.getInstance());
      }

      if (AdPlatforms.isEnabled("admob")) {
         this.nativeAdapters.put("admob".hashCode(), AdMobRectangle.getInstance());
         this.nativeAdapters.put("adnative".hashCode(), AdMobNative.getInstance());
      }

      if (AdPlatforms.isEnabled("facebook")) {
         this.nativeAdapters.put("facebook".hashCode(), FacebookNativeAd.getInstance());
         this.nativeAdapters.put("fbidding".hashCode(), FbNativeAd.getInstance());
      }

      // The appnext native adapter is filed under the "appnext" key but gated on the "annative"
      // flag. cacheAds will therefore only find it for ads named "appnext".
      if (AdPlatforms.isEnabled("annative")) {
         this.nativeAdapters.put("appnext".hashCode(), AppnextNative.getInstance());
      }

      if (AdPlatforms.isEnabled("applovin")) {
         this.nativeAdapters.put("applovin".hashCode(), AppLovinNativeAd.getInstance());
      }

      if (AdPlatforms.isEnabled("duapps")) {
         this.nativeAdapters.put("duapps".hashCode(), DuAppsNativeAd.getInstance());
      }

      if (AdPlatforms.isEnabled("batmobi")) {
         this.nativeAdapters.put("batmobi".hashCode(), BatmobiNative.getInstance());
      }

      if (AdPlatforms.isEnabled("heyzap")) {
         this.nativeAdapters.put("heyzap".hashCode(), HeyzapNative.getInstance());
      }

      if (AdPlatforms.isEnabled("inneractive")) {
         this.nativeAdapters.put("inneractive".hashCode(), InneractiveNative.getInstance());
      }

      if (AdPlatforms.isEnabled("vungle")) {
         this.nativeAdapters.put("vungle".hashCode(), VungleNative.getInstance());
      }

      if (AdPlatforms.isEnabled("unityads")) {
         this.videoAdapters.put("unityads".hashCode(), UnityVideoAd.getInstance());
      }

      if (AdPlatforms.isEnabled("vungle")) {
         this.videoAdapters.put("vungle".hashCode(), VungleVideo.getInstance());
      }

      if (AdPlatforms.isEnabled("applovin")) {
         this.videoAdapters.put("applovin".hashCode(), AppLovinVideo.getInstance());
      }

      if (AdPlatforms.isEnabled("appnext")) {
         this.videoAdapters.put("appnext".hashCode(), AppnextVideo.getInstance());
      }

      if (AdPlatforms.isEnabled("admob")) {
         this.videoAdapters.put("admob".hashCode(), AdMobRewarded.getInstance());
      }

      if (AdPlatforms.isEnabled("ironsrc")) {
         this.videoAdapters.put("ironsrc".hashCode(), IronSourceRewardedVideo.getInstance());
      }

      if (AdPlatforms.isEnabled("mobvista")) {
         this.videoAdapters.put("mobvista".hashCode(), MobvistaVideo.getInstance());
      }

      if (AdPlatforms.isEnabled("facebook")) {
         this.videoAdapters.put("facebook".hashCode(), FacebookVideo.getInstance());
         this.videoAdapters.put("fbidding".hashCode(), VideoAdSource.getInstance());
      }

      if (AdPlatforms.isEnabled("tapjoy")) {
         this.videoAdapters.put("tapjoy".hashCode(), TapjoyVideoAd.getInstance());
         // refreshAds initializes Tapjoy through this adapter before any load gives it a listener.
         TapjoyVideoAd.getInstance().setListener(this.adapterListener);
      }

      if (AdPlatforms.isEnabled("duapps")) {
         this.videoAdapters.put("duapps".hashCode(), DuAppsVideo.getInstance());
      }

      if (AdPlatforms.isEnabled("heyzap")) {
         this.videoAdapters.put("heyzap".hashCode(), HeyzapIncentivized.getInstance());
      }

      if (AdPlatforms.isEnabled("inneractive")) {
         this.videoAdapters.put("inneractive".hashCode(), InneractiveAd.getInstance());
      }

      // The maps are linked only after they have been filled. Because adaptersByType holds the
      // same map objects, a later put into a field map is also seen through adaptersByType.
      this.adaptersByType.put(AdType.TYPE_INTERSTITIAL_HASH, this.interstitialAdapters);
      this.adaptersByType.put(AdType.TYPE_VIDEO_HASH, this.videoAdapters);
      this.adaptersByType.put(AdType.TYPE_BANNER_HASH, this.bannerAdapters);
      this.adaptersByType.put(AdType.TYPE_NATIVE_HASH, this.nativeAdapters);
      // The timer starts with the registration, so the periodic LoadTimeoutTask runs only once
      // loadAll has been called.
      this.startTimer();
   }

   /**
    * Creates a single Timer whose LoadTimeoutTask first runs after 5 seconds and then every 5
    * seconds, on the Timer's own background thread and not on the UI thread. A second call does
    * nothing while a timer exists.
    */
   private void startTimer() {
      if (this.refreshTimer == null) {
         this.refreshTimer = new Timer();
         this.refreshTimer.schedule(new LoadTimeoutTask(this), 5000L, 5000L);
      }

   }

   /**
    * cancel stops all future runs. Setting the field to null lets a later startTimer build a new
    * Timer, since a cancelled java.util.Timer cannot be reused.
    */
   public void stopTimer() {
      if (this.refreshTimer != null) {
         try {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
         } catch (Exception e) {
            AppLog.error(e);
         }
      }

   }

   /**
    * Private so that InstanceHolder creates the only instance.
    */
   private AdManager() {
   }

   /**
    * Uses the holder idiom: the JVM builds the instance lazily, once, when InstanceHolder is first
    * touched.
    */
   public static AdManager getInstance() {
      return AdManager.InstanceHolder.instance;
   }

   /**
    * Resolves the adapter in two steps: first the type map by the hash of ad.type, then the
    * adapter by the hash of ad.name. It returns null for a null ad, an empty type, no registered
    * maps or no matching name. ad.name must be non-null.
    */
   private AdSource findAdapter(AdBase ad) {
      AdSource adapter = null;
      if (ad != null && !TextUtils.isEmpty(ad.type) && !MapUtils.isEmpty(this.adaptersByType)) {
         SparseArray<AdSource> typeAdapters = this.adaptersByType.get(ad.type.hashCode());
         int adHash = ad.name.hashCode();
         if (!MapUtils.isEmpty(typeAdapters) && MapUtils.containsKey(typeAdapters, adHash)) {
            adapter = typeAdapters.get(adHash);
         }
      }

      return adapter;
   }

   public void setListener(AdsListener listener) {
      this.listener = listener;
   }

   /**
    * Only passes the activity to the plugin context, the ad sizing and the banner and native
    * controllers. Adapters are registered later, by loadAll.
    */
   public void init(Activity activity) {
      PluginContext.init(activity);
      AdSize.init(activity);
      BannerController.getInstance().init(activity);
      NativeAdController.getInstance().init(activity);
   }

   /**
    * The host's pause pauses the adapters and IronSource; its resume resumes them.
    */
   public void onPause(Activity activity) {
      // The loop visits every adapter of every registered type and skips null maps and null
      // adapters.
      int size;
      if (this.adaptersByType != null) {
         size = this.adaptersByType.size();
         if (size > 0) {
            for(int i = 0; i < size; ++i) {
               SparseArray<AdSource> typeAdapters = this.adaptersByType.valueAt(i);
               if (typeAdapters != null) {
                  int currentSize = typeAdapters.size();
                  if (currentSize > 0) {
                     for(int j = 0; j < currentSize; ++j) {
                        AdSource adapter = typeAdapters.valueAt(j);
                        if (adapter != null) {
                           adapter.pause();
                        }
                     }
                  }
               }
            }
         }
      }

      if (AdPlatforms.isEnabled("ironsrc")) {
         IronSourceUtils.onPause(activity);
      }

      // With bidding on, every pause also asks AdConfigService for a fresh config.
      if (AdConfigService.getInstance().biddingEnabled) {
         AdConfigService.getInstance().load();
      }

   }

   /**
    * Same walk as onPause, but it calls resume and does not reload AdConfigService.
    */
   public void onResume(Activity activity) {
      int size;
      if (this.adaptersByType != null) {
         size = this.adaptersByType.size();
         if (size > 0) {
            for(int i = 0; i < size; ++i) {
               SparseArray<AdSource> typeAdapters = this.adaptersByType.valueAt(i);
               if (typeAdapters != null) {
                  int currentSize = typeAdapters.size();
                  if (currentSize > 0) {
                     for(int j = 0; j < currentSize; ++j) {
                        AdSource adapter = typeAdapters.valueAt(j);
                        if (adapter != null) {
                           adapter.resume();
                        }
                     }
                  }
               }
            }
         }
      }

      if (AdPlatforms.isEnabled("ironsrc")) {
         IronSourceUtils.onResume(activity);
      }

   }

   /**
    * Destroys every registered adapter, then the banner and native controllers. It leaves
    * refreshTimer running and the maps filled, so stopTimer has to be called separately.
    */
   public void onDestroy(Activity activity) {
      int size;
      if (this.adaptersByType != null) {
         size = this.adaptersByType.size();
         if (size > 0) {
            for(int i = 0; i < size; ++i) {
               SparseArray<AdSource> typeAdapters = this.adaptersByType.valueAt(i);
               if (typeAdapters != null) {
                  int currentSize = typeAdapters.size();
                  if (currentSize > 0) {
                     for(int j = 0; j < currentSize; ++j) {
                        AdSource adapter = typeAdapters.valueAt(j);
                        if (adapter != null) {
                           adapter.destroy();
                        }
                     }
                  }
               }
            }
         }
      }

      BannerController.getInstance().onDestroy(activity);
      NativeAdController.getInstance().onDestroy(activity);
   }

   /**
    * Order matters. Adapters are registered first so that refreshAds can find them. refreshAds
    * does nothing if the config is not loaded yet, and the config load is requested last.
    */
   public void loadAll() {
      this.initAdapters();
      this.refreshAds();
      AdConfigService.getInstance().load();
   }

   /**
    * Runs only once AdConfigService reports loaded. It copies the ad list into a
    * CopyOnWriteArrayList, so the loop walks a snapshot with a fixed size.
    */
   public void refreshAds() {
      try {
         if (AdConfigService.getInstance().isLoaded()) {
            CopyOnWriteArrayList<CachedAd> adsAll = new CopyOnWriteArrayList(AdConfigService.getInstance().getAds());
            int size = adsAll.size();

            int i;
            CachedAd ad;
            for(i = 0; i < size; ++i) {
               ad = adsAll.get(i);
               // Each ad that passes checkInit has its network SDK set up or released by
               // resetNetwork before any load of that type is posted.
               boolean enabled = AdEligibility.getInstance().checkInit(ad.type, ad.name);
               if (enabled) {
                  this.resetNetwork(ad);
               }
            }

            this.loadAdsAsync("banner");
            this.loadAdsAsync("interstitial");
            this.loadAdsAsync("video");
            this.loadAdsAsync("native");
            // On the first call only, failedCache is emptied and a second round of the four loads
            // is posted. Each type then gets two cache passes, queued in order on
            // ActivityHolder.handler.
            if (!this.cacheCleared) {
               this.cacheCleared = true;
               this.failedCache.clear();
               this.loadAdsAsync("banner");
               this.loadAdsAsync("interstitial");
               this.loadAdsAsync("video");
               this.loadAdsAsync("native");
            }

            // With true, each fbidding adapter receives its config entry through setAd, as opposed
            // to the loadAd call that resetType triggers.
            this.notifyBidding("interstitial", true);
            this.notifyBidding("banner", true);
            this.notifyBidding("video", true);
            this.notifyBidding("native", true);
         }
      } catch (Exception e) {
         AppLog.error(e);
      }

   }

   /**
    * Maps the type to a message code: interstitial 1, video 2, banner 3, native 4, anything else
    * 0.
    */
   public void scheduleLoad(String type) {
      int key;
      switch(type) {
      case "interstitial":
         key = 1;
         break;
      case "video":
         key = 2;
         break;
      case "banner":
         key = 3;
         break;
      case "native":
         key = 4;
         break;
      default:
         key = 0;
         break;
      }

      // The delay in seconds is drawn from [min, max), or is exactly max when min is 0. Example:
      // min 10 and max 40 give nextInt(30)+10, which is 10 to 39. Random.nextInt throws when range is
      // 0 or less, so max must exceed min whenever min is non-zero.
      int range = AdConfigService.biddingRequestMaxTime - AdConfigService.biddingRequestMinTime;


      int delay = AdConfigService.biddingRequestMinTime == 0
              ? AdConfigService.biddingRequestMaxTime
              : (new Random()).nextInt(range) + AdConfigService.biddingRequestMinTime;

      AppLog.logEvent("AdManager", type +"  开启随机时间去重新拉回执...random时间，注意！！！！在->: " + delay + " 秒后才开始 ",  "bidding_request_max_time时间: " + AdConfigService.biddingRequestMaxTime,"bidding_request_min_time时间: "+ AdConfigService.biddingRequestMinTime);


      // Converts the delay from seconds to milliseconds. Example: min 10 and max 40 with a draw of
      // 7 give 17 seconds, so the message is sent after 17000 ms.
      this.retryHandler.sendEmptyMessageDelayed(key, delay * 1000);

   }

   /**
    * Drops every pending random-delay message of the type from retryHandler. compareBidding does
    * this once the bid has won.
    */
   public void cancelScheduledLoad(String type) {
      int key;
      switch(type) {
         case "interstitial":
            key = 1;
            break;
         case "video":
            key = 2;
            break;
         case "banner":
            key = 3;
            break;
         case "native":
            key = 4;
            break;
         default:
            key = 0;
            break;
      }

      this.retryHandler.removeMessages(key);
   }

   /**
    * Queues a message on delayHandler 30 seconds from now. Repeated calls queue more messages, and
    * cancelRetry removes all of them at once.
    */
   public void scheduleRetry(String type) {
      int key;
      switch(type) {
         case "interstitial":
            key = 1;
            break;
         case "video":
            key = 2;
            break;
         case "banner":
            key = 3;
            break;
         case "native":
            key = 4;
            break;
         default:
            key = 0;
            break;
      }

      this.delayHandler.sendEmptyMessageDelayed(key, 30000L);
   }

   /**
    * Removes all pending 30-second messages for the type, using the same code mapping as
    * scheduleRetry.
    */
   public void cancelRetry(String type) {
      int key;
      switch(type) {
         case "interstitial":
            key = 1;
            break;
         case "video":
            key = 2;
            break;
         case "banner":
            key = 3;
            break;
         case "native":
            key = 4;
            break;
         default:
            key = 0;
            break;
      }

      if (this.delayHandler != null) {
         this.delayHandler.removeMessages(key);
      }

   }

   /**
    * Cancels both kinds of pending message for the type, then calls notifyBidding with false so
    * the fbidding adapter starts a new loadAd.
    */
   public void resetType(String type) {
      this.cancelScheduledLoad(type);
      this.cancelRetry(type);
      this.notifyBidding(type, false);
   }

   /**
    * Walks the config list for the type until it finds an entry named "fbidding" whose type also
    * has a registered fbidding adapter. It returns quietly when there is no list or no such entry.
    */
   public void notifyBidding(String type, boolean ready) {
      ArrayList<CachedAd> ads = AdConfigService.getInstance().adsByType.get(type.hashCode());
      if (ads != null) {
         Iterator<CachedAd> iterator = ads.iterator();

         CachedAd ad;
         SparseArray<AdSource> adapters;
         // 只处理第一个可用的fbidding
         do {
            if (!iterator.hasNext()) {
               return;
            }

            ad = iterator.next();
            adapters = getInstance().adaptersByType.get(type.hashCode());
         } while(!"fbidding".equals(ad.name) || !MapUtils.containsKey(adapters, "fbidding".hashCode()));

         AdSource adapter = adapters.get("fbidding".hashCode());
         // The listener is attached before setAd or loadAd, so the resulting callbacks reach this
         // manager.
         adapter.setListener(this.adapterListener);
         if (ready) {
            adapter.setAd(ad);
         } else {
            adapter.loadAd();
         }
      }
   }

   /**
    * The else-if chain touches at most one SDK for each ad, matched by exact name: applovin and
    * alnative share AppLovinHelper, and duapps and dunative share DuAppsHelper. Some branches call
    * init and others call release, and ironsrc receives the ad's adId.
    */
   private void resetNetwork(AdBase ad) {
      if (AdPlatforms.isEnabled("applovin") && ("applovin".equals(ad.name) || "alnative".equals(ad.name))) {
         AppLovinHelper.init();
      } else if (AdPlatforms.isEnabled("mobvista") && "mobvista".equals(ad.name)) {
         MobvistaHelper.release();
      } else if (AdPlatforms.isEnabled("duapps") && ("duapps".equals(ad.name) || "dunative".equals(ad.name))) {
         DuAppsHelper.init();
      } else if (AdPlatforms.isEnabled("batmobi") && "batmobi".equals(ad.name)) {
         BatmobiHelper.release();
      } else if (AdPlatforms.isEnabled("ironsrc") && "ironsrc".equals(ad.name)) {
         IronSourceUtils.initSdk(ad.adId);
      } else if (AdPlatforms.isEnabled("heyzap") && "heyzap".equals(ad.name)) {
         HeyzapSdk.initialize();
      } else if (AdPlatforms.isEnabled("tapjoy") && "tapjoy".equals(ad.name)) {
         TapjoyInit.initAd();
      } else if (AdPlatforms.isEnabled("inneractive") && "inneractive".equals(ad.name)) {
         InneractiveHelper.release();
      } else if (AdPlatforms.isEnabled("vungle") && "vungle".equals(ad.name)) {
         VungleHelper.init();
      }

   }

   /**
    * Posts a CacheTypeRunnable for the type to ActivityHolder.handler and returns at once. Each
    * call queues its own pass, and every reload in this class goes through here.
    */
   public void loadAdsAsync(final String type) {
      ActivityHolder.handler.post(new CacheTypeRunnable(this, type));
   }

   /**
    * A single cache pass for one type. It first handles FineAdBoost, then asks for the eligible
    * ads minus the failed ones, then either confirms an ad as loaded or hands it to its adapter.
    * Example: getAbleAds returns admob, facebook and a name with no adapter. The unknown name is
    * skipped, an already loaded admob is marked, and an unloaded facebook gets setAd.
    */
   public void cacheAds(String adType) {
      if (TextUtils.isEmpty(adType)) {
         if (AppLog.isEnabled()) {
            AppLog.log("NGAds_AdManager_[cache]_adType is empty!!!");
         }

      } else {
         int adTypeHash = adType.hashCode();
         int fineAdbHash = "fineadboost".hashCode();
         SparseArray<AdSource> adapters = this.adaptersByType.get(adTypeHash);
         // If the FineAdBoost adapter is registered for this type and is not ready, it is given
         // its own current ad again, ahead of the other networks.
         if (MapUtils.containsKey(adapters, fineAdbHash)) {
            AdSource fineAdbRequest = adapters.get(fineAdbHash);
            if (fineAdbRequest != null) {
               fineAdbRequest.setListener(this.adapterListener);
               if (!fineAdbRequest.isReady("")) {
                  fineAdbRequest.setAd(fineAdbRequest.getAd());
               }
            }
         }

         AdConfigService.getInstance().markCaching(adType);
         // The failed list for the type may be null when nothing has failed yet. It is passed
         // through as it is.
         List<CachedAd> adsDatas = AdCacheManager.getInstance().getAbleAds(adType, this.failedCache.get(adTypeHash));
         if (adsDatas != null && !adsDatas.isEmpty()) {
            int size = adsDatas.size();
            if (AppLog.isEnabled()) {
               AppLog.log("NGAds_AdManager_[cache]_" + adType + "_adsDatas.size:" + size);
            }

            // The LinkedHashMap keeps the order of getAbleAds, drops ads with no registered
            // adapter and keeps only the first of any equal ads.
            LinkedHashMap<CachedAd, AdSource> map = new LinkedHashMap(size);

            for(int i = 0; i < size; ++i) {
               CachedAd cacheAd = adsDatas.get(i);
               AdSource request = this.getAdapter(cacheAd);
               if (request != null && !map.containsKey(cacheAd)) {
                  if (AppLog.isEnabled()) {
                     AdLogger.log("NGAds_AdManager_[getAd]: ", cacheAd);
                  }

                  map.put(cacheAd, request);
               }
            }

            Iterator<Map.Entry<CachedAd, AdSource>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<CachedAd, AdSource> entry = iterator.next();
               CachedAd cacheAdn = entry.getKey();
               if (AppLog.isEnabled()) {
                  AdLogger.log("NGAds_AdManager_[cacheAd]: ", cacheAdn);
               }

               AdSource request = entry.getValue();
               if (request != null) {
                  request.setListener(this.adapterListener);
                  // Both branches take the ad out of failedCache. An ad that is already loaded
                  // only gets a new adLoadedTime, and an ad that is not loaded starts loading
                  // through setAd.
                  if (AdEligibility.getInstance().isLoaded(cacheAdn, request, adType)) {
                     request.markLoaded(cacheAdn);
                     cacheAdn.adLoadedTime = System.currentTimeMillis();
                     this.removeFailedAd(cacheAdn);
                  } else {
                     this.removeFailCache(cacheAdn);
                     request.setAd(cacheAdn);
                  }
               }
            }

         } else {
            if (AppLog.isEnabled()) {
               AppLog.log("NGAds_AdManager_[cache]_need cache ads are null! " + adType);
            }

         }
      }
   }

   /**
    * Same lookup as findAdapter, but without its null and empty checks. ad, ad.type and ad.name
    * must all be non-null.
    */
   AdSource getAdapter(CachedAd ad) {
      AdSource request = null;
      int typeHash = ad.type.hashCode();
      if (MapUtils.containsKey(this.adaptersByType, typeHash)) {
         SparseArray<AdSource> typeAdapters = this.adaptersByType.get(typeHash);
         int adHash = ad.name.hashCode();
         if (MapUtils.containsKey(typeAdapters, adHash)) {
            request = typeAdapters.get(adHash);
         }
      }

      return request;
   }

   /**
    * Removes the matching failed entry if there is one, then posts a reload of the type whether or
    * not anything matched. Exceptions such as a null type are only logged.
    */
   void removeFromCache(AdBase ad) {
      try {
         int typeHash = ad.type.hashCode();
         if (MapUtils.containsKey(this.failedCache, typeHash)) {
            CopyOnWriteArrayList<AdBase> list = this.failedCache.get(typeHash);
            AdBase inList = this.findCachedAd(list, ad);
            if (inList != null) {
               list.remove(inList);
            }
         }

         this.loadAdsAsync(ad.type);
      } catch (Exception e) {
         AppLog.error(e);
      }

   }

   /**
    * Same removal as removeFromCache, but with no reload posted. cacheAds uses it right before
    * setAd, which loads anyway.
    */
   private void removeFailCache(AdBase ad) {
      try {
         int typeHash = ad.type.hashCode();
         if (MapUtils.containsKey(this.failedCache, typeHash)) {
            CopyOnWriteArrayList<AdBase> list = this.failedCache.get(typeHash);
            AdBase inList = this.findCachedAd(list, ad);
            if (inList != null) {
               list.remove(inList);
            }
         }
      } catch (Exception e) {
         AppLog.error(e);
      }

   }

   /**
    * Same removal with a log line. It is used on the success path in cacheAds.
    */
   private void removeFailedAd(AdBase ad) {
      if (AppLog.isEnabled()) {
         AdLogger.log("NGAds_AdManager_[autoSuccess] ", ad);
      }

      try {
         int typeHash = ad.type.hashCode();
         if (MapUtils.containsKey(this.failedCache, typeHash)) {
            CopyOnWriteArrayList<AdBase> list = this.failedCache.get(typeHash);
            AdBase inList = this.findCachedAd(list, ad);
            if (inList != null) {
               list.remove(inList);
            }
         }
      } catch (Exception e) {
         AppLog.error(e);
      }

   }

   /**
    * Creates the type's list on its first failure and adds the ad only if containsAd does not find
    * it. The reload posted next uses that list, so the next pass skips the failed network.
    */
   void addFailCache(AdBase ad) {
      try {
         int typeHash = ad.type.hashCode();

         CopyOnWriteArrayList<AdBase> list;
         if (MapUtils.containsKey(this.failedCache, typeHash)) {
            list = this.failedCache.get(typeHash);
         } else {
            list = new CopyOnWriteArrayList<>();
            this.failedCache.put(typeHash, list);
         }

         if (!AdCacheManager.getInstance().containsAd(list, ad)) {
            list.add(ad);
         }

         if (AppLog.isEnabled()) {
            AppLog.log("NGAds_AdManager_failCache_[cache]_name: " + ad.name + "_type: " + ad.type);
         }

         this.loadAdsAsync(ad.type);
      } catch (Exception e) {
         AppLog.error(e);
      }

   }

   /**
    * First drops the type's shown adapter, then lets onMutexShow restore the banner or native ad
    * it had hidden. Emptying the failed list makes every network of the type eligible again, and a
    * reload is posted last.
    */
   void clearCache(AdBase ad) {
      try {
         int typeHash = ad.type.hashCode();
         if (MapUtils.containsKey(this.shownAdapters, typeHash)) {
            this.shownAdapters.remove(typeHash);
         }

         this.onMutexShow(ad);
         if (MapUtils.containsKey(this.failedCache, typeHash)) {
            this.failedCache.get(typeHash).clear();
         }

         this.loadAdsAsync(ad.type);
      } catch (Exception e) {
         AppLog.error(e);
      }

   }

   /**
    * Calls ensureReady with an empty page. When no banner is ready, the check also posts a load
    * and resets bidding for banners.
    */
   public boolean isBannerReady() {
      return this.ensureReady("banner", "");
   }

   /**
    * Refuses only when a native ad is marked showing and AdMutex forbids the banner. Otherwise the
    * show is posted, and pos carries a Gravity value, as showBannerDefault passes Gravity.BOTTOM.
    */
   public void showBanner(final Activity activity, final int pos) {
      if (getInstance().nativeShowing && !AdMutex.getInstance().check("banner", "")) {
         if (AppLog.isEnabled()) {
            AppLog.track("NGAds_AdManager", "showBanner", null, "banner", null, "show banner failed because banner_native_mutex = 1 and nativeShow = true");
         }
      } else {
         ActivityHolder.handler.post(new ShowBannerRunnable(this, activity, pos));
      }
   }

   public void showBannerDefault(Activity activity) {
      this.showBanner(activity, Gravity.BOTTOM);
   }

   /**
    * Only posts the close. shownAdapters keeps its banner entry, so mutex restores can still see a
    * banner as shown.
    */
   public void hideBanner() {
      ActivityHolder.handler.post(new BannerCloseRunnable(this));
   }

   public boolean isInterstitialReady(String page) {
      return this.ensureReady("interstitial", page);
   }

   /**
    * Shows at once on the caller's thread, unlike showInterstitial, which posts. The page is
    * stamped on the ad so that the mutex rules check it. The adapter must be an
    * AdInterstitialBase, and any exception is logged after shownAdapters and the mutex hide have
    * already taken effect.
    */
   public void showInterstitialAdapter(AdSource adapter, String page) {
      if (adapter != null) {
         try {
            this.shownAdapters.put("interstitial".hashCode(), adapter);
            adapter.getAd().page = page;
            this.onMutexHide(adapter.getAd());
            ((AdInterstitialBase)adapter).show(page);
         } catch (Exception e) {
            AppLog.error(e);
         }
      } else {
         if (AppLog.isEnabled()) {
            AppLog.log("NGAds_AdManager_showInterstitial fail!");
         }

         this.loadAdsAsync("interstitial");
      }

   }

   /**
    * Applies both the gap and the frequency rules. With no ready adapter it posts a load and
    * resets interstitial bidding. A ready adapter is recorded as shown before the page-setting
    * runnable is posted.
    */
   public void showInterstitial(String page) {
      if (getInstance().checkInterstitialFrequency(page, true)) {
         AdSource adapter = this.getReadyAdapter("interstitial", page);
         if (adapter != null) {
            this.shownAdapters.put("interstitial".hashCode(), adapter);
            ActivityHolder.handler.post(new SetPageRunnable(this, adapter, page));
         } else {
            if (AppLog.isEnabled()) {
               AppLog.log("NGAds_AdManager_showInterstitial fail!");
            }

            this.loadAdsAsync("interstitial");
            this.resetType("interstitial");
         }
      }
   }

   /**
    * True when an interstitial may show on the page: always on the home and switchin pages, on
    * other pages only when both the gap and frequency checks pass.
    */
   public boolean checkInterstitialFrequency(String page, boolean needGapCtl) {
      boolean checkFrequency = true;
      boolean gapAllowed = true;
      // Example: page "level_end" with needGapCtl false skips the gap lookup, so checkFrequency
      // alone decides. For "home", neither check runs and the result is true.
      if (!"home".equals(page) && !"switchin".equals(page)) {
         gapAllowed = needGapCtl ? AdEligibility.getInstance().isGapAllowed("interstitial", page) : true;
         checkFrequency = AdEligibility.getInstance().checkFrequency("interstitial", page, true);
      }

      if (AppLog.isEnabled()) {
         AppLog.log("NGAds_AdManager_showInterstitial_needGapCtl: " + needGapCtl + "_GapCtrl: " + gapAllowed + ",checkFrequency: " + checkFrequency);
      }

      return gapAllowed && checkFrequency;
   }

   /**
    * Destroys the recorded interstitial adapter and forgets it. It does nothing if none is
    * recorded.
    */
   public void hideInterstitial() {
      this.destroyShown("interstitial");
   }

   /**
    * Shows without the gap and frequency checks. A miss posts a load but, unlike showInterstitial,
    * does not call resetType.
    */
   public void showInterstitialGift(String page) {
      try {
         AdSource adapter = this.getReadyAdapter("interstitial", page);
         if (adapter == null) {
            if (AppLog.isEnabled()) {
               AppLog.log("NGAds_AdManager_showInterstitialGift fail!");
            }

            this.loadAdsAsync("interstitial");
            return;
         }

         // When FineAdBoost is chosen but ConditionEvaluator declines, FineAdBoost is notified
         // instead and nothing is recorded as shown.
         if (adapter instanceof FineAdBoostInterstitial && !ConditionEvaluator.evaluate()) {
            if (this.fineAdBoost != null) {
               this.fineAdBoost.notifyInterstitial("interstitial");
            }

            return;
         }

         AdBase ad = adapter.getAd();
         // canShow needs the ad's name to be registered as an interstitial network. The runnable
         // receives the flag either way, but only a true flag records the adapter as shown.
         boolean canShow = ad != null && !TextUtils.isEmpty(ad.name) && MapUtils.containsKey(this.interstitialAdapters, ad.name.hashCode());
         if (canShow) {
            this.shownAdapters.put("interstitial".hashCode(), adapter);
         }

         ActivityHolder.handler.post(new SetPageAndNotifyRunnable(this, adapter, page, canShow, ad));
      } catch (Exception ex) {
         // Errors here are logged only while logging is enabled and are dropped otherwise.
         if (AppLog.isEnabled()) {
            AppLog.error("showInterstitialGift error!", ex);
         }
      }

   }

   public boolean isVideoReady(String page) {
      return this.ensureReady("video", page);
   }

   /**
    * No frequency check is made for video. passAd is passed on untouched to the posted runnable,
    * and a miss posts a load and resets video bidding.
    */
   public void showVideo(String page, boolean passAd) {
      AdSource adapter = this.getReadyAdapter("video", page);
      if (adapter != null) {
         this.shownAdapters.put("video".hashCode(), adapter);
         ActivityHolder.handler.post(new ShowVideoRunnable(this, adapter, passAd, page));
      } else {
         if (AppLog.isEnabled()) {
            AppLog.log("NGAds_AdManager_showVideo fail!");
         }

         this.loadAdsAsync("video");
         this.resetType("video");
      }
   }

   public boolean isNativeReady(String page) {
      return this.ensureReady("native", page);
   }

   /**
    * The ready check has side effects: on a miss it posts a load and resets native bidding, and
    * nothing is shown.
    */
   public void showNative(final Activity activity, final int height, final int gravity, final int marginX, final int marginY, final String page) {
      if (this.isNativeReady(page)) {
         ActivityHolder.handler.post(new ShowAdRunnable(this, activity, height, gravity, marginX, marginY, page));
      }
   }

   /**
    * Same check as showNative, but the ad goes into parentView at index instead of an activity
    * overlay.
    */
   public void showNativeInView(ViewGroup parentView, final int index, final String page) {
      if (this.isNativeReady(page)) {
         ActivityHolder.handler.post(new ShowNativeRunnable(this, parentView, index, page));
      }
   }

   /**
    * The view hide is posted, but the adapter is destroyed and removed right away, so the destroy
    * happens before the hide runnable runs.
    */
   public void hideNative() {
      ActivityHolder.handler.post(new HideNativeRunnable(this));
      this.destroyShown("native");
   }

   /**
    * Empties the type's failed list first, so every show or ready query lets all networks of the
    * type back into the next cache pass. AdEligibility then picks the adapter.
    */
   public AdSource getReadyAdapter(String adType, String page) {
      this.clearFailCache(adType);
      AdSource request = AdEligibility.getInstance().findReadyAdapter(adType, page);
      boolean isReady = request != null;
      if (AppLog.isEnabled()) {
         AppLog.log("NGAds_AdManager_getReadyAdAdapter_" + adType + "_isReady: " + isReady);
      }

      return isReady ? request : null;
   }

   /**
    * On a miss it posts a load, cancels both pending message kinds and makes the fbidding adapter
    * load again.
    */
   private boolean ensureReady(String adType, String page) {
      boolean isReady = false;
      AdSource request = this.getReadyAdapter(adType, page);
      isReady = request != null;
      if (!isReady) {
         this.loadAdsAsync(adType);
         this.resetType(adType);
      }

      return isReady;
   }

   /**
    * Destroys the adapter before removing it. It does nothing for a null type or when no adapter
    * of the type is recorded.
    */
   final void destroyShown(String adType) {
      if (adType != null) {
         int hashCode = adType.hashCode();
         if (this.shownAdapters != null) {
            AdSource request = this.shownAdapters.get(hashCode);
            if (request != null) {
               request.destroy();
               this.shownAdapters.remove(hashCode);
            }
         }
      }

   }

   /**
    * Undoes onMutexHide when an interstitial or native ad goes away. Example: an interstitial
    * closes on a page with banner:interstitial and banner:native both on, and native and banner
    * both recorded. The native ad is restored and nativeShowing becomes true, so the banner stays
    * hidden.
    */
   public void onMutexShow(AdBase ad) {
      if (ad != null) {
         if ("interstitial".equals(ad.type)) {
            if (AdEligibility.getInstance().isMutexEnabled("native:interstitial", "native", ad.page) && MapUtils.containsKey(this.shownAdapters, AdType.TYPE_NATIVE_HASH)) {
               ActivityHolder.handler.post(new RestoreNativeRunnable(this));
               this.nativeShowing = true;
               if (AppLog.isEnabled()) {
                  AppLog.log("NGAds_AdManager_mutexShow_native:interstitial");
               }
            }

            // The banner is refreshed only if no native ad is showing or banner:native is off for
            // this page.
            if (AdEligibility.getInstance().isMutexEnabled("banner:interstitial", "banner", ad.page) && MapUtils.containsKey(this.shownAdapters, AdType.TYPE_BANNER_HASH)) {
               if (this.nativeShowing) {
                  if (!AdEligibility.getInstance().isMutexEnabled("banner:native", "banner", ad.page)) {
                     ActivityHolder.handler.post(new RefreshBannerRunnable(this));
                     if (AppLog.isEnabled()) {
                        AppLog.log("NGAds_AdManager_mutexShow_banner:interstitial");
                     }
                  }
               } else {
                  ActivityHolder.handler.post(new RefreshBannerRunnable(this));
                  if (AppLog.isEnabled()) {
                     AppLog.log("NGAds_AdManager_mutexShow_banner:interstitial_oooo");
                  }
               }
            }
         } else if ("native".equals(ad.type) && AdEligibility.getInstance().isMutexEnabled("banner:native", "banner", ad.page) && MapUtils.containsKey(this.shownAdapters, AdType.TYPE_BANNER_HASH)) {
            ActivityHolder.handler.post(new RefreshBannerRunnable(this));
            if (AppLog.isEnabled()) {
               AppLog.log("NGAds_AdManager_mutexShow_banner:native");
            }
         }
      }

   }

   /**
    * Runs before an ad shows. An interstitial hides the banner or the native ad according to the
    * page's mutex rules, and the native hide clears nativeShowing.
    */
   public void onMutexHide(AdBase ad) {
      if (ad != null) {
         if (AppLog.isEnabled()) {
            AppLog.log("NGAds_AdManager_mutexHide_name: " + ad.name + "_type: " + ad.type + "_page: " + ad.page);
         }

         if ("interstitial".equals(ad.type)) {
            if (AdEligibility.getInstance().isMutexEnabled("banner:interstitial", "banner", ad.page)) {
               BannerController.getInstance().hide();
               if (AppLog.isEnabled()) {
                  AppLog.log("NGAds_AdManager_mutexHide_banner:interstitial");
               }
            }

            if (AdEligibility.getInstance().isMutexEnabled("native:interstitial", "native", ad.page)) {
               NativeAdController.getInstance().hide();
               this.nativeShowing = false;
               if (AppLog.isEnabled()) {
                  AppLog.log("NGAds_AdManager_mutexHide_native:interstitial");
               }
            }
         } else if ("native".equals(ad.type)) {
            // A native ad marks itself as showing whether or not the banner rule is on, which is
            // what showBanner later checks.
            this.nativeShowing = true;
            if (AdEligibility.getInstance().isMutexEnabled("banner:native", "banner", ad.page)) {
               BannerController.getInstance().hide();
               if (AppLog.isEnabled()) {
                  AppLog.log("NGAds_AdManager_mutexHide_banner:native");
               }
            }
         }
      }
   }

   /**
    * Picks the bidding adapter for the type, where an unknown type gives null and only a log line.
    * It ranks the cached ads with sortCacheAds, then finds the first loaded ad and the first
    * fbidding entry in that order. Example: [admob loaded, fbidding] gives indexes 0 and 1, so the
    * bid is lost and a random-delay reload is scheduled. [fbidding, admob loaded] wins because
    * fbidding is first.
    */
   public void compareBidding(String type) {
      BiddingAdSource fbBidRequest = null;
      if (type.equals("interstitial")) {
          fbBidRequest = FbiddingInterstitial.getInstance();
      } else if (type.equals("native")) {
          fbBidRequest = FbNativeAd.getInstance();
      } else if (type.equals("banner")) {
          fbBidRequest = FbiddingBanner.getInstance();
      } else if (type.equals("video")) {
          fbBidRequest = VideoAdSource.getInstance();
      }
      if (fbBidRequest!=null&& fbBidRequest.hasValidBid()){
      List<CachedAd>     cacheAds = AdConfigService.getInstance().adsByType.get(type.hashCode());

         // A new empty list, because sortCacheAds only appends to it.
         ArrayList<CachedAd>  sortcacheAds =new ArrayList<CachedAd>(4);
      sortCacheAds(type, cacheAds,sortcacheAds);



         if (sortcacheAds != null && sortcacheAds.size() != 0) {
         AppLog.log("开始对缓存成功的广告里排查是否有比bidding优先级和价格高的....");
         SparseArray<AdSource> ads = getInstance().adaptersByType.get(type.hashCode());
             int firstLoaded = -1;
             int biddingIndex = -1;
             double biddingPrice = 0;
             for (int i = 0; i < sortcacheAds.size(); i++) {
                 CachedAd ad = sortcacheAds.get(i);
                 AdSource adapter = ads.get(sortcacheAds.get(i).name.hashCode());
                 // Ads without an adapter are skipped, but i still counts their places, so both
                 // indexes refer to positions in the sorted list.
                 if (adapter != null) {

                     if ((firstLoaded == -1) && (AdEligibility.getInstance().isLoaded(ad, adapter, type))) {
                         firstLoaded = i;


                     }

                     if ((biddingIndex == -1) && ("fbidding".equals(ad.name))) {
                         // The price is only used for logging.
                         biddingPrice = ad.score;  //获取bidding最近的价格
                         biddingIndex = i;  //获取bidding最近的优先级
                     }

                 }
             }
             // 如果有排在bidding之前且缓存成功的广告平台则bidding提前发送loss 停止比价
             if (firstLoaded!= -1 && biddingIndex != -1 && firstLoaded < biddingIndex){
                 fbBidRequest.onBidLost();
                 AppLog.logEvent("AdManager", type, null, "确定缓存成功的广告里有价格大于bidding价格的 所以直接发送loss 停止比价....");// bidding竞价失败

                 scheduleLoad(type);

             }else {
                 // This path also runs when no fbidding entry was found, where biddingIndex is -1.
                 // Only a timeout win or fbidding ranked first can then win.
                 CachedAd currentAd = sortcacheAds.get(0);


                 AppLog.track("AdManager", "排序得出最高优先级与价格的广告平台："+currentAd.name, "fbAdBidResponse", type, null, "优先级为：" +currentAd.current_priority +" 价格为:"+"  "+ currentAd.score);
                 AppLog.track("AdManager", "开始外竞价...直接判断优先级与价格最高的平台是否是bidding，如果是bidding就比价成功", "fbAdBidResponse", type, null, "Ad  VS  bidding...");
                 // A timeout win comes before the ranking check and cancels any pending random
                 // reload.
                 if (fbBidRequest.shouldWinByTimeout()) {
                     AppLog.track("AdManager", "bidding外竞价成功", "fbidding", type, null, "bidding拉取回执成功后超过30秒算其它广告平台超时,bidding直接竞价成功... ");// bidding竞价成功
                     fbBidRequest.onBidWon();
                     cancelScheduledLoad(type);
                 }

                   else if ("fbidding".equals(currentAd.name)) {

                     AppLog.track("AdManager", "bidding竞价成功", "fbidding", type, null, "bidding竞价成功... "+"价格为:"+  biddingPrice);// bidding竞价成功
                   AppLog.track("AdManager", "bidding外竞价","fbidding",type, null,"Ad score < fbidding price"+" fbidding send win ");
                   fbBidRequest.onBidWon();
                   cancelScheduledLoad(type);

               }else {
                   if (AppLog.isEnabled()) {
                   AppLog.track("AdManager", "bidding外竞价失败","fbidding",type, null,"Ad score > fbidding price"+" fbidding send loss ");
                   }
                   // This loss schedules no reload, unlike the loss above.
                   fbBidRequest.onBidLost();
               }

               }
           }else
               AppLog.track("AdManager", "检测cacheAds == null || cacheAds.size() == 0", "fbAdBidResponse", type, null, "检测cacheAds == null  -> 返回return");
           }else
           AppLog.track( "AdManager","不能进行比价",  "fbAdBidResponse",  type,  null,"检测拉到的bidding的回执 == null  -> 返回return");
       }






    /**
     * Fills sortcacheAds from cacheAds. First it adds every ad that is under its impression cap
     * and that AdEligibility.isLoaded accepts. It then adds any other ad that is not in the failed
     * cache, is under its cap and has a registered adapter. The result is sorted with the shared
     * priority comparator. It returns silently with nothing added when cacheAds is null or empty,
     * or when the type has no adapters.
     */
    public void sortCacheAds(String type, List<CachedAd> cacheAds, List<CachedAd> sortcacheAds) {


        if (cacheAds == null || cacheAds.isEmpty()) {
            return;
        }
        SparseArray<AdSource> ads = getInstance().adaptersByType.get(type.hashCode());
        if (MapUtils.isEmpty(ads)) {
            return;
        }

        int size = cacheAds.size();
        for (int i = 0; i < size; i++) {
            CachedAd ad = cacheAds.get(i);

            // The cap counts as reached when the counts are equal. Example: max 5 with had 5
            // leaves the ad out.
            boolean isMax = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions;

            if (isMax) {
                AppLog.log("该平台当前已到最大的展示数从缓存列表移除不参与bidding比价-> "+ad);

            } else {
                AdSource adapter = ads.get(ad.name.hashCode());

                // The adapter may be null here, and isLoaded decides what that means.
                if (AdEligibility.getInstance().isLoaded(ad, adapter, type)) {

                    sortcacheAds.add(ad);
                }

            }

        }
        // A type with no failures gets an empty list, so the second pass treats nothing as failed.
        List<AdBase> list = this.failedCache.get(type.hashCode());
        if (list == null) {
            list = new ArrayList<>();

        }
        for (int i = 0; i < size; i++) {
            CachedAd ad = cacheAds.get(i);
            boolean inList = false;
            // The second pass dedupes against the list by name alone, while a failed-cache match
            // needs both name and adId.
            for (AdBase value : sortcacheAds) {
                if (ad.name.equals(value.name)) {
                    inList = true;
                    break;

                }
            }
            if (!inList) {
                boolean inCache = false;
                Iterator<AdBase> failedIterator = list.iterator();
                AdBase value;
                while (failedIterator.hasNext()) {
                    value = failedIterator.next();
                    if (ad.name.equals(value.name) && ad.adId.equals(value.adId)) {
                        inCache = true;
                        break;
                    }
                }

                if (!inCache) {

                    boolean isMax = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions;

                    if (isMax) {
                        AppLog.log("该平台当前已到最大的展示数从缓存列表移除不参与bidding比价-> "+ad);

                        continue;
                    }

                 AdSource adapter = ads.get(ad.name.hashCode());

                    // Ads that are not loaded join only if they have an adapter, so sortCacheAds
                    // may rank networks that this manager cannot load.
                    if ((adapter !=null )) {
                        sortcacheAds.add(ad);
                    }

                }
            }
        }

        AppLog.track("AdManager", "根据优先级跟价格开始对缓存的广告平台开始排序(包含bidding）...", "cacheAds", type, null, "排序中..... ");

        // The loaded and not-loaded ads are ranked together by AdCacheManager's comparator, so the
        // order within the list decides which ones come first.
        Collections.sort(sortcacheAds, AdCacheManager.getInstance().priorityComparator);

                for (CachedAd ad : sortcacheAds) {
                    AppLog.track("AdManager", "根据优先级以及价格对缓存的广告排完顺序后结果是...", "cacheAds", type, null, "cacheAd..... " + ad.name+"  优先级为：" +ad.current_priority);


                }

            }

    /**
     * Releases every registered adapter and empties the shown and failed caches, but the adapters
     * stay registered. Loads are then posted in the order interstitial, native, banner, video.
     * Each type map and each adapter must be non-null, as the loops do not skip nulls.
     */
    public void reset() {
      int size = this.adaptersByType.size();
      if (size > 0) {
         for(int i = 0; i < size; ++i) {
            SparseArray<AdSource> typeAdapters = this.adaptersByType.valueAt(i);
            int currentSize = typeAdapters.size();
            if (currentSize > 0) {
               for(int j = 0; j < currentSize; ++j) {
                  typeAdapters.valueAt(j).release();
               }
            }
         }
      }

      this.shownAdapters.clear();
      this.failedCache.clear();
      if (AppLog.isEnabled()) {
         AppLog.log("NGAds_AdManager_resetAd_[cache]");
      }

      this.loadAdsAsync("interstitial");
      this.loadAdsAsync("native");
      this.loadAdsAsync("banner");
      this.loadAdsAsync("video");
   }

   /**
    * Empties the list in place, so the list object stays in failedCache and addFailCache keeps
    * using it. adType must be non-null.
    */
   public void clearFailCache(String adType) {
      CopyOnWriteArrayList<AdBase> list = this.failedCache.get(adType.hashCode());
      if (list != null) {
         list.clear();
      }

   }

   /**
    * Returns the stored element that is the same object as ad or has an equal type, name and adId,
    * so that list.remove drops exactly that element. It returns the first match only, and null for
    * a null list, a null ad or no match.
    */
   private AdBase findCachedAd(CopyOnWriteArrayList<AdBase> list, AdBase ad) {
      if (list != null && ad != null) {
         int size = list.size();

         for(int i = 0; i < size; ++i) {
            AdBase adBase = list.get(i);
            if (adBase == ad || adBase != null && ad.type.equals(adBase.type) && ad.name.equals(adBase.name) && ad.adId.equals(adBase.adId)) {
               return adBase;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Its static field is built only when getInstance first reads it.
    */
   private static class InstanceHolder {
      private static final AdManager instance = new AdManager();
   }
}
