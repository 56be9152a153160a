/*
 * Swallows every touch on the view it is set on by always returning true, so nothing behind it
 * reacts; FbNativeAd.show attaches it to the ad-tag label.
 */
package com.telvano.lib.nads.fbidding;

import android.view.MotionEvent;
import android.view.View;

/**
 * 对touch事件进行监听
 *
 */
class ConsumeTouchListener implements View.OnTouchListener {

    final FbNativeAd owner;
    ConsumeTouchListener(FbNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
