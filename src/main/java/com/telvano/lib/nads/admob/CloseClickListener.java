/*
 * Routes close button clicks to onCloseRequested, which closes at once without checking the show
 * delay.
 */
package com.telvano.lib.nads.admob;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AdmobNativeInterstitial owner;

	CloseClickListener(AdmobNativeInterstitial interstitial) {
		this.owner = interstitial;
	}

	public void onClick(View view) {
		owner.onCloseRequested();
	}
}
