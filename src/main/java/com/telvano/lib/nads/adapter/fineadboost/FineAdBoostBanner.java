package com.telvano.lib.nads.adapter.fineadboost;

import android.view.View;

import com.telvano.lib.adboost.AdSize;
import com.telvano.lib.adboost.BannerAdView;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.adboost.model.AdBoostConfig;
import com.telvano.lib.adboost.model.AdBoostStatus;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.TaskAgent;

/**
 * Process-wide singleton adapter for the self-served banner; the native view is created lazily on
 * the first load and reused afterwards.
 */
public class FineAdBoostBanner extends AdBannerBase {
	private static FineAdBoostBanner instance = new FineAdBoostBanner();

	private BannerAdView bannerView;

	private FineAdBoostBanner() {
		ad = new AdBase(getName(), "banner");
		// The SDK's own ads have the unit id "self"; setAd loads only an ad that has an id.
		ad.adId = "self";
	}

	public static FineAdBoostBanner getInstance() {
		if (instance == null) {
			instance = new FineAdBoostBanner();
		}
		return instance;
	}

	@Override
	public void loadAd() {
		// setAd refuses while the loading flag is set and sets it before calling here; the listener
		// clears it on both success and error, so a new load can start after either.
		if (bannerView == null) {
			adListener.onAdInit(ad);
			bannerView = new BannerAdView(PluginContext.context);
			bannerView.setAdListener(createListener());
		}

		// A bannerType of 0 picks the small size and any other value picks the large one.
		if (AdConfigService.bannerType == 0) {
			bannerView.setAdSize(AdSize.SMALL);
		} else {
			bannerView.setAdSize(AdSize.LARGE);
		}

		bannerView.loadAd();
		adListener.onAdStartLoad(ad);
	}

	private AdBoostListener createListener() {
		return new BannerAdListener(this);
	}

	@Override
	public View getView() {
		// Taking the view uses up readiness, so isReady stays false until the next successful
		// load.
		loaded = false;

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
		return (loaded && bannerView != null && bannerView.isReady());
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
