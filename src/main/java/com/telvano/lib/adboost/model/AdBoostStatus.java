package com.telvano.lib.adboost.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which ad types ("banner", "native", "interstitial") hold a promotion to show: set by the
 * type's view when its load ends.
 */
public class AdBoostStatus {
    private static final Set<String> enabled = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isEnabled(String type) {
        return enabled.contains(type);
    }

    public static void setEnabled(String type, boolean on) {
        if (on) {
            enabled.add(type);
        } else {
            enabled.remove(type);
        }
    }
}
