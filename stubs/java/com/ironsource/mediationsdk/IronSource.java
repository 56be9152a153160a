// Stand-in for the ironSource SDK (demand-only API, all static), not the real SDK.
// Callbacks come on the main looper.
// Interstitial: loadISDemandOnlyInterstitial(instanceId) reports onInterstitialAdReady for a
// non-empty instance id once initialized with a non-empty app key for INTERSTITIAL, and
// onInterstitialAdLoadFailed otherwise. Showing a ready instance reports opened, show succeeded,
// then closed; otherwise show failed.
// Rewarded video: the project makes no load call; the one instance the stand-in serves, "0",
// becomes available once initialized with a non-empty app key for REWARDED_VIDEO, reported through
// onRewardedVideoAvailabilityChanged(id, true), sent once to each listener (on init, or when the
// listener is set after init). Showing an available instance reports opened, rewarded, then
// closed, after which it is available again (the stand-in reloads it); any other instance reports
// show failed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class IronSource {

    /** The rewarded video instances the stand-in serves. */
    private static final Set<String> rewardedInstances = Collections.singleton("0");

    private static boolean interstitialInitialized;
    private static boolean rewardedInitialized;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    /** The rewarded listener that was last told of the available instances. */
    private static ISDemandOnlyRewardedVideoListener availabilityReportedTo;
    private static final Set<String> readyInterstitials = new HashSet<>();

    private IronSource() {
    }

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (TextUtils.isEmpty(appKey) || adUnits == null) {
            return;
        }
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.INTERSTITIAL) {
                interstitialInitialized = true;
            } else if (unit == AD_UNIT.REWARDED_VIDEO && !rewardedInitialized) {
                rewardedInitialized = true;
                reportRewardedAvailability();
            }
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final boolean ok = interstitialInitialized && !TextUtils.isEmpty(instanceId);
        post(() -> {
            if (ok) {
                readyInterstitials.add(instanceId);
            }
            if (interstitialListener == null) {
                return;
            }
            if (ok) {
                interstitialListener.onInterstitialAdReady(instanceId);
            } else if (!interstitialInitialized) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId,
                        new IronSourceError("the stand-in is not initialized for interstitials"));
            } else {
                interstitialListener.onInterstitialAdLoadFailed(instanceId,
                        new IronSourceError("no interstitial for instance " + instanceId));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = readyInterstitials.remove(instanceId);
        post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (ready) {
                interstitialListener.onInterstitialAdOpened(instanceId);
                interstitialListener.onInterstitialAdShowSucceeded(instanceId);
                interstitialListener.onInterstitialAdClosed(instanceId);
            } else {
                interstitialListener.onInterstitialAdShowFailed(instanceId,
                        new IronSourceError("instance " + instanceId + " is not ready"));
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
        if (rewardedInitialized) {
            reportRewardedAvailability();
        }
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedInitialized && rewardedInstances.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean available = isISDemandOnlyRewardedVideoAvailable(instanceId);
        post(() -> {
            if (rewardedListener == null) {
                return;
            }
            if (available) {
                rewardedListener.onRewardedVideoAdOpened(instanceId);
                rewardedListener.onRewardedVideoAdRewarded(instanceId, new Placement());
                rewardedListener.onRewardedVideoAdClosed(instanceId);
            } else {
                rewardedListener.onRewardedVideoAdShowFailed(instanceId,
                        new IronSourceError("instance " + instanceId + " is not ready"));
            }
        });
    }

    private static void reportRewardedAvailability() {
        post(() -> {
            if (rewardedListener == null || rewardedListener == availabilityReportedTo) {
                return;
            }
            availabilityReportedTo = rewardedListener;
            for (String instanceId : rewardedInstances) {
                rewardedListener.onRewardedVideoAvailabilityChanged(instanceId, true);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
