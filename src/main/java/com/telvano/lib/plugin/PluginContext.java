/*
 * Holds the SDK's shared contexts as static fields that init fills; context, appContext and
 * instance all end up as the application context.
 */
package com.telvano.lib.plugin;

import android.app.Activity;
import android.content.Context;

import com.telvano.lib.plugin.storage.PluginStorage;
import com.telvano.lib.util.DeviceUtils;

/** The SDK's context, set by its entry calls (TaskAgent.initData, AdManager.init). */
public class PluginContext {
    public static Context context;
    public static Context appContext;
    public static Context instance;
    public static Activity activity;
    public static PluginStorage PluginStorage;

    public static void init(Context ctx) {
        if (ctx == null) return;
        appContext = ctx.getApplicationContext();
        context = appContext;
        instance = appContext;
        DeviceUtils.init(appContext);
        // Only an Activity argument sets activity and ActivityHolder; an application context
        // leaves any earlier activity in place.
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
            ActivityHolder.init(activity);
        }
        // The store is made once, so a later init with another context keeps the first store.
        if (PluginStorage == null) {
            PluginStorage = new PluginStorage(appContext);
        }
    }
}
