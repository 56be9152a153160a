package com.telvano.lib.nads;

import com.telvano.lib.nads.controller.NativeAdController;

class DestroyAdRunnable implements Runnable{

    final AdManager manager;

    DestroyAdRunnable(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Destroys the native ad held by the controller.
     */
    @Override
    public void run() {
        NativeAdController.getInstance().destroy();
    }
}
