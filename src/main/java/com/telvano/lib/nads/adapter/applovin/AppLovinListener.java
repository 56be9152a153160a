package com.telvano.lib.nads.adapter.applovin;

import com.applovin.sdk.AppLovinAdListener;
import com.telvano.lib.nads.adapter.AdEventForwarder;
import com.telvano.lib.nads.adapter.AdSource;

/**
 * Forwards the AppLovin events of one adapter to its adListener.
 */
class AppLovinListener extends AdEventForwarder implements AppLovinAdListener {

    AppLovinListener(AdSource owner) {
        super(owner, "AppLovin");
    }
}
