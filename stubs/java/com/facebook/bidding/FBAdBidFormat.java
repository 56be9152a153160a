// Stand-in for the Facebook Audience Network bidding kit (com.facebook.bidding): ad formats, not
// the real SDK.
package com.facebook.bidding;

public enum FBAdBidFormat {
    NATIVE,
    INTERSTITIAL,
    REWARDED_VIDEO
}
