/*
 * Loads one AdMob unified native ad and shows it full screen in a dialog, with a close delay and a
 * guard on background taps. InterstitialAdLoadedListener stores the loaded ad; show then picks a
 * delay, builds the view in updateAdView, wires the touch listeners and opens InterstitialDialog.
 * The touch listeners share the touched flag: touches on the media, icon or button area set it,
 * and ClickGuardTouchListener on the root consumes other events unless it is set. Back presses
 * close through onCloseClick, which waits out the delay, while the close button calls
 * onCloseRequested directly.
 */
package com.telvano.lib.nads.admob;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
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
import com.telvano.lib.ads.common.AdSize;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.ActivityHolder;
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

import java.util.Random;

public class AdmobNativeInterstitial extends AdInterstitialBase {
	private static AdmobNativeInterstitial instance = null;

	public static AdmobNativeInterstitial getInstance() {
		if (instance == null) {
			instance = new AdmobNativeInterstitial();
		}
		return instance;
	}

	private ViewGroup container;

	/**
	 * Set by InterstitialAdLoadedListener; updateAdView leaves loaded alone after building, and
	 * show clears it once the dialog is open.
	 */
	UnifiedNativeAd nativeAd;
	
	private MediaView mediaView;
	private ImageView iconView;
	private TextView closeText;
	private UnifiedNativeAdView adView;
	private View closeButton;
	/**
	 * Set by the media, icon and button touch listeners and cleared by ClickGuardTouchListener
	 * when it lets one ACTION_DOWN through.
	 */
	boolean touched = false;
	private View buttonLayout;

	@Override
	public void loadAd() {
		try {
			// Request setup matches AdmobNativeBanner.loadAd: families and non-personalized flags
			// go into one extras bundle, and child-directed tagging is set only when that bundle
			// exists.
			adListener.onAdInit(ad);
			
			AdRequest.Builder builder = new AdRequest.Builder();
			if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
				builder.addTestDevice(AdsConfig.testDeviceId);
			}
			
			Bundle extras = null;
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
			if (extras != null) {
				adRequest=builder.addNetworkExtrasBundle(AdMobAdapter.class,extras).tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies()).build();
			}else {
				adRequest=builder.build();
			}
			com.google.android.gms.ads.AdLoader.Builder loader = new AdLoader.Builder(PluginContext.context, ad.adId);
			loader.forUnifiedNativeAd(adLoadedListener);
			loader.withAdListener(createAdListener());
			com.google.android.gms.ads.AdLoader adLoader=loader.build();
			
			adLoader.loadAd(adRequest);
			
