package com.telvano.lib.nads.adapter;

import android.view.View;

/**
 * Banner adapter: its loaded ad is a view the banner controller places.
 */
public abstract class AdBannerBase extends AdSource {
    public abstract View getView();
}
