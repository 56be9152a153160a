/*
 * When run, places a native ad inside the given container through NativeAdController, at the given
 * index and for the given location. Nothing is caught, so a failure reaches the thread running it.
 */
package com.telvano.lib.nads;

import android.view.ViewGroup;

import com.telvano.lib.nads.controller.NativeAdController;

class ShowNativeRunnable implements Runnable{

    final AdManager manager;
    final ViewGroup container;
    final int index;
    final String location;
    ShowNativeRunnable(AdManager manager, ViewGroup container, int index, String location) {
        this.manager = manager;
        this.container = container;
        this.index = index;
        this.location = location;
    }

    @Override
    public void run() {
        NativeAdController.getInstance().showInView(container, index, location);
    }
}
