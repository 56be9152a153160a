/*
 * Turns a Facebook NativeAd into a full-screen interstitial. loadAd builds a NativeAd for ad.adId
 * with a FacebookListener, which sets loaded on success. show wraps the view from
 * FacebookHelper.inflateNativeView and a close button in a dialog, and destroy dismisses that
 * dialog. The dismiss listener is the only place onAdClosed is sent from, whether the close comes
 * from the button, back or destroy.
 */
package com.telvano.lib.nads.adapter.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvano.lib.R;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.NativeAd;

/**
 * Singleton adapter that shows a Facebook native ad as an interstitial: a full-screen dialog with a
 * close button; closing the dialog reports the close.
 */
public class FacebookNative extends AdInterstitialBase {
    private static FacebookNative instance = null;

    /**
     * The ad is kept after show, so only the loaded flag blocks a second show of the same ad.
     */
    private NativeAd nativeAd;
    /**
     * The last dialog shown, kept so destroy can close it; a later show overwrites it.
     */
    private Dialog dialog;

    private FacebookNative() {
    }

    public static FacebookNative getInstance() {
        if (instance == null) {
            instance = new FacebookNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // With no ad configured nothing is loaded and no listener call is made.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            FacebookHelper.applySettings();
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Facebook_nativeInterstitial_loadAd_placementId: " + ad.adId);
            }
            nativeAd = new NativeAd(PluginContext.activity, ad.adId);
            nativeAd.setAdListener(new FacebookListener(this));
            nativeAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Facebook native interstitial loadAd error", e);
        }
    }

    @Override
    public void show(String page) {
        Activity activity = ActivityHolder.activity;
        if (!loaded || nativeAd == null || activity == null) {
            return;
        }
        try {
            ad.page = page;
            RelativeLayout root = new RelativeLayout(activity);
            // The ad view fills the root. The close button is added after it, so it is drawn on
            // top, at the top right.
            root.addView(FacebookHelper.inflateNativeView(nativeAd), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            ImageView closeButton = new ImageView(activity);
            closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            root.addView(closeButton, closeParams);

            // The final local copy lets the click listener reach this dialog even after a later
            // show replaces the field.
            final Dialog dialog = this.dialog = new Dialog(activity, R.style.telvano_dialog);
            dialog.setContentView(root);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Back and the close button both end here.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    adListener.onAdClosed(ad);
                }
            });
            // Showing consumes the ad, so a new load is needed before the next show.
            loaded = false;
            dialog.show();
        } catch (Exception e) {
            // Failures while building the view or dialog are only logged. If one happens before
            // the flag is cleared, the ad stays ready.
            AppLog.error("Facebook native interstitial show error", e);
        }
    }

    /** hideInterstitial: closing the dialog reports the close. */
    @Override
    public void destroy() {
        // Only a showing dialog is dismissed, so destroy with no dialog, or after a close, sends
        // no second onAdClosed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "fbnative";
    }
}
