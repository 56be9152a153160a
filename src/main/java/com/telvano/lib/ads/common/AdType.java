package com.telvano.lib.ads.common;

/** Keys of the per-type tables: each equals its type string's hashCode(). */
public class AdType {
    public static final int TYPE_BANNER_HASH = "banner".hashCode();
    public static final int TYPE_INTERSTITIAL_HASH = "interstitial".hashCode();
    public static final int TYPE_VIDEO_HASH = "video".hashCode();
    public static final int TYPE_NATIVE_HASH = "native".hashCode();
}
