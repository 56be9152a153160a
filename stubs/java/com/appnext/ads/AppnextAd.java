// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

import android.text.TextUtils;

import standin.StandInAd;

/**
 * One ad of a placement. A load fills it unless the placement id is empty; a filled ad shows once.
 */
public class AppnextAd extends StandInAd {

    AppnextAd(String unitId, boolean rewarded) {
        super(unitId, rewarded);
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the result on the main thread.
     */
    public void loadAd() {
        deliverLoad(TextUtils.isEmpty(unitId) ? "empty placement id" : null);
    }

    public void showAd() {
        play();
    }
}
