package com.telvano.lib.nads;

import com.telvano.lib.nads.controller.BannerController;

class RefreshInterstitialRunnable implements Runnable{

    final AdManager manager;

    RefreshInterstitialRunnable(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Refreshes the banner controller, not an interstitial one.
     */
    @Override
    public void run() {
        BannerController.getInstance().refresh();
    }
}
