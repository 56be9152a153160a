/*
 * Sizes a native banner's views from AdSize, so AdSize.init must run first; apply sets the icon
 * size and text sizes and replaces bannerParams.
 */
package com.telvano.lib.ads.common;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/** Sizes of a native banner's parts: 50dp high, 90dp on large screens; the icon fills the height. */
public class AdViewLayout {
    public ViewGroup.LayoutParams iconParams;
    public ViewGroup.LayoutParams bannerParams;
    public TextView titleView;
    public TextView descView;

    public static void apply(AdViewLayout layout) {
        boolean large = AdSize.adSize == AdSize.SizeUnit.ADSIZE_UNIT_728;
        int height = (int) ((large ? 90 : 50) * AdSize.density);
        // The icon is 8 dp shorter than the banner; for example, density 2 on a small screen gives
        // a 100 px banner and an 84 px icon.
        int icon = height - (int) (8 * AdSize.density);
        if (layout.iconParams != null) {
            layout.iconParams.width = icon;
            layout.iconParams.height = icon;
        }
        layout.bannerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (layout.titleView != null) layout.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 20 : 14);
        if (layout.descView != null) layout.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 16 : 11);
    }
}
