// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

import standin.StandInAd;

/**
 * Events of one AppLovin ad, delivered on the main thread: those of StandInAd.Events.
 */
public interface AppLovinAdListener extends StandInAd.Events {
}
