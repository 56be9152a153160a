/*
 * Shows an interstitial-type ad on a page. It sets the page on the source's ad, runs the manager's
 * onMutexHide when notify is set, then casts the source to AdInterstitialBase and shows it. Any
 * exception, a failed cast included, is logged rather than thrown.
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.nads.adapter.AdSource;

class SetPageAndNotifyRunnable implements Runnable{

    final AdManager manager;
    final AdSource ad;
    final String page;
    final boolean notify;
    final AdBase base;

    SetPageAndNotifyRunnable(AdManager manager, AdSource ad, String page, boolean notify, AdBase base) {
        this.manager = manager;
        this.ad = ad;
        this.page = page;
        this.notify = notify;
        this.base = base;
    }

    @Override
    public void run() {
        try {
            ad.getAd().page = page;
            if (notify) {
                // onMutexHide receives the separate base ad, not the source's own ad.
                manager.onMutexHide(base);
            }
            ((AdInterstitialBase)ad).show(page);
        } catch (Exception ex) {
            AppLog.error(ex);
        }
    }
}
