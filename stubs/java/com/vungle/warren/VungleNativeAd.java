// Stand-in for the Vungle SDK (warren 6.x): an in-feed native ad, not the real SDK.
// renderNativeView returns a real FrameLayout and reports onAdStart on the main looper.
package com.vungle.warren;

import android.view.View;
import android.widget.FrameLayout;

public class VungleNativeAd {

    private final String placementId;
    private final PlayAdCallback callback;

    VungleNativeAd(String placementId, PlayAdCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        View view = new FrameLayout(Vungle.context);
        Vungle.post(() -> {
            if (callback != null) {
                callback.onAdStart(placementId);
            }
        });
        return view;
    }
}
