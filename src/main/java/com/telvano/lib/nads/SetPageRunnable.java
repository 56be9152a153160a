/*
 * Sets the page on the source's ad, runs the manager's onMutexHide for that same ad, then shows
 * the source as an AdInterstitialBase on that page; any failure, a failed cast included, is
 * logged.
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.nads.adapter.AdSource;

class SetPageRunnable implements Runnable{

    final AdManager manager;
    final AdSource ad;
    final String page;

    SetPageRunnable(AdManager manager, AdSource ad, String page) {
        this.manager = manager;
        this.ad = ad;
        this.page = page;
    }

    /**
     * The page is set before onMutexHide and show, so both see it.
     */
    @Override
    public void run() {
        try {
            ad.getAd().page = page;
            manager.onMutexHide(ad.getAd());
            ((AdInterstitialBase)ad).show(page);
        } catch (Exception ex) {
            AppLog.error(ex);
        }
    }
}
