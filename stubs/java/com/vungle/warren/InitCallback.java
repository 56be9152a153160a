// Stand-in for the Vungle SDK (warren 6.x): init callback, not the real SDK.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
