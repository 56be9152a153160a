// Stand-in for the Batmobi ad SDK: the ad formats a load asks for.
package com.batmobi;

public enum BatAdType {
    BANNER, INTERSTITIAL, NATIVE
}
