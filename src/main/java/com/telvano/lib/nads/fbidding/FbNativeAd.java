/*
 * A Facebook bidding native-ad source held as one shared instance. loadAd checks the impression
 * cap and eligibility, takes the app id from the placement id, drops stored bids older than 30
 * minutes and sends a native bid request whose answer comes back through FbNativeBidCallback.
 * onBidWon notifies the win, removes that bid from bidResponses and posts a NativeAdLoadTask.
 * onBidLost notifies the loss and schedules another load. shouldWinByTimeout lets a successful bid
 * win once 30 seconds have passed since loadTime. show inflates the native layout, fills it from
 * nativeAd and registers it for interaction inside the container.
 */
package com.telvano.lib.nads.fbidding;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.nads.adapter.BiddingAdSource;
import com.telvano.lib.nads.manager.AdEligibility;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 原生广告
 *
 */

public class FbNativeAd extends AdBaseView implements BiddingAdSource {

    /**
     * Created on the first getInstance call, so every caller shares the same bid list, flags and
     * views.
     */
    private static FbNativeAd instance = null;
    AdChoicesView adChoicesView; // the AdChoices view of nativeAd
    private String placementId;
    private String appId;
    /**
     * Counts loadAd calls; it is incremented before any check, so capped or refused loads are
     * counted too.
     */
    public int requestCount = 0;

    // -------------------------------------------------------------------------------------
    // 以下是Bidding专用属性
    // -------------------------------------------------------------------------------------
    // bidding返回结果所需要的变量
    public ArrayList<FBAdBidResponse> bidResponses; // 回执集合等待进行筛选最高去送win
    public FBAdBidResponse bidResponse; // 竞价返回结果
    /**
     * Set once notifyWin has been sent for the current bidResponse; onBidWon returns early while
     * it is set.
     */
    public boolean winNotified;
    /**
     * Held in whole seconds; shouldWinByTimeout subtracts it from the current second count.
     */
    public long loadTime; //获取原生对象的时间
    public HashMap<String, Long> bidTimes; // key bidResponse hash bidResponse, val 拉取时的时间  这个目的是如果回执超过三十分钟的直接移除。
    public boolean pending = false;
    NativeAd nativeAd;
    /**
     * Set once notifyLoss has been sent for the current bidResponse; onBidLost returns early while
     * it is set.
     */
    public boolean lossNotified = false;

