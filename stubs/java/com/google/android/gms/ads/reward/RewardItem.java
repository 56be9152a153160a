// Stand-in for the Google Mobile Ads SDK (GMA 19 API): the reward of a rewarded video, not the
// real SDK. The project only passes it on.
package com.google.android.gms.ads.reward;

public final class RewardItem {

    RewardItem() {
    }
}
