package com.telvano.lib.nads;

import com.telvano.lib.nads.controller.BannerController;

class RefreshVideoRunnable implements Runnable{

    final AdManager manager;

    RefreshVideoRunnable(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Refreshes the banner controller, like the other refresh runnables.
     */
    @Override
    public void run() {
        BannerController.getInstance().refresh();
    }
}
