// Stand-in for the Mobvista ad SDK (com.mobvista.msdk): only what the project's Mobvista adapters
// call. No network: loads answer on the main looper.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobVistaSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId, String appKey) {
    }
}
