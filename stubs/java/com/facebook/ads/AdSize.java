// Stand-in for the Facebook Audience Network SDK: banner sizes, not the real SDK.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    /** Height in dp; the width follows the parent. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
