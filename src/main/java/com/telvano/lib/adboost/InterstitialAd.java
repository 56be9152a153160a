package com.telvano.lib.adboost;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.telvano.lib.R;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.adboost.model.AdBoostConfig;
import com.telvano.lib.adboost.model.AdBoostStatus;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;

import org.json.JSONObject;

/**
 * The SDK's own promotion shown full screen over the host's current activity; one per process.
 */
public class InterstitialAd {
    private static final InterstitialAd instance = new InterstitialAd();

    private AdBoostListener listener;
    private JSONObject promote;
    private Dialog dialog;

    public static InterstitialAd getInstance() {
        return instance;
    }

    public void setAdListener(AdBoostListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the next promotion; the result is reported on the main thread, so a show called right
     * after still shows the one held before.
     */
    public void loadAd() {
        AdBoostConfig.getInstance().load(new AdBoostListener() {
            @Override
            public void onAdLoaded() {
                JSONObject next = AdBoostConfig.getInstance().next(PluginContext.context);
                if (next == null) {
                    onAdError("no promotion to show");
                    return;
                }
                promote = next;
                AdBoostStatus.setEnabled("interstitial", true);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(String msg) {
                promote = null;
                AdBoostStatus.setEnabled("interstitial", false);
                if (listener != null) {
                    listener.onAdError(msg);
                }
            }
        });
    }

    /**
     * True when a promotion is held and the strategy of the page (null: of the type) is not 2,
     * task content only.
     */
    public static boolean hasInterstitial(String page) {
        return AdBoostStatus.isEnabled("interstitial") && AdBoostConfig.getInstance().getType("interstitial", page) != 2;
    }

    public void show(String page) {
        Activity activity = ActivityHolder.activity;
        if (activity == null || promote == null) {
            if (listener != null) {
                listener.onAdError("no promotion or activity to show on " + page);
            }
            return;
        }
        final Dialog dialog = this.dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PromoteView view = new PromoteView(activity, R.layout.telvano_adboost_interstitial, "interstitial");
        view.setAdListener(listener);
        view.bind(promote);
        view.findViewById(R.id.telvano_adboost_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        view.showAd();
    }

    /** Closes the promotion on screen, which reports the close. */
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
