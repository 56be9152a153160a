// Stand-in for the Batmobi ad SDK: a loaded native ad; its texts name the placement, and a
// registered view reports the impression and its clicks.
package com.batmobi;

import android.view.View;

public class BatNativeAd {
    private final String placementId;
    private final IAdListener listener;

    BatNativeAd(String placementId, IAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getTitle() {
        return "Batmobi " + placementId;
    }

    public String getDescription() {
        return "Batmobi native ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public void registerView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        listener.onAdShowed();
    }
}
