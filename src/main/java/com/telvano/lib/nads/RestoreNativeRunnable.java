package com.telvano.lib.nads;

import com.telvano.lib.nads.controller.NativeAdController;

class RestoreNativeRunnable implements Runnable{

    final AdManager manager;

    RestoreNativeRunnable(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Shows again the native ad hidden while an interstitial showed.
     */
    @Override
    public void run() {
        NativeAdController.getInstance().restore();
    }
}
