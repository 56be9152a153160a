/*
 * Loads one AdMob unified native ad and turns it into a banner view. loadAd builds the request and
 * an AdLoader whose two callbacks, BannerAdLoadedListener and BannerAdListener, write nativeAd,
 * loaded and loading on this object and report to adListener. getView rebuilds a RelativeLayout
 * around the stored ad on each call, so a load must have succeeded before it returns a filled
 * banner.
 */
package com.telvano.lib.nads.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.util.DeviceUtils;
import com.telvano.lib.ads.common.AdViewLayout;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeBanner extends AdBannerBase {
	private static AdmobNativeBanner instance = null;
	/**
	 * Creates the shared instance on first call; later calls return the same object, so every
	 * caller shares its ad state.
	 */
	public static AdmobNativeBanner getInstance(){
		if (instance == null) {
			instance = new AdmobNativeBanner();
		}
		return instance;
	}
	
	/**
	 * Set by BannerAdLoadedListener when a load succeeds; while it is null, updateAdView builds
	 * nothing.
	 */
	UnifiedNativeAd nativeAd;
	
	private RelativeLayout bannerLayout;

	@Override
	public void loadAd() {
		try {
			// Reported before any request is built; if a later step throws, the catch only logs
			// and sends no error callback.
			adListener.onAdInit(ad);
			
			AdRequest.Builder builder = new AdRequest.Builder();
			if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
				builder.addTestDevice(AdsConfig.testDeviceId);
			}
			
			Bundle extras = null;
			// Both conditions share one bundle, e.g. a families app that is not personalized sends
			// is_designed_for_families=true and npa=1 together.
			if (ConditionEvaluator.isDesignedForFamilies()) {
				extras = new Bundle();
				extras.putBoolean("is_designed_for_families", true);
			}
			if (!PluginConfig.personalized) {
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putString("npa", "1");
			}
			
			AdRequest adRequest;
			// Child-directed tagging is set only when extras exist; with only npa set it is tagged
			// false, and with no extras the request is built plain.
			if (extras != null) {
				adRequest=builder.addNetworkExtrasBundle(AdMobAdapter.class,extras).tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies()).build();
			}else {
				adRequest=builder.build();
			}
			com.google.android.gms.ads.AdLoader.Builder loader = new AdLoader.Builder(PluginContext.context, ad.adId);
			loader.forUnifiedNativeAd(adLoadedListener);
			loader.withAdListener(createAdListener());
			com.google.android.gms.ads.AdLoader adLoader=loader.build();
			
			// loadAd returns before the ad arrives, so onAdStartLoad fires once the request is
			// sent and the result comes later through the listeners.
			adLoader.loadAd(adRequest);
			
			adListener.onAdStartLoad(ad);
		} catch (Exception e) {
			AppLog.error("loadAd error",e);
		}
	}

	private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener=new BannerAdLoadedListener(this);

	private AdListener createAdListener() {
		return new BannerAdListener(this);
	}

	@Override
	public View getView() {
		// If no ad is stored, the previous bannerLayout, or null before the first build, is
		// returned unchanged.
		updateAdView();
		return bannerLayout;
	}
	
	public void updateAdView() {
		if (nativeAd == null) {
			loaded = false;
			return;
		}
		
		bannerLayout = new RelativeLayout(PluginContext.context);
		
		LayoutInflater inflater = (LayoutInflater) PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no inflater, the empty layout just created is what getView returns.
		if (inflater == null) return;
		
		UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.telvano_banner_admob, null);
		
		ImageView adIconImageView = adView.findViewById(R.id.telvano_adIconImageView);
		TextView adTitleTextView = adView.findViewById(R.id.telvano_adTitleTextView);
		TextView adDescTextView = adView.findViewById(R.id.telvano_adDescTextView);
		
		// bannerParams is read back from the holder after apply, so apply must run before the icon
		// and banner params are set.
		AdViewLayout holder = new AdViewLayout();
		holder.iconParams = adIconImageView.getLayoutParams();
		holder.titleView = adTitleTextView;
		holder.descView = adDescTextView;
		
		AdViewLayout.apply(holder);
		
		adIconImageView.setLayoutParams(holder.iconParams);
		
		bannerLayout.setLayoutParams(holder.bannerParams);
		
		// Detaches the inflated view from any parent before it is placed in bannerLayout, since a
		// view can have only one parent.
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		
		ImageView iconImage = adView.findViewById(R.id.telvano_adIconImageView);
		TextView headline = adView.findViewById(R.id.telvano_adTitleTextView);
		TextView body = adView.findViewById(R.id.telvano_adDescTextView);
		TextView installBtn=adView.findViewById(R.id.telvano_installBtn);
		if(DeviceUtils.isTablet()){
			installBtn.setEms(6);
		}
		
		try {
			String cta=nativeAd.getCallToAction();
			String headlineStr = nativeAd.getHeadline();
			String bodyStr = nativeAd.getBody();
			NativeAd.Image iconImg = nativeAd.getIcon();
			AppLog.debug("adnative_banner_iconImage is null: " + (iconImg == null));
			if(iconImg!=null){
				AppLog.debug("adnative_banner_iconImage uri: " + iconImg.getUri());
				iconImage.setImageDrawable(iconImg.getDrawable());
			}
			headline.setText(headlineStr);
			body.setText(bodyStr);
			installBtn.setText(cta);
			adView.setHeadlineView(headline);
			adView.setIconView(iconImage);
			adView.setBodyView(body);
			adView.setCallToActionView(installBtn);
			adView.setNativeAd(nativeAd);
			
			bannerLayout.removeAllViews();
			bannerLayout.addView(adView);
			
			// Both flags are cleared once the view is built, so isReady is false until the next
			// successful load sets loaded again.
			loading = false;
			loaded = false;
		} catch (Exception e) {
			AppLog.error("updateAdView error",e);
		}
	}

	@Override
	public boolean isReady() {
		return loaded;
	}
	
	@Override
	public String getName() {
		return "adnative";
	}
}
