package com.telvano.lib.nads.adapter;

/**
 * Rewarded video adapter.
 */
public abstract class BaseVideoAd extends AdSource {
    /**
     * Set before show; the reward is reported only when it is true.
     */
    public boolean rewardable;

    public abstract void show(String page);
}
