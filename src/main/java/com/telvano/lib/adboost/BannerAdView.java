/*
 * A PromoteView from the banner layout; setAdSize sets its root child's height.
 */
package com.telvano.lib.adboost;

import android.content.Context;
import android.view.View;

import com.telvano.lib.R;

/**
 * The SDK's own promotion as a banner.
 */
public class BannerAdView extends PromoteView {
    public BannerAdView(Context context) {
        super(context, R.layout.telvano_adboost_banner, "banner");
    }

    public void setAdSize(AdSize size) {
        View banner = getChildAt(0);
        // A dp value is converted to pixels, rounding half up: SMALL at density 0.75 gives 37.5 +
        // 0.5 = 38.
        banner.getLayoutParams().height = (int) (size.height * getResources().getDisplayMetrics().density + 0.5f);
        banner.requestLayout();
    }
}
