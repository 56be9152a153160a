package com.telvano.lib.nads.adapter;

import android.text.TextUtils;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.listener.AdListener;
import com.telvano.lib.nads.model.CachedAd;

/**
 * One network adapter: holds the ad it loads, reports to adListener, and tracks its load state.
 */
public abstract class AdSource {
    public AdBase ad;
    public AdListener adListener;
    public boolean loaded;
    public boolean loading;
    /**
     * Time the current load started, in ms.
     */
    public long adStartLoadTime;

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract String getName();

    /**
     * Ready for the given ad unit; adapters that serve several units override it.
     */
    public boolean isReady(String adId) {
        return isReady();
    }

    public void setListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Keeps the ad and starts a load, unless a load is running or the ad has no unit id.
     */
    public void setAd(AdBase ad) {
        if (ad != null) {
            // Kept even while a load runs, so the next load uses the latest config.
            this.ad = ad;
        }
        if (loading || ad == null || TextUtils.isEmpty(ad.adId)) {
            return;
        }
        this.ad.adLoadedTime = 0L;
        adStartLoadTime = System.currentTimeMillis();
        loading = true;
        loaded = false;
        loadAd();
    }

    public AdBase getAd() {
        return ad;
    }

    /**
     * Adopts an ad that is already loaded, without a new request.
     */
    public void markLoaded(CachedAd cachedAd) {
        this.ad = cachedAd;
        loaded = true;
        loading = false;
    }

    /**
     * True while a load of this ad unit has been running for longer than ms.
     */
    public boolean isLoadTimeout(String adId, int ms) {
        if (!loading || ad == null || adId == null || !adId.equals(ad.adId)) {
            return false;
        }
        return System.currentTimeMillis() - adStartLoadTime > ms;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    /**
     * Forgets the load state, so the next setAd loads again.
     */
    public void release() {
        loaded = false;
        loading = false;
        adStartLoadTime = 0L;
    }
}
