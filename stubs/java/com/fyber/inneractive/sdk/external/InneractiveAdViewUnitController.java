// Stand-in for the Fyber Inneractive SDK: shows the ad of a spot inside a view group (banner,
// rectangle), not the real SDK. Attached with InneractiveAdSpot.addUnitController. bindView on a
// ready spot puts a real view of the ad into the group and reports onAdImpression on the main
// looper; a click on that view reports onAdClicked. On a spot that is not ready it does nothing.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InneractiveAdViewUnitController {

    InneractiveAdSpot adSpot;
    private InneractiveAdViewEventsListener eventsListener;

    public InneractiveAdViewUnitController() {
    }

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup group) {
        final InneractiveAdSpot spot = adSpot;
        if (spot == null || !spot.isReady()) {
            return;
        }
        spot.consume();
        TextView adView = new TextView(group.getContext());
        adView.setText("Test ad of Inneractive spot");
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventsListener != null) {
                    eventsListener.onAdClicked(spot);
                }
            }
        });
        group.removeAllViews();
        group.addView(adView);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventsListener != null) {
                    eventsListener.onAdImpression(spot);
                }
            }
        });
    }
}
