// Stand-in for the Fyber Inneractive SDK: events of an ad shown in a view (banner, rectangle),
// not the real SDK.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdViewEventsListener {
    void onAdImpression(InneractiveAdSpot adSpot);

    void onAdClicked(InneractiveAdSpot adSpot);
}
