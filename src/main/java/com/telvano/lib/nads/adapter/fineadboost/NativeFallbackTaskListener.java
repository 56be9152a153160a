/*
 * Task view listener that holds a native ad; its show and close handlers are empty, so neither
 * event changes that ad's state.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.task.TaskViewListener;

class NativeFallbackTaskListener implements TaskViewListener {
	final FineAdBoostNative nativeAd;

	NativeFallbackTaskListener(FineAdBoostNative nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
