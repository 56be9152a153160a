package com.telvano.lib.util;

import android.util.Log;

/**
 * The SDK's log: every message goes to android.util.Log, only while the debug switch is on.
 */
public class AppLog {
    private static final String TAG = "TelvanoSDK";
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        error("", e);
    }

    public static void error(String msg, Throwable e) {
        if (enabled) Log.e(TAG, String.valueOf(msg), e);
    }

    /** An ad event: (tag, adType, page, msg). */
    public static void logEvent(String tag, String adType, String page, String msg) {
        if (enabled) Log.i(tag, "type=" + adType + " page=" + page + " " + msg);
    }

    /** An SDK event: (tag, action, network, adType, page, msg); the middle three may be empty. */
    public static void track(String tag, String action, String network, String adType, String page, String msg) {
        if (enabled) Log.i(tag, action + " network=" + network + " type=" + adType + " page=" + page + " " + msg);
    }
}
