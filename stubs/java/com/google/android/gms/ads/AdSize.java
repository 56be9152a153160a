// Stand-in for the Google Mobile Ads SDK (GMA 19 API): banner sizes, not the real SDK. The
// stand-in views take any size, so a size carries nothing.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
