/*
 * When run, hides the banner through BannerController, destroys the shown banner ad, then runs the
 * manager's frequency check for "banner" with false.
 */
package com.telvano.lib.nads;

import com.telvano.lib.nads.controller.BannerController;

class BannerCloseRunnable implements Runnable{

    final AdManager manager;

    BannerCloseRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BannerController.getInstance().hide();
        manager.destroyShown("banner");
        manager.checkInterstitialFrequency("banner", false);
    }
}
