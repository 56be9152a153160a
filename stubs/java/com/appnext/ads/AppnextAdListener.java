// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

import standin.StandInAd;

/**
 * Events of one Appnext ad, delivered on the main thread: those of StandInAd.Events.
 */
public interface AppnextAdListener extends StandInAd.Events {
}
