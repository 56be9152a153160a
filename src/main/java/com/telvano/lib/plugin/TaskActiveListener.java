/*
 * Callback that receives a reward count together with the current Activity.
 */
package com.telvano.lib.plugin;

import android.app.Activity;

public interface TaskActiveListener {
    void onReward(Activity activity, int count);
}
