// Stand-in for the Vungle SDK (warren 6.x): load callback, not the real SDK.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementReferenceId);

    void onError(String placementReferenceId, Throwable throwable);
}
