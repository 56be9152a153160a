package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.task.TaskViewListener;

/**
 * The same empty callbacks, used when task content is shown ahead of the native view.
 */
class NativeFallbackTaskListener implements TaskViewListener {
	final NativeAd2 nativeAd;

	NativeFallbackTaskListener(NativeAd2 nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
