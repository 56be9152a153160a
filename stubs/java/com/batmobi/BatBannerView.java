// Stand-in for the Batmobi ad SDK: a loaded banner, a plain view that reports its clicks.
package com.batmobi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class BatBannerView extends TextView {
    BatBannerView(Context context, String placementId, final IAdListener listener) {
        super(context);
        setText("Batmobi " + placementId);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }
}
