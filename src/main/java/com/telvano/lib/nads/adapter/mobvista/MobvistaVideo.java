/*
 * Loads and shows rewarded videos through one shared adapter. loadAd reports init, prepares the
 * helper for the ad id, looks up the unit id and makes a new handler. The handler's listener,
 * built by createListener, sets the loaded and loading flags and forwards each SDK event to
 * adListener. show clears loaded and plays the handler's video. isReady needs both the loaded flag
 * and the handler's own readiness.
 */
package com.telvano.lib.nads.adapter.mobvista;

import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;

/**
 * Singleton adapter for Mobvista rewarded videos; each load makes a handler for the ad's unit.
 */
public class MobvistaVideo extends BaseVideoAd {
    private static MobvistaVideo instance = null;

    /**
     * Null until the first load gets this far, which makes show return early and isReady return
     * false; each load replaces it.
     */
    private MVRewardVideoHandler videoHandler;

    private MobvistaVideo() {
    }

    public static MobvistaVideo getInstance() {
        if (instance == null) {
            instance = new MobvistaVideo();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // With no ad configured nothing is loaded and no listener call is made.
        if (ad == null) {
            loading = false;
            return;
        }
        // Any exception here ends the load with loading cleared and only a log line; unlike an SDK
        // load failure, no onAdError is sent.
        try {
            adListener.onAdInit(ad);
            MobvistaHelper.init(ad.adId);
            String unitId = MobvistaHelper.getUnitId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Mobvista_video_loadAd_unitId: " + unitId);
            }
            videoHandler = new MVRewardVideoHandler(PluginContext.context, unitId);
            videoHandler.setRewardVideoListener(createListener());
            videoHandler.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Mobvista video loadAd error", e);
        }
    }

    private RewardVideoListener createListener() {
        return new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, errorMsg, null);
            }

            @Override
            public void onAdShow() {
                adListener.onAdShow(ad);
            }

            @Override
            public void onShowFail(String errorMsg) {
                // loaded is cleared so isReady stays false after a failed show; loading is left as
                // it is.
                loaded = false;
                adListener.onAdError(ad, errorMsg, null);
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onVideoComplete(String unitId) {
                adListener.onAdViewEnd(ad);
            }

            @Override
            public void onAdClose(boolean isCompleteView) {
                // The reward needs a completed view and a rewardable show, and comes before close.
                if (isCompleteView && rewardable) {
                    adListener.onRewarded(ad);
                }
                adListener.onAdClosed(ad);
            }
        };
    }

    @Override
    public void show(String page) {
        if (videoHandler == null) {
            return;
        }
        // ad is not null-checked here because a handler exists only after a load that had an ad.
        ad.page = page;
        // Showing consumes the video, so a new load is needed before the next show.
        loaded = false;
        videoHandler.show();
    }

    @Override
    public boolean isReady() {
        // After show, loaded is false, so this returns false until the next load succeeds, even if
        // the handler itself still reports ready.
        return loaded && videoHandler != null && videoHandler.isReady();
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