			adListener.onAdStartLoad(ad);
		} catch (Exception e) {
			AppLog.error("loadAd error",e);
		}
	}
	
	private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener=new InterstitialAdLoadedListener(this);

	private AdListener createAdListener() {
		return new NativeInterstitialAdListener(this);
	}

	/**
	 * Reads the views found by updateAdView, so it must run after a build; show calls it only once
	 * an ad is ready.
	 */
	public void setupTouchListeners() {
		// on click background
		adView.findViewById(R.id.telvano_rootLayout).setOnTouchListener(new ClickGuardTouchListener(this));
		mediaView.setOnTouchListener(new MediaTouchListener(this));
		iconView.setOnTouchListener(new IconTouchListener(this));
		buttonLayout.setOnTouchListener(new ButtonTouchListener(this));
		
		closeButton.setVisibility(View.VISIBLE);
		closeText.setVisibility(View.GONE);
		// Close button clicks go straight to onCloseRequested, without the isDelayPassed check
		// that onCloseClick applies.
		closeButton.setOnClickListener(new CloseClickListener(this));
	}
	
	public void updateAdView() {
		if (nativeAd == null) {
			loaded = false;
			return;
		}
		
		// A new container is made on every call, so each show gets a fresh view tree.
		container = new RelativeLayout(PluginContext.context);
		
		LayoutInflater inflater = (LayoutInflater) PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no inflater, container stays an empty layout, and show still shows it.
		if (inflater != null) {
			// Landscape uses one layout for all devices; in portrait, tablets and phones get
			// separate layouts, and only portrait resizes the media height.
			int orientation = AdSize.getOrientation();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				adView = (UnifiedNativeAdView) inflater.inflate(R.layout.telvano_interstitial_l_admob, null);
			}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
				if(DeviceUtils.isTablet()){
					adView = (UnifiedNativeAdView) inflater.inflate(R.layout.telvano_interstitial_p_admob_4, null);
				}else{
					adView = (UnifiedNativeAdView) inflater.inflate(R.layout.telvano_interstitial_p_admob_2, null);
				}
				applyPortraitLayout(adView);
			}
			
			// These params replace the layout's own and pin the close button to the parent's left;
			// the alignment rule only takes effect inside a RelativeLayout parent.
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			closeButton = adView.findViewById(R.id.telvano_closeBtn);
			closeButton.setLayoutParams(closeParams);
			
			closeText = adView.findViewById(R.id.telvano_nativeAdClose);
			iconView = adView.findViewById(R.id.telvano_nativeAdIcon);
			TextView nativeAdTitle = adView.findViewById(R.id.telvano_nativeAdTitle);
			TextView nativeAdDesc = adView.findViewById(R.id.telvano_nativeAdDesc);
			mediaView = adView.findViewById(R.id.telvano_nativeAdMedia);
			TextView nativeAdCallToAction = adView.findViewById(R.id.telvano_nativeAdCallToAction);
			buttonLayout = adView.findViewById(R.id.telvano_buttonLayout);
			
			try {
				String cta=nativeAd.getCallToAction();
				String headline = nativeAd.getHeadline();
				String body = nativeAd.getBody();
				nativeAdTitle.setText(headline);
				NativeAd.Image iconImg = nativeAd.getIcon();
				AppLog.debug("adnative_interstitial_iconImage is null: " + (iconImg == null));
				if(iconImg!=null){
					AppLog.debug("adnative_interstitial_iconImage uri: " + iconImg.getUri());
					iconView.setImageDrawable(iconImg.getDrawable());
				}
				nativeAdDesc.setText(body);
				nativeAdCallToAction.setText(cta);
				adView.setHeadlineView(nativeAdTitle);
				adView.setIconView(iconView);
				adView.setBodyView(nativeAdDesc);
				// The whole telvano_adLayout, not the text view, is registered as the
				// call-to-action view, so the SDK treats that area as the click target.
				adView.setCallToActionView(adView.findViewById(R.id.telvano_adLayout));
				adView.setMediaView(mediaView);
				adView.setNativeAd(nativeAd);
				
				container.removeAllViews();
				container.addView(adView);
				
				// Stretches any ImageView the media view holds to fill its bounds, after the ad
				// has been bound.
				int childCount = mediaView.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View view=mediaView.getChildAt(i);
					if(view instanceof ImageView){
						((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}
			} catch (Exception e) {
				AppLog.error("updateAdView error",e);
			}
		}
	}
	
	/**
	 * Portrait: the media view takes the screen width and the 1.91:1 height of native ad images.
	 */
	private void applyPortraitLayout(View view) {
		View media = view.findViewById(R.id.telvano_nativeAdMedia);
		ViewGroup.LayoutParams params = media.getLayoutParams();
		// e.g. a screen 1080 px wide gives 1080 / 1.91 ≈ 565.4, cast down to 565 px.
		params.height = (int) (PluginContext.context.getResources().getDisplayMetrics().widthPixels / 1.91f);
		media.setLayoutParams(params);
	}

	@Override
	public boolean isReady() {
		return loaded;
	}
	
	@Override
	public String getName() {
		return "adnative";
	}
	
	/**
	 * Set at each show and read by isDelayPassed to time the close delay.
	 */
	private long showTime;
	private int delayMillis;
	private InterstitialDialog dialog;
	@Override
	public void show(String page) {
		ad.page = page;
		// A positive configured delay is used as is, e.g. 3 s gives 3000 ms; zero or less gives a
		// random 0 to 1999 ms.
		if (AdConfigService.delaySeconds > 0) {
			delayMillis = AdConfigService.delaySeconds * 1000;
		} else {
			delayMillis = new Random().nextInt(2000);
		}
		// Timing starts before the view is built, so build time counts toward the delay.
		showTime = System.currentTimeMillis();
		
		updateAdView();
		
		// When updateAdView found no ad, nothing is shown and no callback fires.
		if (!isReady() || container == null) {
			return;
		}

		setupTouchListeners();

		dialog = new InterstitialDialog(ActivityHolder.activity, R.style.telvano_dialog);
		dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();

		// With loaded cleared, a second show returns early until a new load succeeds, even though
		// nativeAd still holds the old ad.
		loaded = false;

		adListener.onAdShow(ad);
	}

	public class InterstitialDialog extends Dialog {

		public InterstitialDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		public void onBackPressed() {
			// Back closes only when delaySeconds is at least 0 and the delay has passed; a
			// negative value makes back do nothing.
			if (AdConfigService.delaySeconds > -1) {
				onCloseClick();
			}
		}

	}

	/**
	 * Dismisses first, then reports the close; it runs for the close button and for a back press
	 * after the delay.
	 */
	final void onCloseRequested() {
		dismissDialog();

		adListener.onAdClosed(ad);
	}

	public void dismissDialog() {
		// adView is detached from the container even when the dialog is no longer showing.
		if (adView != null && adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}

		try {
			// Only a showing dialog is dismissed; errors from dismiss are logged, not rethrown.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			AppLog.error("finish error", e);
		}
	}

	@Override
	public void destroy() {
		try {
			dismissDialog();
		} catch (Exception e) {
			AppLog.error("onDestroy error", e);
		}
	}

	public void onCloseClick() {
		if (isDelayPassed()) {
			onCloseRequested();
		} else {
			if (AppLog.isEnabled()) {
				// An early close is only tracked, and only when logging is enabled; the dialog
				// stays open.
				AppLog.track("AdNativeInterstitial", "closeClick", getName(), "interstitial", null, "delay no close");
			}
		}
	}

	private boolean isDelayPassed() {
		// Strictly greater: with delayMillis 3000, a close exactly 3000 ms after showTime is still
		// refused.
		return System.currentTimeMillis() - showTime > delayMillis;
	}
}
