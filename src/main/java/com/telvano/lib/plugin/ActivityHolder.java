package com.telvano.lib.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The host's current Activity and a handler on the main thread. */
public class ActivityHolder {
    public static Activity activity;
    public static Handler handler = new Handler(Looper.getMainLooper());

    static void init(Activity act) {
        activity = act;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }
}
