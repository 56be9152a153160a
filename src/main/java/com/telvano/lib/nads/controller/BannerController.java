/*
 * Places the banner adapter's view in a full-width, wrap-height frame added over the activity's
 * content. show asks AdManager for a ready banner, then keeps the frame, updates its gravity or
 * rebuilds it for a new activity. It swaps in the new view and records the adapter as shown.
 * refresh repeats show with the stored activity and gravity, and onDestroy drops the frame for
 * that activity.
 */
package com.telvano.lib.nads.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvano.lib.ads.common.AdType;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.util.AppLog;

/**
 * The one banner on screen: the ready banner adapter's view, in a frame over the activity's
 * content at the given gravity. Called on the main thread.
 */
public class BannerController {
    private static final BannerController instance = new BannerController();

    private Activity activity;
    private FrameLayout container;
    /**
     * Last gravity shown; refresh reuses it, and a change for the same activity only updates the
     * frame's layout params.
     */
    private int gravity;

    public static BannerController getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the ready banner at the gravity (e.g. Gravity.BOTTOM); with none ready, the banner
     * already placed shows again, or a load starts.
     */
    public void show(Activity activity, int gravity) {
        AdSource adapter = AdManager.getInstance().getReadyAdapter("banner", "");
        View view = adapter instanceof AdBannerBase ? ((AdBannerBase) adapter).getView() : null;
        // True when this same activity's frame still holds a view; show can then make it visible
        // again with no new banner.
        boolean placed = container != null && this.activity == activity && container.getChildCount() > 0;
        // Example: with nothing ready and no frame yet, a banner load starts and no frame is
        // created.
        if (view == null && !placed) {
            if (AppLog.isEnabled()) {
                AppLog.log("NGAds_BannerController_show: no banner ready");
            }
            AdManager.getInstance().loadAdsAsync("banner");
            return;
        }
        // A first show or a different activity drops the old frame and adds a new one to this
        // activity's content.
        if (container == null || this.activity != activity) {
            detach();
            container = new FrameLayout(activity);
            activity.addContentView(container, layoutParams(gravity));
        } else if (this.gravity != gravity) {
            container.setLayoutParams(layoutParams(gravity));
        }
        this.activity = activity;
        this.gravity = gravity;
        if (view != null) {
            // A view can have only one parent, so a banner still attached elsewhere is taken out
            // first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            AdManager.getInstance().shownAdapters.put(AdType.TYPE_BANNER_HASH, adapter);
        }
        // Also undoes a previous hide.
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /** Shows the banner again where it was, with a newer one when one is ready. */
    public void refresh() {
        if (container != null && activity != null) {
            show(activity, gravity);
        }
    }

    public void onDestroy(Activity activity) {
        // Only the activity holding the frame clears it, so destroying some other activity leaves
        // the banner in place.
        if (this.activity == activity) {
            detach();
            this.activity = null;
        }
    }

    private static FrameLayout.LayoutParams layoutParams(int gravity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    private void detach() {
        if (container != null) {
            container.removeAllViews();
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            container = null;
        }
    }
}
