/*
 * Handles load failures and ad opens for AdmobNativeBanner, updating its flags and forwarding to
 * its adListener.
 */
package com.telvano.lib.nads.admob;

import com.telvano.lib.util.AppLog;
import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
	final AdmobNativeBanner owner;

	BannerAdListener(AdmobNativeBanner banner) {
		super();
		this.owner = banner;
	}

	/**
	 * The numeric error code is passed on as text, e.g. 3 becomes "3".
	 */
	public void onAdFailedToLoad(int i) {
		owner.loaded = false;
		owner.loading = false;
		owner.adListener.onAdError(owner.ad, String.valueOf(i), null);
	}

	public void onAdOpened() {
		AppLog.debug("ADUNativeBanner onAdOpened");
		owner.adListener.onAdClicked(owner.ad);
	}
}
