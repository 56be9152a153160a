// Stand-in for the Fyber Inneractive SDK: shows a fullscreen (video) ad of a spot, not the real
// SDK. The spot is attached with InneractiveAdSpot.addUnitController. show on a ready spot
// reports, on the main looper, onAdImpression, onProgress(total, total), onCompleted, then
// onAdDismissed; on a spot that is not ready it does nothing.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController {

    /** Length of the stand-in video, in milliseconds. */
    static final int VIDEO_DURATION_MS = 15000;

    InneractiveAdSpot adSpot;
    private InneractiveFullscreenAdEventsListener eventsListener;
    private VideoContentListener videoContentListener;

    public InneractiveFullscreenUnitController() {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void setVideoContentListener(VideoContentListener listener) {
        videoContentListener = listener;
    }

    public void show(Activity activity) {
        final InneractiveAdSpot spot = adSpot;
        if (spot == null || !spot.isReady()) {
            return;
        }
        spot.consume();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventsListener != null) {
                eventsListener.onAdImpression(spot);
            }
            if (videoContentListener != null) {
                videoContentListener.onProgress(VIDEO_DURATION_MS, VIDEO_DURATION_MS);
                videoContentListener.onCompleted();
            }
            if (eventsListener != null) {
                eventsListener.onAdDismissed(spot);
            }
        });
    }
}
