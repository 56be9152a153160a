/*
 * Adds a show method that takes a page to AdSource's load-state contract.
 */
package com.telvano.lib.nads.adapter;

/**
 * Full-screen interstitial adapter.
 */
public abstract class AdInterstitialBase extends AdSource {
    public abstract void show(String page);
}
