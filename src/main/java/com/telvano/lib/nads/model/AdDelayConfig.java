/*
 * Holds per-position strings, keyed by position id with a "default" fallback, for a weighted
 * before/after choice and for a delay value. isAllowedByWeight first honours a counted override
 * from AdConfigService, and otherwise draws against "before|after" weights. getDelayTime parses
 * either a fixed or a ranged delay. Missing or malformed values fall back to true and 0
 * respectively.
 */
package com.telvano.lib.nads.model;

import android.text.TextUtils;

import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.Utils;

import java.util.HashMap;
import java.util.Random;

public class AdDelayConfig {
    public HashMap<String, String> posWeightMap;
    public HashMap<String, String> delayTimeMap;
    public HashMap<String, String> impressionCapMap;

    /**
     * While beforeOverrideCount is positive, each call uses one up and returns beforeOverride
     * without reading the weights; e.g. a count of 2 forces the next two calls.
     */
    public boolean isAllowedByWeight(String posId) {
        boolean before = true;
        if (AdConfigService.getInstance().beforeOverrideCount > 0) {
            AdConfigService.getInstance().beforeOverrideCount--;
            before = AdConfigService.getInstance().beforeOverride;
        } else if (this.posWeightMap == null || this.posWeightMap.isEmpty()) {
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AdDelay_hasBefore_posweightMap is empty!!! default before out");
            }
        } else {
            String str;
            // A position without its own entry uses "default"; if that is also missing the string
            // is null, and the empty check below leaves before true.
            if (this.posWeightMap.containsKey(posId)) {
                str = this.posWeightMap.get(posId);
            } else {
                str = this.posWeightMap.get("default");
            }
            if (TextUtils.isEmpty(str)) {
                if (AppLog.isEnabled()) {
                    AppLog.debug("NGAds_AdDelay_hasBefore_weight String is empty!!! default before out");
                }
            } else {
                if (AppLog.isEnabled()) {
                    AppLog.debug("NGAds_AdDelay_hasBefore_weight: " + str);
                }
                // Weight format: "before|after"
                String[] split = str.split("\\|");
                // Anything but exactly two parts, e.g. "3" or "1|2|3", leaves before true.
                if (split.length == 2) {
                    try {
                        int parseInt = Integer.parseInt(split[0]);
                        // Example: "3|1" draws 0..3, so before is true three times in four; a zero
                        // or negative sum throws IllegalArgumentException, caught below like a
                        // malformed number, and before stays true.
                        int nextInt = new Random().nextInt(Integer.parseInt(split[1]) + parseInt);
                        before = nextInt < parseInt;
                    } catch (IllegalArgumentException e) {
                        AppLog.error(e);
                    }
                } else if (AppLog.isEnabled()) {
                    AppLog.debug("NGAds_AdDelay_weight config is error!!! default before out" + str);
                }
            }
        }
        return before;
    }

    /**
     * Returns the position's delay, or 0 when the map, the entry or a number is missing or
     * malformed.
     */
    public int getDelayTime(String posId) {
        int nextInt;
        if (this.delayTimeMap == null || this.delayTimeMap.isEmpty()) {
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AdDelay_getDelayTime_delaytimeMap is empty!!! DelayTime = 0");
            }
            nextInt = 0;
        } else {
            String str;
            if (this.delayTimeMap.containsKey(posId)) {
                str = this.delayTimeMap.get(posId);
            } else {
                str = this.delayTimeMap.get("default");
            }
            if (TextUtils.isEmpty(str)) {
                if (!AppLog.isEnabled()) {
                    return 0;
                }
                AppLog.debug("NGAds_AdDelay_getDelayTime_delayTime String is empty!!! DelayTime = 0");
                return 0;
            }
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AdDelay_getDelayTime_delayTime: " + str);
            }
            // Delay format: either "min-max" or a single value
            String[] split = str.split("-");
            // A negative single value such as "-3" splits into "" and "3", so it takes the range
            // path, and the empty part makes the result 0; three or more parts also give 0.
            if (split.length == 2) {
                try {
                    int parseInt = Integer.parseInt(split[0]);
                    int parseInt2 = Integer.parseInt(split[1]);
                    // Example: "2-5" gives randomInt(5) % 4 + 2, a value in 2..5 assuming
                    // randomInt returns non-negative values below its bound; "5-4" divides by
                    // zero and gives 0 like a malformed number.
                    nextInt = Utils.randomInt(parseInt2) % (parseInt2 - parseInt + 1) + parseInt;
                } catch (NumberFormatException | ArithmeticException e2) {
                    AppLog.error(e2);
                    nextInt = 0;
                }
            } else if (split.length == 1) {
                try {
                    nextInt = Integer.valueOf(split[0]);
                } catch (NumberFormatException e) {
                    AppLog.error(e);
                    nextInt = 0;
                }
            } else {
                nextInt = 0;
            }
        }
        return nextInt;
    }
}
