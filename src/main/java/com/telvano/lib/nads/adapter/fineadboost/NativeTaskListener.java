/*
 * Both handlers have empty bodies, so task view show and close events leave the held native ad
 * untouched.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.task.TaskViewListener;

class NativeTaskListener implements TaskViewListener {
	final FineAdBoostNative nativeAd;

	NativeTaskListener(FineAdBoostNative nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
