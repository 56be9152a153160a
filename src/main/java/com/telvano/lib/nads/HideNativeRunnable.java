/*
 * Hides the native ad: clears the manager's nativeShowing flag, then asks NativeAdController to
 * hide it. The flag is cleared even when hide throws, and the exception is only logged.
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.controller.NativeAdController;

class HideNativeRunnable implements Runnable{

    final AdManager manager;

    HideNativeRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.nativeShowing = false;
            NativeAdController.getInstance().hide();
        } catch (Exception e) {
            AppLog.error("AdsAgent hideNative error", e);
        }
    }
}
