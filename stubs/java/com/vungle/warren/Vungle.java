// Stand-in for the Vungle SDK (warren 6.x, all static), not the real SDK. Callbacks come on the
// main looper. init with a non-empty app id and a context reports onSuccess (an empty one reports
// onError). loadAd reports onAdLoad for a non-empty placement id, onError with code 9 before init
// and code 1 for an empty id. playAd on a loaded placement reports onAdStart, then
// onAdEnd(completed = true, no click); otherwise onError. getNativeAd hands out a loaded
// placement as a VungleNativeAd (or reports onError and returns null).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {

    /** The error codes of VungleException: 9 is the one the project checks. */
    private static final int NOT_INITIALIZED = 9;
    private static final int OTHER_ERROR = 1;

    static Context context;
    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    private Vungle() {
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
    }

    public static void init(String appId, Context appContext, final InitCallback callback) {
        final boolean ok = !TextUtils.isEmpty(appId) && appContext != null;
        if (ok) {
            context = appContext;
            initialized = true;
        }
        post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(new VungleException(OTHER_ERROR));
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final int error = !initialized ? NOT_INITIALIZED : TextUtils.isEmpty(placementId) ? OTHER_ERROR : 0;
        post(() -> {
            if (error == 0) {
                loadedPlacements.add(placementId);
            }
            if (callback == null) {
                return;
            }
            if (error == 0) {
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new VungleException(error));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && loadedPlacements.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        final int error = playError(placementId);
        if (error == 0) {
            loadedPlacements.remove(placementId);
        }
        post(() -> {
            if (callback == null) {
                return;
            }
            if (error == 0) {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            } else {
                callback.onError(placementId, new VungleException(error));
            }
        });
    }

    public static VungleNativeAd getNativeAd(final String placementId, final PlayAdCallback callback) {
        final int error = playError(placementId);
        if (error == 0) {
            loadedPlacements.remove(placementId);
            return new VungleNativeAd(placementId, callback);
        }
        post(() -> {
            if (callback != null) {
                callback.onError(placementId, new VungleException(error));
            }
        });
        return null;
    }

    private static int playError(String placementId) {
        if (!initialized) {
            return NOT_INITIALIZED;
        }
        return loadedPlacements.contains(placementId) ? 0 : OTHER_ERROR;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
