// Stand-in for the Heyzap SDK: native ad, not the real SDK. load reports onAdLoaded on the main
// looper once HeyzapAds was started with a non-empty publisher id, and onError otherwise.
// doImpression reports onAdShown and doClick onAdClicked. The image urls are the static iconUrl
// and coverImageUrl (null unless a run points them at a local stand-in server; no network access
// here).
package com.heyzap.sdk.ads;

import android.view.View;

public class NativeAd {

    /** Urls of the icon and cover images of every loaded ad; runs and tests may set them. */
    public static String iconUrl;
    public static String coverImageUrl;

    private final NativeAdOptions options;
    private NativeListener listener;
    private boolean loaded;
    View registeredView;

    public NativeAd(NativeAdOptions options) {
        this.options = options;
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
        return loaded ? new Image(iconUrl) : null;
    }

    public Image getCoverImage() {
        return loaded ? new Image(coverImageUrl) : null;
    }

    public void registerView(View view) {
        registeredView = view;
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
        boolean adMobContentAdsEnabled = true;
        boolean adMobAppInstallAdsEnabled = true;

        public NativeAdOptions() {
        }

        public void setAdMobContentAdsEnabled(boolean enabled) {
            adMobContentAdsEnabled = enabled;
        }

        public void setAdMobAppInstallAdsEnabled(boolean enabled) {
            adMobAppInstallAdsEnabled = enabled;
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
