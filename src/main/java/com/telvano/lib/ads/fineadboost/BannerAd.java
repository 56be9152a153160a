package com.telvano.lib.ads.fineadboost;

import android.view.View;

import com.telvano.lib.adboost.AdSize;
import com.telvano.lib.adboost.BannerAdView;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.adboost.model.AdBoostConfig;
import com.telvano.lib.adboost.model.AdBoostStatus;
import com.telvano.lib.ads.adapter.BannerAdBase;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.ads.model.AdConfig;
import com.telvano.lib.ads.model.AdData;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.TaskAgent;

/**
 * Process-wide singleton adapter for the self-served banner; the native view is created lazily on
 * the first load and reused afterwards.
 */
public class BannerAd extends BannerAdBase {
	private static BannerAd instance = new BannerAd();

	private BannerAdView bannerView;

	AdBase adBase;
	boolean loaded;

	private BannerAd() {
		adBase = new AdBase(getName(), "banner");
	}

	public static BannerAd getInstance() {
		if (instance == null) {
			instance = new BannerAd();
		}
		return instance;
	}

	@Override
	public void load(AdData _adData) {
		// The loaded flag blocks overlapping requests; the listener clears it on both success and
		// error, so a new load can start after either.
		if (!loaded) {
			if (bannerView == null) {
				listener.onAdInit(adBase, "self");
				bannerView = new BannerAdView(PluginContext.context);
				bannerView.setAdListener(createListener());
			}

			// A bannerSize of 0 picks the small size and any other value picks the large one.
			if (AdConfig.getInstance().bannerSize == 0) {
				bannerView.setAdSize(AdSize.SMALL);
			} else {
				bannerView.setAdSize(AdSize.LARGE);
			}

			// Set before loadAd so a callback fired synchronously from inside loadAd is not
			// overwritten afterwards.
			loaded = true;
			bannerView.loadAd();
			listener.onAdStartLoad(adBase);
		}
	}

	private AdBoostListener createListener() {
		return new BannerAdListener(this);
	}

	@Override
	public View getView() {
		// Taking the view uses up readiness, so isReady stays false until the next successful
		// load.
		ready = false;

		int adpStrategy = AdBoostConfig.getInstance().getType("banner", null);

		boolean showAdp = false;
		// Strategy 1 shows the native view only when the fallback is 1, strategy 2 prefers task
		// content, and 3 or any unknown value shows the native view.
		switch(adpStrategy) {
			case 1:
				showAdp = (AdBoostConfig.getInstance().getFallback("banner", null) == 1);
				break;
			case 2:
				break;
			case 3:
				showAdp = true;
				break;
			default:
				showAdp = true;
				break;
		}

		if (showAdp) {
			if (AdBoostStatus.isEnabled("banner")) {
				if (bannerView != null) {
					bannerView.showAd();
				}
				return bannerView;
			}
		} else {
			//优先显示自己
			if (TaskAgent.hasBannerTaskData()) {
				// A viewPosition of 0 maps to argument 2 and any other value maps to 1.
				return TaskAgent.getTaskBannerView(AdBoostConfig.getInstance().viewPosition == 0 ? 2 : 1, new BannerTaskListener(this));
			}
		}

		// Reached when the chosen source is unavailable; this may return null if load has not run
		// yet.
		return bannerView;
	}

	@Override
	public boolean isReady() {
		return (ready && bannerView != null && bannerView.isReady());
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
