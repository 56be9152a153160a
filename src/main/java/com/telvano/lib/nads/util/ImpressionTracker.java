package com.telvano.lib.nads.util;

import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.plugin.PluginContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps each ad's shows of the day across restarts, so its impression cap counts per day.
 */
public class ImpressionTracker {

    /** Stores the ad's count after a show; the first show of a new day starts the count at 1. */
    public static void track(CachedAd ad) {
        if (ad == null || ad.current_impressions == null || PluginContext.PluginStorage == null) {
            return;
        }
        String stored = PluginContext.PluginStorage.getString(key(ad));
        if (stored != null && !stored.startsWith(today() + ":")) {
            ad.current_impressions.had_impressions = 1;
        }
        PluginContext.PluginStorage.putString(key(ad), today() + ":" + ad.current_impressions.had_impressions);
    }

    /** The ad's shows today, 0 when none were stored. */
    public static int count(CachedAd ad) {
        if (ad == null || PluginContext.PluginStorage == null) {
            return 0;
        }
        String stored = PluginContext.PluginStorage.getString(key(ad));
        String day = today() + ":";
        if (stored == null || !stored.startsWith(day)) {
            return 0;
        }
        try {
            return Integer.parseInt(stored.substring(day.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String key(CachedAd ad) {
        return "AD_IMPRESSIONS_" + ad.type + "_" + ad.name + "_" + ad.adId;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
