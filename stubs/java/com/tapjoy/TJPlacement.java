// Stand-in for the Tapjoy SDK: a placement, not the real SDK. requestContent reports, on the main
// looper, onRequestSuccess then onContentReady when Tapjoy is connected and the placement name is
// non-empty, and onRequestFailure otherwise. showContent on ready content reports onContentShow,
// onVideoStart, onVideoComplete, then onContentDismiss; without ready content it reports nothing.
package com.tapjoy;

import android.text.TextUtils;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void requestContent() {
        final boolean ok = Tapjoy.isConnected() && !TextUtils.isEmpty(name);
        Tapjoy.post(() -> {
            contentReady = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onRequestSuccess(this);
                listener.onContentReady(this);
            } else if (!Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
            } else {
                listener.onRequestFailure(this, new TJError(-1, "placement name is empty"));
            }
        });
    }

    public boolean isContentAvailable() {
        return contentReady;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Tapjoy.post(() -> {
            if (listener != null) {
                listener.onContentShow(this);
            }
            if (videoListener != null) {
                videoListener.onVideoStart(this);
                videoListener.onVideoComplete(this);
            }
            if (listener != null) {
                listener.onContentDismiss(this);
            }
        });
    }
}
