// Stand-in for the Fyber Inneractive SDK: ad request error codes, not the real SDK.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    /** The spot id given to requestAd was empty. */
    EMPTY_SPOT_ID
}
