package com.telvano.lib.nads.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Native ad adapter: shows its ad inside container, sized width x height.
 */
public abstract class AdBaseView extends AdSource {
    public ViewGroup container;
    public int width;
    public int height;

    public abstract void show(String page);

    public View getView() {
        return container;
    }
}
