/*
 * Builds one log line per ad from its name, type, adId and page, joined with underscores, and
 * sends it to AppLog.
 */
package com.telvano.lib.nads.util;

import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.model.CachedAd;
import com.telvano.lib.util.AppLog;

/** Logs one ad with a prefix naming where it was seen. */
public class AdLogger {
    public static void log(String prefix, AdBase ad) {
        if (ad == null) {
            AppLog.log(prefix + "null");
            return;
        }
        String text = prefix + "name: " + ad.name + "_type: " + ad.type + "_adId: " + ad.adId + "_page: " + ad.page;
        // Priority, score and the had/max impression count exist only on CachedAd, so a plain
        // AdBase line stops at the page.
        if (ad instanceof CachedAd) {
            CachedAd cachedAd = (CachedAd) ad;
            text += "_priority: " + cachedAd.current_priority + "_score: " + cachedAd.score;
            // Skipped when no cap has been set, which keeps the line from throwing.
            if (cachedAd.current_impressions != null) {
                text += "_impressions: " + cachedAd.current_impressions.had_impressions + "/" + cachedAd.current_impressions.max_impressions;
            }
        }
        AppLog.log(text);
    }
}
