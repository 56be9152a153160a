// Stand-in for the Tapjoy SDK: a placement, not the real SDK. requestContent reports, on the main
// looper, onRequestSuccess then onContentReady when Tapjoy is connected and the placement name is
// non-empty, and onRequestFailure otherwise; a test may set noFill (onRequestSuccess with no
// content) or requestFails (onRequestFailure). showContent on ready content reports onContentShow,
// onVideoStart, onVideoComplete (not when a test sets skipVideo), then onContentDismiss; without
// ready content it reports nothing.
package com.tapjoy;

import android.text.TextUtils;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    /** A test sets one: a request of a connected placement then finds no content, or fails. */
    public static boolean noFill;
    public static boolean requestFails;
    /** A test sets it for a user who closes the video before its end. */
    public static boolean skipVideo;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void requestContent() {
        final boolean ok = Tapjoy.isConnected() && !TextUtils.isEmpty(name);
        final boolean fill = !noFill;
        final boolean fails = requestFails;
        Tapjoy.post(() -> {
            contentReady = ok && fill && !fails;
            if (listener == null) {
                return;
            }
            if (ok && fails) {
                listener.onRequestFailure(this, new TJError(-1, "the request failed"));
            } else if (ok) {
                listener.onRequestSuccess(this);
                if (contentReady) {
                    listener.onContentReady(this);
                }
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
                if (!skipVideo) {
                    videoListener.onVideoComplete(this);
                }
            }
            if (listener != null) {
                listener.onContentDismiss(this);
            }
        });
    }
}
