/*
 * Both handlers have empty bodies, so task view show and close events leave the held banner
 * untouched.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.task.TaskViewListener;

class BannerTaskListener implements TaskViewListener {
	final FineAdBoostBanner banner;

	BannerTaskListener(FineAdBoostBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
