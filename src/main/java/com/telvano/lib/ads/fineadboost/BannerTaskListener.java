package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.task.TaskViewListener;

/**
 * The task banner's show and close callbacks are received but do nothing.
 */
class BannerTaskListener implements TaskViewListener {
	final BannerAd banner;

	BannerTaskListener(BannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
