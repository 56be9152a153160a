// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

import standin.StandInAd;

/**
 * Events of one DU Apps ad, delivered on the main thread: those of StandInAd.Events.
 */
public interface DuAdListener extends StandInAd.Events {
}
