package com.telvano.lib.nads.adapter.inneractive;

import android.view.View;
import android.widget.FrameLayout;

import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

/**
 * Singleton adapter for Inneractive banners; getView binds each loaded ad into a new view, which
 * reports the impression. One spot serves every load until InneractiveHelper.release destroys it.
 */
public class InneractiveBanner extends AdBannerBase {
    private static InneractiveBanner instance = null;

    final InneractiveSpot spot = new InneractiveSpot(this, "banner", false) {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            // getView binds the new ad into a new view; a view handed out earlier keeps its ad.
            bannerView = null;
            super.onInneractiveSuccessfulAdRequest(adSpot);
        }
    };
    private FrameLayout bannerView;

    private InneractiveBanner() {
    }

    public static InneractiveBanner getInstance() {
        if (instance == null) {
            instance = new InneractiveBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        spot.load();
    }

    @Override
    public View getView() {
        if (bannerView == null && loaded && spot.viewController != null) {
            bannerView = new FrameLayout(PluginContext.context);
            spot.viewController.bindView(bannerView);
        }
        return bannerView;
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
