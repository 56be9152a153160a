package com.telvano.lib.adboost;

import android.content.Context;

import com.telvano.lib.R;

/**
 * The SDK's own promotion as a native view, placed in the native adapter's container.
 */
public class NativeAdView extends PromoteView {
    public NativeAdView(Context context) {
        super(context, R.layout.telvano_adboost_native, "native");
    }
}
