/*
 * Holds screen metrics that init reads from an Activity: the density, a size class taken from the
 * width in dp, and the orientation. Until init runs, the defaults are 320, density 1 and portrait.
 */
package com.telvano.lib.ads.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** The screen's size class and orientation, read once from the host's Activity. */
public class AdSize {
    public enum SizeUnit { ADSIZE_UNIT_320, ADSIZE_UNIT_728 }

    public static SizeUnit adSize = SizeUnit.ADSIZE_UNIT_320;
    public static float density = 1f;
    private static int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        // The width in dp picks the class; for example, 1536 px at density 2 is 768 dp, which
        // gives 728.
        adSize = metrics.widthPixels / density >= 728 ? SizeUnit.ADSIZE_UNIT_728 : SizeUnit.ADSIZE_UNIT_320;
        orientation = activity.getResources().getConfiguration().orientation;
    }

    public static int getOrientation() {
        return orientation;
    }
}
