/*
 * Adapts Batmobi native ads to AdBaseView. loadAd runs a BatmobiListener load that keeps the
 * BatNativeAd. show inflates the library's native layout, fills its title, description and call to
 * action from that ad, centers it in the container at width x height, then registers the ad area.
 * show clears both the loaded flag set by the listener and the nativeAd field, so each load backs
 * at most one show.
 */
package com.telvano.lib.nads.adapter.batmobi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.batmobi.BatAdType;
import com.batmobi.BatNativeAd;

/**
 * Singleton adapter for Batmobi native ads; show binds the last loaded ad into the container.
 */
public class BatmobiNative extends AdBaseView {
    private static BatmobiNative instance = null;

    private BatNativeAd nativeAd;

    private BatmobiNative() {
    }

    public static BatmobiNative getInstance() {
        if (instance == null) {
            instance = new BatmobiNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        new BatmobiListener(this) {
            @Override
            void onLoaded(Object loadedAd) {
                nativeAd = (BatNativeAd) loadedAd;
            }
        }.load("native", BatAdType.NATIVE);
    }

    @Override
    public void show(String page) {
        // With no loaded ad or no container, nothing is shown and no event is sent.
        if (nativeAd == null || container == null) {
            return;
        }
        try {
            ad.page = page;
            LayoutInflater inflater = (LayoutInflater) PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the size comes from the params built below rather than
            // from the layout file's root.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.telvano_native_2, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(params);

            ((TextView) layout.findViewById(R.id.telvano_nativeAdTitle)).setText(nativeAd.getTitle());
            ((TextView) layout.findViewById(R.id.telvano_nativeAdDesc)).setText(nativeAd.getDescription());
            ((TextView) layout.findViewById(R.id.telvano_nativeAdCallToAction)).setText(nativeAd.getCallToAction());

            // Earlier content is removed first, so the container holds only this ad.
            container.removeAllViews();
            container.addView(layout);
            container.setBackgroundColor(Color.TRANSPARENT);
            // Showing consumes the ad; registering the view reports the impression.
            loading = false;
            loaded = false;
            nativeAd.registerView(layout.findViewById(R.id.telvano_adLayout));
            // Dropping the reference makes a repeat show return early until the next load stores a
            // new ad.
            nativeAd = null;
        } catch (Exception e) {
            // A binding failure is only logged. If it happens before the flags are reset, the ad
            // stays held and isReady stays true.
            AppLog.error("Batmobi native bindView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "batmobi";
    }
}
