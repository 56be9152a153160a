/*
 * Reads one value from the host app's manifest meta-data and returns its string form, or null when
 * there is no context, no meta-data bundle, no such key, or the package lookup fails.
 */
package com.telvano.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telvano.lib.plugin.PluginContext;

/** The host app's values: the meta-data of its manifest's application element. */
public class AppConfig {
    public static String getString(String key) {
        Context context = PluginContext.context;
        if (context == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.get keeps the stored type, so a boolean or number in the manifest comes back
            // through toString, e.g. true as "true".
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
