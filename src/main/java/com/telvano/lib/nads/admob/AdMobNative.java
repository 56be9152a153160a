/*
 * Loads an AdMob unified native ad and draws it into the inherited container using the library's
 * own layout. loadAd sends the request through an AdLoader. NativeLoadedListener stores the
 * returned ad in nativeAd and sets loaded, while NativeAdListener handles failures and clicks.
 * show inflates the layout, fills the headline, body, call-to-action and icon from nativeAd,
 * registers those views with UnifiedNativeAdView and swaps it into container. getView then returns
 * the container and clears loaded, so a rendered ad counts as used.
 */
package com.telvano.lib.nads.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNative extends AdBaseView {
    /**
     * The single shared instance. The private constructor below makes getInstance the only way to
     * obtain it.
     */
    private static AdMobNative instance = null;

    /**
     * Package-private so NativeLoadedListener can store the ad it receives. It is null until the
     * first successful load, and a later failed load leaves it unchanged.
     */
    UnifiedNativeAd nativeAd;
    /**
     * Created once with the instance and reused by every load, so each loaded ad ends up in the
     * same nativeAd field.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new NativeLoadedListener(this);

    private AdMobNative() {

    }

    public static AdMobNative getInstance() {
        if (instance == null) {
            instance = new AdMobNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            adListener.onAdInit(ad);

            // The request flags are the same as for the banner. Child-directed tagging is on only
            // for an app designed for families.
            AdRequest.Builder builder = new AdRequest.Builder();
            // TextUtils.isEmpty covers both null and "", so the test device is added only when one
            // is configured.
            if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
                builder = builder.addTestDevice(AdsConfig.testDeviceId);
            }

            // extras is created only if the families flag or the non-personalized case applies.
            // Otherwise the plain builder result is used.
            Bundle extras = null;

            if (ConditionEvaluator.isDesignedForFamilies()) {
                extras = new Bundle();
                extras.putBoolean("is_designed_for_families", true);
            }
            if (!PluginConfig.personalized) {
                //非个性化
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putString("npa", "1");
            }
            AdRequest adRequest = null;
            if (extras != null) {
                adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies())
                        .build();
            } else {
                adRequest = builder.build();
            }

            // Success is delivered through loadedListener and failures through NativeAdListener.
            AdLoader.Builder loader =
                    new AdLoader.Builder(PluginContext.context, ad.adId);
            loader.forUnifiedNativeAd(loadedListener);
            loader.withAdListener(createListener());
            // A new AdLoader is built for each call. loadAd with a single AdRequest asks for one
            // ad.
            AdLoader adLoader = loader.build();
            adLoader.loadAd(adRequest);

            // This is reported once the request is sent, not when the ad arrives. Any exception
            // above skips it and is only logged.
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
        }
    }


    @Override
    public void show(String page) {
        // With no stored ad, show clears loaded and returns, so isReady reports false until the
        // next successful load.
        if (nativeAd == null) {
            loaded = false;
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) PluginContext.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, show returns without any callback.
        if (layoutInflater == null) {
            return;
        }

        UnifiedNativeAdView nativeAdView = null;
        View adLayout = null;

            // The view is inflated with no parent. The size comes from width and height, and
            // the view is centred by the rule below.
            nativeAdView = (UnifiedNativeAdView) layoutInflater.inflate(R.layout.telvano_native_admob, null);
            // adLayout is registered below as the call-to-action view, so the whole area acts as
            // the call to action, not only downButton.
            adLayout = nativeAdView.findViewById(R.id.telvano_adLayout);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            nativeAdView.setLayoutParams(layoutParams);

        // onAdShow is reported before the assets are bound. It therefore fires even when binding
        // below fails and onAdError follows.
        adListener.onAdShow(ad);

        ImageView iconView = nativeAdView.findViewById(R.id.telvano_nativeAdIcon);
        TextView titleView = nativeAdView.findViewById(R.id.telvano_nativeAdTitle);
        TextView descView = nativeAdView.findViewById(R.id.telvano_nativeAdDesc);

        MediaView mediaView = nativeAdView.findViewById(R.id.telvano_nativeAdMedia);
        TextView downButton = nativeAdView.findViewById(R.id.telvano_nativeAdCallToAction);

        try {
            String downloadText = nativeAd.getCallToAction(); //从NativeAd下载按钮上获取数据信息
            String title = nativeAd.getHeadline(); //从NativeAd中获取标题信息
            String content = nativeAd.getBody();  //从NativeAd中获取描述信息

            titleView.setText(title);
            descView.setText(content);

            downButton.setText(downloadText);
            // The icon is optional. When it is null, the icon view keeps whatever the layout gives
            // it.
            NativeAd.Image iconImage = nativeAd.getIcon();
            AppLog.debug("adnative_native_iconImage is null: " + (iconImage == null));
            if (iconImage != null) {
                AppLog.debug("adnative_native_iconImage uri: " + iconImage.getUri());
                iconView.setImageDrawable(iconImage.getDrawable());
            }

            // Registering each asset view with the UnifiedNativeAdView comes before setNativeAd,
            // so the views are in place when the ad is bound to them.
            nativeAdView.setHeadlineView(titleView);
            nativeAdView.setIconView(iconView);
            nativeAdView.setBodyView(descView);
            nativeAdView.setCallToActionView(adLayout);
            nativeAdView.setMediaView(mediaView);

            nativeAdView.setNativeAd(nativeAd);


            // Any earlier ad view is removed first, so the container holds only this one.
            container.removeAllViews();
            container.addView(nativeAdView);

            // This loop runs after setNativeAd, so it walks the media view's current children and
            // stretches any ImageView among them with FIT_XY to fill the media area.
            int childCount = mediaView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mediaView.getChildAt(i);
                if (childAt instanceof ImageView) {
                    ImageView imageView = (ImageView) childAt;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        } catch (Exception e) {
            // A binding failure is reported as an error. Depending on where it threw, container
            // may or may not already hold the new view.
            adListener.onAdError(ad, "bindView error!", e);
        }
    }

    /**
     * loaded is set by NativeLoadedListener and cleared by a failed load, by show when no ad is
     * stored, and by getView.
     */
    @Override
    public boolean isReady() {
        return loaded;
    }

    private AdListener createListener() {
        return new NativeAdListener(this);
    }

    @Override
    public String getName() {
        // Unlike the other AdMob adapters here, which report "admob", this one reports "adnative".
        return "adnative";
    }

    @Override
    public View getView() {
        // Handing out the container clears loaded, so the same ad is not reported ready again.
        loaded = false;
        return container;
    }
}
