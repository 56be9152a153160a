package com.telvano.lib.ads.common;

/** Global ad settings of the host app. */
public class AdsConfig {
    /** A test device id passed to the networks that take one. */
    public static String testDeviceId;
    /** When set, the native and self-promotion networks are not used for interstitials. */
    public static boolean restricted;
    /** Requests are tagged as child directed. */
    public static boolean childDirected;
}
