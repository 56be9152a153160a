package com.telvano.lib.nads.fbidding;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.nads.adapter.BiddingAdSource;
import com.telvano.lib.nads.manager.AdEligibility;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;

/**
 * Banner fed by bidding: a native bid for the banner placement, shown as a one-line banner
 * (media, title, call to action). Only the highest bid is held; a lower one gets a loss at once.
 */
public class FbiddingBanner extends AdBannerBase implements BiddingAdSource {

    private static FbiddingBanner instance = null;
    public int requestCount = 0;
    public FBAdBidResponse bidResponse;
    public long loadTime; // time of the last successful bid, in seconds
    boolean winNotified;
    boolean lossNotified;
    NativeAd nativeAd;
    private LinearLayout bannerView;

    private FbiddingBanner() {
    }

    public static FbiddingBanner getInstance() {
        if (instance == null) {
            instance = new FbiddingBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // notifyBidding may ask for a bid before it gave the ad; nothing is requested then.
        if (ad == null) {
            return;
        }
        try {
            String placementId = ad.adId;
            requestCount++;
            boolean checkInit = AdEligibility.getInstance().checkInit(ad.type, ad.name);
            boolean checkLoad = AdEligibility.getInstance().checkLoad(ad.type, ad.name, placementId);
            if (!checkInit || !checkLoad) {
                AppLog.debug("FbiddingBanner checkInit: " + checkInit + "  checkLoad: " + checkLoad);
                // No bid is requested, so the load setAd began ends here.
                loading = false;
                return;
            }
            // A held bid older than 1800 seconds is dropped.
            if (bidResponse != null && System.currentTimeMillis() / 1000 - loadTime > 1800) {
                bidResponse = null;
            }
            // appId is the text before the first underscore of the placement id.
            String appId = placementId.substring(0, placementId.indexOf("_"));
            new FBAdBidRequest(PluginContext.activity, appId, placementId, FBAdBidFormat.NATIVE).withPlatformId(appId)
                    .getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(final FBAdBidResponse response) {
                            ActivityHolder.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onBidResponse(response);
                                }
                            });
                        }
                    });
            loading = true;
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
            loading = false;
        }
    }

    /**
     * Runs on the UI thread: keeps the higher of the held and the new bid, then compares it with
     * the other networks.
     */
    void onBidResponse(FBAdBidResponse response) {
        if (!response.isSuccess()) {
            AppLog.track("FbiddingBanner", "bidBanner", "fbidding", "banner", null, "ErrorMessage:" + response.getErrorMessage() + " HttpStatusCode:" + response.getHttpStatusCode());
            loading = false;
            return;
        }
        loadTime = System.currentTimeMillis() / 1000;
        if (bidResponse != null && bidResponse.getPrice() >= response.getPrice()) {
            response.notifyLoss();
        } else {
            if (bidResponse != null && !lossNotified) {
                bidResponse.notifyLoss();
            }
            bidResponse = response;
            winNotified = false;
            lossNotified = false;
            if (ad instanceof CachedAd) {
                ((CachedAd) ad).score = response.getPrice();
            }
            AdManager.getInstance().scheduleRetry("banner");
        }
        AdManager.getInstance().compareBidding("banner");
    }

    @Override
    public Boolean hasValidBid() {
        return (bidResponse != null && bidResponse.isSuccess());
    }

    @Override
    public void onBidWon() {
        if (winNotified || bidResponse == null) {
            return;
        }
        bidResponse.notifyWin();
        winNotified = true;
        AdManager.getInstance().cancelRetry("banner");
        final FBAdBidResponse won = bidResponse;
        // The won bid is consumed by this load.
        bidResponse = null;
        ActivityHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                nativeAd = new NativeAd(PluginContext.context, won.getPlacementId());
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad sdkAd) {
                    }

                    @Override
                    public void onError(Ad sdkAd, AdError error) {
                        loaded = false;
                        loading = false;
                        adListener.onAdError(ad, error.getErrorCode() + " Message: ->" + error.getErrorMessage(), null);
                    }

                    @Override
                    public void onAdLoaded(Ad sdkAd) {
                        loading = false;
                        loaded = true;
                        adListener.onAdLoadSucceeded(ad);
                    }

                    @Override
                    public void onAdClicked(Ad sdkAd) {
                        adListener.onAdClicked(ad);
                    }

                    @Override
                    public void onLoggingImpression(Ad sdkAd) {
                        adListener.onAdShow(ad);
                    }
                });
                adListener.onAdStartLoad(ad);
                nativeAd.loadAdFromBid(won.getPayload());
            }
        });
    }

    @Override
    public void onBidLost() {
        if (lossNotified || bidResponse == null) {
            return;
        }
        bidResponse.notifyLoss();
        lossNotified = true;
        AdManager.getInstance().scheduleLoad("banner");
    }

    @Override
    public boolean shouldWinByTimeout() {
        // Thirty seconds after the bid arrived, it wins if the other networks have not answered.
        return bidResponse != null && bidResponse.isSuccess() && System.currentTimeMillis() / 1000 - loadTime >= 30;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "fbidding";
    }

    /**
     * Builds a 50dp high row from the loaded ad; with no newly loaded ad it returns the last row
     * (null before the first). Like AdmobNativeBanner, handing out the row clears loaded.
     */
    @Override
    public View getView() {
        if (nativeAd == null || !loaded) {
            return bannerView;
        }
        Context context = PluginContext.activity;
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        bannerView = new LinearLayout(context);
        bannerView.setOrientation(LinearLayout.HORIZONTAL);
        bannerView.setGravity(Gravity.CENTER_VERTICAL);
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        MediaView mediaView = new MediaView(context);
        bannerView.addView(mediaView, new LinearLayout.LayoutParams(height, height));
        TextView title = new TextView(context);
        title.setText(nativeAd.getAdvertiserName());
        bannerView.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView callToAction = new TextView(context);
        callToAction.setText(nativeAd.getAdCallToAction());
        bannerView.addView(callToAction);
        ArrayList<View> clickableViews = new ArrayList<>(1);
        clickableViews.add(callToAction);
        nativeAd.registerViewForInteraction(bannerView, mediaView, null, clickableViews);
        loaded = false;
        return bannerView;
    }
}
