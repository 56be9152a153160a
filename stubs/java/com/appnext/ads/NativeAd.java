// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

import android.content.Context;
import android.view.View;

/**
 * Native ad of one placement: a title, a body and a call-to-action, rendered into a view on request.
 */
public class NativeAd extends AppnextAd {

    public NativeAd(String placementId) {
        super(placementId, false);
    }

    /**
     * A new view of this ad each call; a click on it or its button reports onAdClicked.
     */
    public View getView(Context context) {
        return nativeView(context, "Appnext " + unitId, "Native ad of placement " + unitId);
    }
}
