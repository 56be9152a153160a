package com.telvano.lib.nads;

import android.app.Activity;

import com.telvano.lib.nads.controller.NativeAdController;

// 展示Native广告
class ShowAdRunnable implements Runnable{

    final AdManager manager;
    final Activity activity;
    final int height;
    final int gravity;
    final int marginX;
    final int marginY;
    final String location;

    ShowAdRunnable(AdManager manager, Activity activity, int height, int gravity, int marginX, int marginY, String location) {
        this.manager = manager;
        this.activity = activity;
        this.height = height;
        this.gravity = gravity;
        this.marginX = marginX;
        this.marginY = marginY;
        this.location = location;
    }

    /**
     * Shows a native ad in the given activity, with the given height, gravity and margins, for one
     * location.
     */
    @Override
    public void run() {
        NativeAdController.getInstance().show(activity, height, gravity, marginX, marginY, location);
    }
}
