/*
 * Passes taps on the native layout to doClick on the static currentNativeAd, whichever ad it holds
 * at tap time.
 */
package com.telvano.lib.nads.heyzap;

import android.view.View;

class HeyzapNativeClickListener implements View.OnClickListener {
	final HeyzapNative owner;
	
	HeyzapNativeClickListener(HeyzapNative nativeAd) {
    	owner = nativeAd;
    } 
    
    @Override
    public void onClick(View v) {
    	HeyzapNative.currentNativeAd.doClick(v);
    }
}
