/*
 * Guards the interstitial's root layout by consuming every touch except an ACTION_DOWN that
 * arrives while touched is set.
 */
package com.telvano.lib.nads.admob;

import android.view.MotionEvent;
import android.view.View;

class ClickGuardTouchListener implements View.OnTouchListener {
	final AdmobNativeInterstitial owner;

	ClickGuardTouchListener(AdmobNativeInterstitial interstitial) {
		this.owner = interstitial;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Letting that ACTION_DOWN through clears the flag, so each asset touch allows one pass;
		// returning true blocks the root's own click handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN && owner.touched) {
			owner.touched = false;
			return false;
		} else {
			return true;
		}
	}
}
