// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

/**
 * Native ad of one placement: a title, a body and a call-to-action, rendered into a view on request.
 */
public class DuNativeAd extends DuAd {

    public DuNativeAd(String placementId) {
        super(placementId, false);
    }

    /**
     * A new view of this ad each call; a click on it or its button reports onAdClicked.
     */
    public View getView(Context context) {
        return nativeView(context, "DU Apps " + unitId, "Native ad of placement " + unitId);
    }
}
