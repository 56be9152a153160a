// Stand-in for the Mobvista ad SDK: one interstitial unit. preload reports loaded for a unit id
// and an error without one; show reports shown then closed, or a show failure when not loaded.
package com.mobvista.msdk.out;

import android.content.Context;
import android.text.TextUtils;

public class MVInterstitialHandler {
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MVInterstitialHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        MobVistaSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(unitId);
                if (loaded) {
                    listener.onInterstitialLoadSuccess();
                } else {
                    listener.onInterstitialLoadFail("no unit id");
                }
            }
        });
    }

    public void show() {
        MobVistaSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onInterstitialShowFail("not loaded");
                    return;
                }
                loaded = false;
                listener.onInterstitialShowSuccess();
                listener.onInterstitialClosed();
            }
        });
    }
}
