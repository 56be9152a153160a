package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.task.TaskViewListener;

/**
 * The task native view's show and close callbacks are received but do nothing.
 */
class NativeTaskListener implements TaskViewListener {
	final NativeAd2 nativeAd;

	NativeTaskListener(NativeAd2 nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
