// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

import android.content.Context;

/**
 * SDK entry point: ads load only after initializeSdk.
 */
public class AppLovinSdk {
    static Context context;

    /**
     * Starts the SDK; later calls and a null context change nothing.
     */
    public static void initializeSdk(Context context) {
        if (AppLovinSdk.context == null && context != null) {
            AppLovinSdk.context = context.getApplicationContext();
        }
    }
}
