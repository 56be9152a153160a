package com.telvano.lib.nads.adapter.batmobi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.batmobi.BatAdType;
import com.batmobi.BatNativeAd;
import com.batmobi.BatmobiLib;
import com.batmobi.IAdListener;

/**
 * Singleton adapter for Batmobi native ads; show binds the last loaded ad into the container.
 */
public class BatmobiNative extends AdBaseView {
    private static BatmobiNative instance = null;

    private BatNativeAd nativeAd;

    private BatmobiNative() {
    }

    public static BatmobiNative getInstance() {
        if (instance == null) {
            instance = new BatmobiNative();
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
        try {
            adListener.onAdInit(ad);
            BatmobiHelper.init(ad.adId);
            String placementId = BatmobiHelper.getPlacementId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Batmobi_native_loadAd_placementId: " + placementId);
            }
            BatmobiLib.load(PluginContext.context, placementId, BatAdType.NATIVE, createListener());
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Batmobi native loadAd error", e);
        }
    }

    private IAdListener createListener() {
        return new IAdListener() {
            @Override
            public void onAdLoadFinish(Object loadedAd) {
                nativeAd = (BatNativeAd) loadedAd;
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onAdError(String error) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, error, null);
            }

            @Override
            public void onAdShowed() {
                adListener.onAdShow(ad);
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed() {
                adListener.onAdClosed(ad);
            }
        };
    }

    @Override
    public void show(String page) {
        // With no loaded ad or no container, nothing is shown and no event is sent.
        if (nativeAd == null || container == null) {
            return;
        }
        try {
            ad.page = page;
            LayoutInflater inflater = (LayoutInflater) PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.telvano_native_2, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(params);

            ((TextView) layout.findViewById(R.id.telvano_nativeAdTitle)).setText(nativeAd.getTitle());
            ((TextView) layout.findViewById(R.id.telvano_nativeAdDesc)).setText(nativeAd.getDescription());
            ((TextView) layout.findViewById(R.id.telvano_nativeAdCallToAction)).setText(nativeAd.getCallToAction());

            container.removeAllViews();
            container.addView(layout);
            container.setBackgroundColor(Color.TRANSPARENT);
            // Showing consumes the ad; registering the view reports the impression.
            loading = false;
            loaded = false;
            nativeAd.registerView(layout.findViewById(R.id.telvano_adLayout));
            nativeAd = null;
        } catch (Exception e) {
            AppLog.error("Batmobi native bindView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "batmobi";
    }
}
