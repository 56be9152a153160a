// Stand-in for the Batmobi ad SDK: the events of one load and of the ad it delivered.
package com.batmobi;

public interface IAdListener {
    void onAdLoadFinish(Object ad);

    void onAdError(String error);

    void onAdShowed();

    void onAdClicked();

    void onAdClosed();
}
