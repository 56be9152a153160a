// Stand-in for the Batmobi ad SDK (com.batmobi): only what the project's Batmobi adapters call.
// No network: a load with a placement id answers on the main looper with a local ad object.
package com.batmobi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BatmobiLib {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appKey) {
    }

    /** Reports onAdLoadFinish with a BatBannerView, BatInterstitialAd or BatNativeAd, or onAdError. */
    public static void load(final Context context, final String placementId, final BatAdType type, final IAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdError("no placement id");
                } else if (type == BatAdType.BANNER) {
                    listener.onAdLoadFinish(new BatBannerView(context, placementId, listener));
                } else if (type == BatAdType.INTERSTITIAL) {
                    listener.onAdLoadFinish(new BatInterstitialAd(listener));
                } else {
                    listener.onAdLoadFinish(new BatNativeAd(placementId, listener));
                }
            }
        });
    }
}
