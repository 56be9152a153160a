/*
 * When run, asks BannerController to refresh the banner, with no error handling, so an exception
 * goes to whatever runs it.
 */
package com.telvano.lib.nads;

import com.telvano.lib.nads.controller.BannerController;

class RefreshBannerRunnable implements Runnable{

    final AdManager manager;

    RefreshBannerRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BannerController.getInstance().refresh();
    }
}
