package com.telvano.lib.nads;

import android.app.Activity;

import com.telvano.lib.nads.controller.NativeAdController;

// 展示Native广告
class ShowAdRunnable implements Runnable{

    final AdManager manager;
    final Activity activity;
    final int x;
    final int y;
    final int width;
    final int height;
    final String location;

    ShowAdRunnable(AdManager manager, Activity activity, int x, int y, int width, int height, String location) {
        this.manager = manager;
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.location = location;
    }

    /**
     * Shows a native ad in the given activity at x, y with the given width and height for one
     * location.
     */
    @Override
    public void run() {
        NativeAdController.getInstance().show(activity, x, y, width, height, location);
    }
}
