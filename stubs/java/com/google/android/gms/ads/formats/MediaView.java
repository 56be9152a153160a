// Stand-in for the Google Mobile Ads SDK (GMA 19 API): native media view, not the real SDK.
// A real FrameLayout, so it can be inflated from layouts and its children walked.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
