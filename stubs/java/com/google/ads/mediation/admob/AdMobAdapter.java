// Stand-in for the Google Mobile Ads SDK (AdMob mediation adapter class), not the real SDK.
// The project names it only as the key of the network extras bundle in AdRequest.Builder.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
