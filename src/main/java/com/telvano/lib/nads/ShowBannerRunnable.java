/*
 * When run, shows the banner in the given activity at the given position through BannerController;
 * no exception is caught here.
 */
package com.telvano.lib.nads;

import android.app.Activity;

import com.telvano.lib.nads.controller.BannerController;

class ShowBannerRunnable implements Runnable{

    final AdManager manager;
    final Activity activity;
    /**
     * Passed unchanged to BannerController.show.
     */
    final int position;

    ShowBannerRunnable(AdManager manager, Activity activity, int position) {
        this.manager = manager;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        BannerController.getInstance().show(activity, position);
    }
}
