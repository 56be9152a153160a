/*
 * Marks the interstitial as touched when the button area is pressed.
 */
package com.telvano.lib.nads.admob;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
	final AdmobNativeInterstitial owner;

	ButtonTouchListener(AdmobNativeInterstitial interstitial) {
		this.owner = interstitial;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the event to the view's own handling.
		owner.touched = true;

		return false;
	}
}
