// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Native ad of one placement: a title, a body and a call-to-action, rendered into a view on
 * request.
 */
public class NativeAd extends AppnextAd {
    private final String title;
    private final String body;
    private final String callToAction = "Learn more";

    public NativeAd(String placementId) {
        super(placementId, false);
        title = "Appnext " + placementId;
        body = "Native ad of placement " + placementId;
    }

    /**
     * A new view of this ad each call; a click on it or its button reports onAdClicked.
     */
    public View getView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView);
        TextView bodyView = new TextView(context);
        bodyView.setText(body);
        layout.addView(bodyView);
        Button ctaView = new Button(context);
        ctaView.setText(callToAction);
        layout.addView(ctaView);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        };
        layout.setOnClickListener(click);
        ctaView.setOnClickListener(click);
        return layout;
    }
}
