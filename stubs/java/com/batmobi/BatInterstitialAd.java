// Stand-in for the Batmobi ad SDK: a loaded interstitial; show reports shown, then closed.
package com.batmobi;

public class BatInterstitialAd {
    private final IAdListener listener;

    BatInterstitialAd(IAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        BatmobiLib.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
                listener.onAdClosed();
            }
        });
    }
}
