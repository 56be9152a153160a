package com.telvano.lib.adboost.listener;

/**
 * Events of the SDK's own promotion views, on the main thread. Every method does nothing until
 * overridden.
 */
public class AdBoostListener {
    /** A promotion is ready to show. */
    public void onAdLoaded() {
    }

    public void onAdError(String msg) {
    }

    public void onAdShow() {
    }

    /** The install button was pressed and the promoted app's store page opened. */
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
