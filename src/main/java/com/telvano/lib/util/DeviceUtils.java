/*
 * Reports whether the screen is large or bigger, either for a given context or for the application
 * context stored by init.
 */
package com.telvano.lib.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext();
    }

    /** Tablet: a large or bigger screen, as Android's screen layout classes tell. */
    public static boolean isTablet(Context ctx) {
        if (ctx == null) return false;
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns false until init has been called with a non-null context.
     */
    public static boolean isTablet() {
        return isTablet(context);
    }
}
