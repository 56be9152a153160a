/*
 * Shows either the in-house AdBoost native view or a TaskAgent native view in the container.
 * loadAd creates a new NativeAdView each time, with a NativeAdListener that maintains loaded. show
 * picks the source from the native type AdBoostConfig gives for the page, its fallback value, and
 * which sources are available.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.adboost.NativeAdView;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.adboost.model.AdBoostConfig;
import com.telvano.lib.adboost.model.AdBoostStatus;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.TaskAgent;

public class FineAdBoostNative extends AdBaseView {
	private static FineAdBoostNative instance = new FineAdBoostNative();

	/**
	 * Replaced on every load; show does not check loaded and attaches whichever view the latest
	 * load created.
	 */
	private NativeAdView nativeView;

	private FineAdBoostNative() {
		ad = new AdBase(getName(), "native");
		// The SDK's own ads have the unit id "self"; setAd loads only an ad that has an id.
		ad.adId = "self";
	}

	public static FineAdBoostNative getInstance() {
		if (instance == null) {
			instance = new FineAdBoostNative();
		}
		return instance;
	}

	@Override
	public void loadAd() {
		// setAd keeps the ad even while a request is still in flight, and calls here only when no
		// request is.
		adListener.onAdInit(ad);
		nativeView = new NativeAdView(PluginContext.context);
		nativeView.setAdListener(createListener());
		nativeView.loadAd();
		adListener.onAdStartLoad(ad);
	}

	private AdBoostListener createListener() {
		return new NativeAdListener(this);
	}

	@Override
	public void show(String page) {
		if (container != null && nativeView != null) {

			boolean showAdp = false;
			boolean showTask = true;
			int adpStrategy = AdBoostConfig.getInstance().getType("native", page);
			// Resulting choices: type 1 with fallback 1 tries the AdBoost view, then task data.
			// Type 1 with any other fallback tries task data, then the AdBoost view. Type 2 shows
			// task data only. Type 3 and any other value show the AdBoost view only, and only when
			// it is enabled.
			switch (adpStrategy) {
				case 1:
					showAdp = (AdBoostConfig.getInstance().getFallback("native", page) == 1);
					break;
				case 2:
					showTask = false;
					break;
				case 3:
					showAdp = true;
					showTask = false;
					break;
				default:
					showAdp = true;
					showTask = false;
					break;
			}

			if (showAdp) {
				if (AdBoostStatus.isEnabled("native")) {
					// Each branch clears and reports the show only when it has something to
					// attach; with no usable source the container keeps its old content and no
					// onAdShow is sent.
					container.removeAllViews();
					adListener.onAdShow(ad);
					//装载子View
					container.addView(nativeView);
					nativeView.showAd();
				} else if (adpStrategy != -1 && showTask && TaskAgent.hasNativeTaskData()) {
					container.removeAllViews();
					adListener.onAdShow(ad);
					container.addView(TaskAgent.getTaskNativeView(new NativeTaskListener(this)));
				}
			} else {
				//优先显示自己
				if (TaskAgent.hasNativeTaskData()) {
					container.removeAllViews();
					adListener.onAdShow(ad);
					container.addView(TaskAgent.getTaskNativeView(new NativeFallbackTaskListener(this)));
				} else if (showTask && AdBoostStatus.isEnabled("native")) {
					container.removeAllViews();
					adListener.onAdShow(ad);
					container.addView(nativeView);
					nativeView.showAd();
				}
			}
		}
	}

	@Override
	public boolean isReady() {
		// Reports only the flag NativeAdListener keeps; show does not consult it.
		return loaded;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
