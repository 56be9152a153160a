// Stand-in for the Unity Ads SDK (3.x, all static), not the real SDK. Callbacks come on the main
// looper. initialize with a non-empty game id initializes the SDK and makes the stand-in game's
// placements ("video", the default one, and "rewardedVideo") ready, reported by onUnityAdsReady
// each; an empty game id reports onUnityAdsError(NO_GAME_ID). show on a ready placement reports
// onUnityAdsStart, then onUnityAdsFinish(COMPLETED, or SKIPPED when a test sets skip), then
// onUnityAdsReady again (the stand-in caches the next ad); a placement that is not ready reports
// onUnityAdsError(NOT_READY).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {

    /** Placements of the stand-in game; the first is the default one. */
    private static final Set<String> placements = new LinkedHashSet<>(Arrays.asList("video", "rewardedVideo"));

    private static boolean initialized;
    private static IUnityAdsExtendedListener listener;

    private UnityAds() {
    }

    public enum FinishState {
        SKIPPED,
        COMPLETED
    }

    /** A test sets it for a user who skips the ad. */
    public static boolean skip;

    public enum UnityAdsError {
        NO_GAME_ID,
        NOT_READY
    }

    /** The states the project checks; the stand-in reports none of them. */
    public enum PlacementState {
        NOT_AVAILABLE,
        DISABLED,
        NO_FILL
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener adsListener) {
        listener = adsListener;
        if (TextUtils.isEmpty(gameId)) {
            post(() -> {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.NO_GAME_ID, "the game id is empty");
                }
            });
            return;
        }
        initialized = true;
        post(() -> {
            if (listener != null) {
                for (String placementId : placements) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return initialized && placements.contains(placementId);
    }

    public static boolean isReady() {
        return isReady(defaultPlacement());
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, skip ? FinishState.SKIPPED : FinishState.COMPLETED);
                listener.onUnityAdsReady(placementId);
            } else {
                listener.onUnityAdsError(UnityAdsError.NOT_READY, "placement " + placementId + " is not ready");
            }
        });
    }

    public static void show(Activity activity) {
        show(activity, defaultPlacement());
    }

    private static String defaultPlacement() {
        return placements.iterator().next();
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
