/*
 * Decides whether a remote-config condition holds by splitting it into terms and comparing each
 * with a live value from valueOf. Terms are checked in order, and the first failing term stops the
 * evaluation.
 */
package com.telvano.lib.util;

import android.os.Build;
import android.text.TextUtils;

import com.telvano.lib.plugin.PluginContext;

import java.util.Locale;

/**
 * Evaluates the conditions of the remote config: terms joined by "&&", each "key=value" or
 * "key!=value" (value lists separated by "|"). Keys: type (the ad type), lang, country, sdk, pkg.
 * An empty condition matches.
 */
public class ConditionEvaluator {
    public static boolean evaluate() {
        return evaluate("", null, null, null);
    }

    public static boolean evaluate(String condition, Object adType, Object page, Object extra) {
        if (TextUtils.isEmpty(condition)) return true;
        for (String term : condition.split("&&")) {
            term = term.trim();
            // A term counts as negated if it contains "!=" anywhere; then it is split on "!=", so
            // "lang!=en|de" gives key lang and values en|de.
            boolean not = term.contains("!=");
            String[] kv = term.split(not ? "!=" : "=", 2);
            // A term with no operator, such as "sdk" or a blank term between two "&&", makes the
            // whole condition false.
            if (kv.length < 2) return false;
            // Unknown keys give "", which matches only an empty listed value.
            String actual = valueOf(kv[0].trim(), adType);
            boolean hit = false;
            for (String v : kv[1].split("\\|")) {
                if (v.trim().equalsIgnoreCase(actual)) hit = true;
            }
            // hit == not rejects both a missing value for "=" and a present one for "!=": with
            // language en, "lang=de" fails (false == false) and "lang!=en" fails (true == true).
            if (hit == not) return false;
        }
        return true;
    }

    public static boolean matches(String condition, String adType) {
        return evaluate(condition, adType, null, null);
    }

    public static boolean isDesignedForFamilies() {
        // True only when the meta-data value's string form is exactly "true".
        return "true".equals(AppConfig.getString("DESIGNED_FOR_FAMILIES"));
    }

    private static String valueOf(String key, Object adType) {
        switch (key) {
            case "type": return adType == null ? "" : adType.toString();
            case "lang": return Locale.getDefault().getLanguage();
            case "country": return Locale.getDefault().getCountry();
            case "sdk": return String.valueOf(Build.VERSION.SDK_INT);
            case "pkg": return PluginContext.context == null ? "" : PluginContext.context.getPackageName();
            default: return "";
        }
    }
}
