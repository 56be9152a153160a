package com.telvano.lib.nads.adapter.appnext;

import com.appnext.ads.AppnextAdListener;
import com.telvano.lib.nads.adapter.AdEventForwarder;
import com.telvano.lib.nads.adapter.AdSource;

/**
 * Forwards the Appnext events of one adapter to its adListener.
 */
class AppnextListener extends AdEventForwarder implements AppnextAdListener {

    AppnextListener(AdSource owner) {
        super(owner, "Appnext");
    }
}
