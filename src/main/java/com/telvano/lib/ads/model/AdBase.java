package com.telvano.lib.ads.model;

import java.io.Serializable;

/**
 * One ad unit: the network name, the ad type ("banner", "interstitial", "video", "native"), the
 * network's unit id and the page it is shown on.
 */
public class AdBase implements Serializable {
    public String name;
    public String type;
    public String adId;
    public String page;
    /**
     * Time the ad finished loading, 0 while it is not loaded.
     */
    public long adLoadedTime;

    public AdBase(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
