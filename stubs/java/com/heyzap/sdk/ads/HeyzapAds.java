// Stand-in for the Heyzap SDK: SDK entry point and its nested types, not the real SDK.
// start(publisherId, ..) keeps the publisher id. Heyzap loads have no per-ad id: every fetch or
// load reports success (on the main looper) once started with a non-empty publisher id, and an
// error otherwise. Fetch results also go to the NetworkCallbackListener as ("heyzap",
// "available") or ("heyzap", "fetch_failed").
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class HeyzapAds {

    /** The tag reported with every status callback. */
    static final String DEFAULT_TAG = "default";

    static String publisherId;
    static NetworkCallbackListener networkCallbackListener;

    private HeyzapAds() {
    }

    public static void start(String publisherId, Activity activity, int flags) {
        HeyzapAds.publisherId = publisherId;
    }

    public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
        networkCallbackListener = listener;
    }

    static boolean canLoad() {
        return !TextUtils.isEmpty(publisherId);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void networkCallback(String callback) {
        if (networkCallbackListener != null) {
            networkCallbackListener.onNetworkCallback("heyzap", callback);
        }
    }

    public static final class CreativeSize {
        public static final CreativeSize BANNER = new CreativeSize();
        public static final CreativeSize SMART_BANNER = new CreativeSize();
        public static final CreativeSize BANNER_HEIGHT_50 = new CreativeSize();
        public static final CreativeSize BANNER_HEIGHT_90 = new CreativeSize();

        private CreativeSize() {
        }
    }

    public static final class BannerOptions {
        public void setAdmobBannerSize(CreativeSize size) {
        }

        public void setFacebookBannerSize(CreativeSize size) {
        }
    }

    public static final class BannerError {
        private final String message;

        BannerError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public static final class NativeError {
        private final String message;

        NativeError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public interface BannerListener {
        void onAdClicked(BannerAdView banner);

        void onAdLoaded(BannerAdView banner);

        void onAdError(BannerAdView banner, BannerError error);
    }

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface NetworkCallbackListener {
        void onNetworkCallback(String network, String callback);
    }
}
