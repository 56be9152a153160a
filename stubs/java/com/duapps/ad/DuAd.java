// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

import android.text.TextUtils;

import standin.StandInAd;

/**
 * One ad of a placement. A load fills it unless the placement id is empty or the SDK was not
 * started; a filled ad shows once.
 */
public class DuAd extends StandInAd {

    DuAd(String unitId, boolean rewarded) {
        super(unitId, rewarded);
    }

    public void setAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the result on the main thread.
     */
    public void load() {
        deliverLoad(DuAdNetwork.context == null ? "sdk not initialized"
                : TextUtils.isEmpty(unitId) ? "empty placement id" : null);
    }

    public void show() {
        play();
    }
}
