/*
 * Marks the interstitial as touched when the icon is pressed; returning false leaves the event to
 * the icon's own handling.
 */
package com.telvano.lib.nads.admob;

import android.view.MotionEvent;
import android.view.View;

class IconTouchListener implements View.OnTouchListener {
	final AdmobNativeInterstitial owner;

	IconTouchListener(AdmobNativeInterstitial interstitial) {
		this.owner = interstitial;
	}

	public boolean onTouch(View view, MotionEvent event) {
		owner.touched = true;

		return false;
	}
}
