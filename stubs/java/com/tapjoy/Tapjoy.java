// Stand-in for the Tapjoy SDK (all static), not the real SDK. connect reports onConnectSuccess on
// the main looper for a non-empty SDK key (and is then connected), onConnectFailure otherwise.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public final class Tapjoy {

    private static boolean connected;

    private Tapjoy() {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                               final TJConnectListener listener) {
        final boolean ok = !TextUtils.isEmpty(sdkKey);
        post(() -> {
            if (ok) {
                connected = true;
            }
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
