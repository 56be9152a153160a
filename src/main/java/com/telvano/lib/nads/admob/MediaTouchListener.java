/*
 * Marks the interstitial as touched when the media view is pressed; returning false leaves the
 * event to its own handling.
 */
package com.telvano.lib.nads.admob;

import android.view.MotionEvent;
import android.view.View;

class MediaTouchListener implements View.OnTouchListener {
	final AdmobNativeInterstitial owner;

	MediaTouchListener(AdmobNativeInterstitial interstitial) {
		this.owner = interstitial;
	}

	public boolean onTouch(View view, MotionEvent event) {
		owner.touched = true;

		return false;
	}
}