    /**
     * Private, so instances come only from getInstance; both bid collections start empty.
     */
    private FbNativeAd() {
        bidResponses = new ArrayList<>();
        bidTimes = new HashMap<>();
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static FbNativeAd getInstance() {
        if (instance == null) {
            instance = new FbNativeAd();
        }
        return instance;
    }

    /**
     * A null ad does not replace the stored one here, but it is still passed on to super.setAd.
     */
    @Override
    public void setAd(AdBase ad) {
        if (ad != null) {
            this.ad = ad;
        }
        super.setAd(ad);
    }

    /**
     * Each path ends by setting loading: true only after a bid request has gone out, and false on
     * the cap, a failed check or any exception.
     */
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
            // isMAX is true once had_impressions has reached max_impressions: with max 5, had 5
            // gives true and had 4 gives false. The casts need ad to be a CachedAd; otherwise the
            // exception is caught below.
            boolean isMAX = ((CachedAd) this.ad).current_impressions.max_impressions > ((CachedAd) this.ad).current_impressions.had_impressions ? false : true;
            if (isMAX) {
                AppLog.debug("FbiddingNative isMAX " + isMAX);
                // No bid is requested, so the load setAd began ends here.
                loading = false;
            } else {
                // 检测当前广告是否可以初始化 以及检测当前广告是否可以加载!
                boolean checkInit = AdEligibility.getInstance().checkInit(this.ad.type, this.ad.name);
                boolean checkLoad = AdEligibility.getInstance().checkLoad(this.ad.type, this.ad.name, this.ad.adId);
                // Both checks must pass before any bid work; otherwise loading is cleared and
                // nothing is requested.
                if (checkInit && checkLoad) {
                    // appId is the text before the first underscore of the placement id; an id
                    // without an underscore makes indexOf return -1, substring throws and the
                    // catch below logs it and ends the load.
                    appId = placementId.substring(0, placementId.indexOf("_"));
                    long timeNow;
                    long timeBid;
                    // The index advances only when nothing was removed, so the entry that shifts
                    // into slot i is still checked. Age is in whole seconds by integer division:
                    // 1800.9 s gives 1800 and the bid stays, while 1801 s removes it. A bid with
                    // no bidTimes entry is always kept.
                    for (int i = 0; i < bidResponses.size(); ) {
                        String key = String.valueOf(bidResponses.get(i).toString().hashCode());
                        if (bidTimes.containsKey(key)) {
                            timeNow = System.currentTimeMillis();
                            timeBid = bidTimes.get(key);
                            if ((timeNow - timeBid) / 1000 > 1800) {
                                bidResponses.remove(i);
                                bidTimes.remove(key);
                                continue;
                            }
                        }
                        i++;
                    }
                    // If requestBid throws, loading is never set to true and the catch clears it.
                    requestBid(PluginContext.activity);
                    loading = true;
                } else {
                    // 初始化结果
                    AppLog.debug("FbiddingNative 检测当前广告是否可以加载以及检测当前广告是否可以初始化...检查初始化checkInit: " + checkInit + "  检查加载checkLoad: " + checkLoad);
                    loading = false;
                }
            }
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
            loading = false;
        }
    }

    /**
     * Does nothing visible without a nativeAd, though the page is still recorded. The view is
     * rebuilt from the layout on each call.
     */
    @Override
    public void show(String currentPage) {
        try {
            // 记录当前展示页面
            if (ad != null) {
                ad.page = currentPage;
            }
            if (nativeAd != null) {
                LayoutInflater inflater = (LayoutInflater) PluginContext.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    ViewGroup ligaNativeAdLayout = (ViewGroup) inflater.inflate(R.layout.telvano_native_mediaview, null);
                    // width and height come from the base view and size the whole ad layout,
                    // centred in its parent.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ligaNativeAdLayout.setLayoutParams(params);
                    // The AdChoices view is created once per native ad and reused for its later
                    // shows.
                    if (adChoicesView == null) {
                        try {
                            adChoicesView = new AdChoicesView(PluginContext.activity, nativeAd, true);
                        } catch (Exception e) {
                            adListener.onAdError(ad, "add adChoicesView error!", e);
                        }
                    }
                    View nativeAdLayout = ligaNativeAdLayout.findViewById(R.id.telvano_adLayout);
                    LinearLayout adTagLayout = ligaNativeAdLayout.findViewById(R.id.telvano_adTagLayout);
                    AdIconView nativeAdIcon = ligaNativeAdLayout.findViewById(R.id.telvano_nativeAdIcon);
                    TextView nativeAdTitle = ligaNativeAdLayout.findViewById(R.id.telvano_nativeAdTitle);
                    TextView nativeAdBody = ligaNativeAdLayout.findViewById(R.id.telvano_nativeAdDesc);
                    MediaView nativeAdMedia = ligaNativeAdLayout.findViewById(R.id.telvano_nativeAdMedia);
                    TextView nativeAdCallToAction = ligaNativeAdLayout.findViewById(R.id.telvano_nativeAdCallToAction);
                    // Set the Text.
                    String callToAction = nativeAd.getAdCallToAction();
                    String title = nativeAd.getAdvertiserName();
                    String desc = nativeAd.getAdBodyText();

                    // Create native UI using the ad metadata.
                    nativeAdCallToAction.setText(callToAction);

                    nativeAdTitle.setText(title);

                    nativeAdBody.setText(desc);
                    
                    // A fresh ad-tag label is added to the newly inflated tag layout; its touch
                    // listener swallows taps so the label itself does nothing.
                    TextView adtagTextView = new TextView(PluginContext.activity);
                    adtagTextView.setTextSize(12);
                    adtagTextView.setTextColor(Color.GRAY);
                    adtagTextView.setText(R.string.telvano_adTag);
                    adtagTextView.setOnTouchListener(new ConsumeTouchListener(this));
                    adTagLayout.addView(adtagTextView);
                    // Add the AdChoices icon
                    if (adChoicesView != null) {
                        // An Android view may have only one parent, so the reused AdChoices view
                        // is detached from the previous show's layout before it is added again.
                        if (adChoicesView.getParent() != null) {
                            ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
                        }
                        // UNSPECIFIED specs let the view report its natural size; the measured
                        // height is then used as its width.
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        adChoicesView.measure(widthMeasureSpec, heightMeasureSpec);
                        RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(adChoicesView.getMeasuredHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                        adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adTagLayout.addView(adChoicesView, adChoicesParams);
                    }
                    // Only the ad layout root is passed as clickable.
                    ArrayList<View> clickableViews = new ArrayList<>(1);
                    clickableViews.add(nativeAdLayout);
                    // Add the views to the ad view.
                    if (this.container != null) {
                        this.container.removeAllViews();
                        this.container.addView(ligaNativeAdLayout);
                        // Registration happens only when a container exists, after the layout is
                        // attached to it.
                        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
                    }
                    // Transparent container background.
                    if (this.container != null) {
                        this.container.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // After a show the ad is neither loading nor loaded, so isReady returns false
                    // until another load succeeds.
                    loading = false;
                    loaded = false;
                }
            }
        } catch (Exception e) {
            AppLog.error("bindView error", e);
        }
    }

    /**
     * 开始请求竞价
     */
    private void requestBid(Context context) {

        // appId must already have been set by loadAd; it is sent both as the app id and as the
        // platform id.
        if (AppLog.isEnabled()) {
            AppLog.track("FbiddingNative", "开始请求fbiddingNative回执...", ad.name, "native", this.ad.page, "fbiddingNative placementId = " + placementId + " appId = " + appId);
        }

        // 这里需要设置platformId
        FBAdBidRequest adBidRequest = new FBAdBidRequest(context, appId, placementId, FBAdBidFormat.NATIVE).withPlatformId(appId);

        if (AppLog.isEnabled()) {
            AppLog.track("FbiddingNative", "开始拉取fbiddingNative回执...", ad.name, "native", this.ad.page, "fbiddingNative start getFBBid " + placementId);
        }

        // The callback holds this instance, and the response is handled later on the UI thread.
        adBidRequest.getFBBid(new FbNativeBidCallback(this));
    }

    /**
     * True only when a bid is stored and that bid reported success.
     */
    @Override
    public Boolean hasValidBid() {
        return (bidResponse != null && bidResponse.isSuccess());
    }


    /**
     * Each call builds a new NativeAdListenerAdapter bound to this instance.
     */
    final NativeAdListener createAdListener() {
        return new NativeAdListenerAdapter(this);
    }

    /**
     * Mirrors loaded, which show clears after displaying.
     */
    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "fbidding";
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Sends the win at most once per stored bid; a repeat call or a missing bid returns early. The
     * won bid then leaves bidResponses so it is no longer weighed against later bids. The native
     * retry is cancelled and the ad load is posted to the main handler.
     */
    @Override
    public void onBidWon() {
        if (winNotified) {
            AppLog.track("FbiddingNative", "已经竞价成功...", "fbAdBidResponse", "native", null, "逻辑停止...返回！");
            return;
        }
        // 如果当前为null，那么就不进行竞价操作
        if (bidResponse == null) {
            // 没有新回执
            AppLog.track("FbiddingNative", "检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        bidResponse.notifyWin();
        winNotified = true;
        bidResponses.remove(bidResponse);
        AdManager.getInstance().cancelRetry("native"); // 取消重试
        ActivityHolder.handler.post(new NativeAdLoadTask(this));
    }

    /**
     * Sends the loss at most once per stored bid; unlike onBidWon, the bid stays in bidResponses.
     */
    @Override
    public void onBidLost() {
        if (lossNotified) {
            return;
        }
        // 如果当前为null，那么就不进行竞价操作
        if (bidResponse == null) {
            // 没有新回执
            AppLog.track("FbiddingNative", "检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        bidResponse.notifyLoss();
        lossNotified = true;
        // A lost bid loads no ad, so the load ends here and the next setAd may bid again.
        loading = false;
        AdManager.getInstance().scheduleLoad("native");
    }

    /**
     * Both times are whole seconds. For example, loadTime 1000 and a current time of 1030 give 30,
     * so a successful bid wins, while 1029 gives 29 and it does not. With no stored bid the result
     * is false.
     */
    @Override
    public boolean shouldWinByTimeout() {
        // 如果当前为null，那么就不进行竞价操作
        if (bidResponse == null) {
            // 没有新回执
            AppLog.track("FbiddingNative", "检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return false;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        AppLog.debug("现在比较时间 currentTime..." + currentTime);

        long subBidTime = currentTime - loadTime;

        if (subBidTime >= 30) {
            AppLog.debug("拿到当前比较时间currentTime - loadTime减去bidding拉取回执时间等于..." + subBidTime + "秒...其它广告平台超时所以bidding直接胜出");
        }

        return (subBidTime >= 30 && bidResponse.isSuccess());
    }
}
