package com.telvano.lib.nads.adapter.inneractive;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;

/**
 * Singleton adapter for Inneractive native (rectangle) ads; show binds the loaded ad into the
 * container. One spot serves every load until InneractiveHelper.release destroys it.
 */
public class InneractiveNative extends AdBaseView {
    private static InneractiveNative instance = null;

    final InneractiveSpot spot = new InneractiveSpot(this, "native", false);

    private InneractiveNative() {
    }

    public static InneractiveNative getInstance() {
        if (instance == null) {
            instance = new InneractiveNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        spot.load();
    }

    @Override
    public void show(String page) {
        // With no loaded ad or no container, nothing is shown and no event is sent.
        if (!loaded || spot.viewController == null || container == null) {
            return;
        }
        ad.page = page;
        FrameLayout adView = new FrameLayout(PluginContext.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(params);
        spot.viewController.bindView(adView);
        container.removeAllViews();
        container.addView(adView);
        // Showing consumes the ad; the SDK reports the impression.
        loading = false;
        loaded = false;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "inneractive";
    }
}
