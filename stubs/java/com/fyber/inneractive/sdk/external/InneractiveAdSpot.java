// Stand-in for the Fyber Inneractive SDK: an ad spot, not the real SDK. The project calls it so:
//   InneractiveAdSpot spot = InneractiveAdSpotManager.get().createSpot();
//   spot.setRequestListener(listener);      // InneractiveAdSpot.RequestListener
//   spot.requestAd(spotId);                  // non-empty id: onInneractiveSuccessfulAdRequest,
//                                            // empty id: onInneractiveFailedAdRequest(EMPTY_SPOT_ID),
//                                            // both on the main looper
//   spot.isReady();                          // true after a successful request until shown/destroyed
//   InneractiveFullscreenUnitController c = new InneractiveFullscreenUnitController();
//   spot.addUnitController(c); c.setEventsListener(..); c.setVideoContentListener(..); c.show(activity);
//   spot.destroy();
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InneractiveAdSpot {

    private RequestListener requestListener;
    private InneractiveFullscreenUnitController controller;
    private InneractiveAdViewUnitController viewController;
    private boolean ready;

    InneractiveAdSpot() {
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void addUnitController(InneractiveFullscreenUnitController unitController) {
        controller = unitController;
        unitController.adSpot = this;
    }

    public void addUnitController(InneractiveAdViewUnitController unitController) {
        viewController = unitController;
        unitController.adSpot = this;
    }

    public void requestAd(String spotId) {
        final boolean ok = !TextUtils.isEmpty(spotId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = ok;
            if (requestListener == null) {
                return;
            }
            if (ok) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.EMPTY_SPOT_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The shown ad is used up; a new request is needed. */
    void consume() {
        ready = false;
    }

    public void destroy() {
        ready = false;
        requestListener = null;
        if (controller != null) {
            controller.adSpot = null;
            controller = null;
        }
        if (viewController != null) {
            viewController.adSpot = null;
            viewController = null;
        }
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }
}
