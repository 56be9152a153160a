// Stand-in for the Heyzap SDK: native ad, not the real SDK. load reports onAdLoaded on the main
// looper once HeyzapAds was started with a non-empty publisher id, and onError otherwise.
// doImpression reports onAdShown and doClick onAdClicked. Its images have no url (no network
// access here).
package com.heyzap.sdk.ads;

import android.view.View;

public class NativeAd {

    private NativeListener listener;
    private boolean loaded;

    public NativeAd(NativeAdOptions options) {
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean ok = HeyzapAds.canLoad();
        HeyzapAds.post(() -> {
            loaded = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(new HeyzapAds.NativeError("Heyzap is not started"));
            }
        });
    }

    public String getTitle() {
        return loaded ? "Test ad" : null;
    }

    public String getBody() {
        return loaded ? "Test ad served by the Heyzap stand-in" : null;
    }

    public String getCallToAction() {
        return loaded ? "Install" : null;
    }

    public Image getIcon() {
        return loaded ? new Image() : null;
    }

    public Image getCoverImage() {
        return loaded ? new Image() : null;
    }

    public void registerView(View view) {
    }

    public void doImpression() {
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void doClick(View view) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public static class NativeAdOptions {
        public NativeAdOptions() {
        }

        public void setAdMobContentAdsEnabled(boolean enabled) {
        }

        public void setAdMobAppInstallAdsEnabled(boolean enabled) {
        }
    }

    public static class Image {
        Image() {
        }

        /** None: the stand-in's images are not on any server. */
        public String getUrl() {
            return null;
        }
    }
}
