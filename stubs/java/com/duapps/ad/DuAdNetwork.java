// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

import android.content.Context;

/**
 * SDK entry point: ads load only after init.
 */
public class DuAdNetwork {
    static Context context;

    /**
     * Starts the SDK; later calls and a null context change nothing.
     */
    public static void init(Context context) {
        if (DuAdNetwork.context == null && context != null) {
            DuAdNetwork.context = context.getApplicationContext();
        }
    }
}
