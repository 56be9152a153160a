package com.telvano.lib.nads.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telvano.lib.ads.common.AdType;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.util.AppLog;

/**
 * The one native ad on screen: the ready native adapter shows its ad in a container that this
 * class places over the activity's content or into a parent view. Called on the main thread.
 */
public class NativeAdController {
    private static final NativeAdController instance = new NativeAdController();

    private Activity activity;
    private ViewGroup container;

    public static NativeAdController getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Shows the native ad, height pixels high (0 or less: its own height), at the gravity and margins. */
    public void show(Activity activity, int height, int gravity, int marginX, int marginY, String page) {
        AdBaseView adapter = readyAdapter(page);
        if (adapter == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(marginX, marginY, marginX, marginY);
        RelativeLayout frame = new RelativeLayout(activity);
        detach();
        activity.addContentView(frame, params);
        this.activity = activity;
        show(adapter, frame, params.height, page);
    }

    /** Shows the native ad in a container added to the parent at the child index (out of range: last). */
    public void showInView(ViewGroup parent, int index, String page) {
        AdBaseView adapter = readyAdapter(page);
        if (adapter == null || parent == null) {
            return;
        }
        RelativeLayout frame = new RelativeLayout(parent.getContext());
        detach();
        parent.addView(frame, index >= 0 && index <= parent.getChildCount() ? index : -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show(adapter, frame, ViewGroup.LayoutParams.WRAP_CONTENT, page);
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /** Shows the hidden native ad again where it was. */
    public void restore() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy(Activity activity) {
        if (this.activity == activity) {
            detach();
            this.activity = null;
        }
    }

    private AdBaseView readyAdapter(String page) {
        AdSource adapter = AdManager.getInstance().getReadyAdapter("native", page);
        if (adapter instanceof AdBaseView) {
            return (AdBaseView) adapter;
        }
        if (AppLog.isEnabled()) {
            AppLog.log("NGAds_NativeAdController_show: no native ad ready for " + page);
        }
        AdManager.getInstance().loadAdsAsync("native");
        return null;
    }

    private void show(AdBaseView adapter, ViewGroup frame, int height, String page) {
        container = frame;
        adapter.container = frame;
        adapter.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adapter.height = height;
        AdManager.getInstance().shownAdapters.put(AdType.TYPE_NATIVE_HASH, adapter);
        if (adapter.getAd() != null) {
            adapter.getAd().page = page;
            AdManager.getInstance().onMutexHide(adapter.getAd());
        }
        adapter.show(page);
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
