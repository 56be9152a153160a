package com.telvano.lib.nads.adapter.duapps;

import com.duapps.ad.DuAdListener;
import com.telvano.lib.nads.adapter.AdEventForwarder;
import com.telvano.lib.nads.adapter.AdSource;

/**
 * Forwards the DU Apps events of one adapter to its adListener.
 */
class DuAppsListener extends AdEventForwarder implements DuAdListener {

    DuAppsListener(AdSource owner) {
        super(owner, "DuApps");
    }
}
