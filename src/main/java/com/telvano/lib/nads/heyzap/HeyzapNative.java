/*
 * Loads a Heyzap native ad and renders it into the AdBaseView container using the telvano_native_2
 * layout. loadAd creates a new NativeAd with the AdMob content and app-install formats turned off.
 * HeyzapNativeListener stores the loaded ad in the static currentNativeAd and sets loaded. show
 * fills in the text and images from that ad, registers the view, records an impression and hooks
 * clicks through HeyzapNativeClickListener.
 */
package com.telvano.lib.nads.heyzap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.util.ApiClient;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;
import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;

public class HeyzapNative extends AdBaseView {
 private static HeyzapNative instance = null;

 private boolean listenerNotSet = true;
 /**
  * Set on each show from the inflated layout; attachClickListener reads it, so it must run only
  * after show has inflated the layout.
  */
 private LinearLayout rootLayout;
 /**
  * Static and package-visible so the native and click listeners can reach it. show never clears
  * it, so a second show without a new load renders the same ad again.
  */
 static NativeAd currentNativeAd;

 private HeyzapNative() {
    }

    public static HeyzapNative getInstance() {
        if (instance == null) {
            instance = new HeyzapNative();
        }
        return instance;
    }
    
    @Override
    public void loadAd() {
    	NativeAd.NativeAdOptions options = new NativeAd.NativeAdOptions();
		options.setAdMobContentAdsEnabled(false);
		options.setAdMobAppInstallAdsEnabled(false);

		// Each request makes a new NativeAd; the previous currentNativeAd stays in place until
		// this one reports onAdLoaded.
		NativeAd nativeAd = new NativeAd(options);
		listenerNotSet = true;

        // Each new NativeAd starts without a listener and gets one here, so every request can
        // fill currentNativeAd.
        if (listenerNotSet) {
            listenerNotSet = false;
            nativeAd.setListener(createNativeListener());
        }

        adListener.onAdStartLoad(this.ad);
        nativeAd.load();
    }

    private  NativeListener createNativeListener() {
        return new HeyzapNativeListener(this);
    }

    @Override
    public void show(String page) {
        try {
        	// The page is recorded on ad before any rendering, even when there is no ad to show.
        	if (ad != null) ad.page = page;
        	
        	// With no loaded ad, show does nothing and reports no event.
        	if (currentNativeAd != null) {
                LayoutInflater inflater = (LayoutInflater)PluginContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                	ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.telvano_native_2, null);
                	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                	params.addRule(RelativeLayout.CENTER_IN_PARENT);
        	        layout.setLayoutParams(params);
        	        
        	        View adLayout = layout.findViewById(R.id.telvano_adLayout);
        	        rootLayout = layout.findViewById(R.id.telvano_rootLayout);
        	        
        	        ImageView nativeAdIcon = layout.findViewById(R.id.telvano_nativeAdIcon);
        	        TextView nativeAdTitle = layout.findViewById(R.id.telvano_nativeAdTitle);
        	        TextView nativeAdDesc = layout.findViewById(R.id.telvano_nativeAdDesc);
        	        ImageView nativeAdMedia = layout.findViewById(R.id.telvano_nativeAdMedia);
        	        TextView nativeAdCallToAction = layout.findViewById(R.id.telvano_nativeAdCallToAction);

        	        String cta = currentNativeAd.getCallToAction();
        	        String adTitle = currentNativeAd.getTitle();
        	        String adBody = currentNativeAd.getBody();
        	        NativeAd.Image adIcon = currentNativeAd.getIcon();
        	        NativeAd.Image adMedia = currentNativeAd.getCoverImage();

        	        nativeAdCallToAction.setText(cta);
        	        nativeAdTitle.setText(adTitle);
        	        nativeAdDesc.setText(adBody);
        	        
        	        // An ad without an icon or cover image leaves that image view empty.
        	        if (adIcon != null) ApiClient.getInstance().loadImage(adIcon.getUrl(), nativeAdIcon);
        	        if (adMedia != null) ApiClient.getInstance().loadImage(adMedia.getUrl(), nativeAdMedia);
        	                	        
        	        if (container != null) {
        	            container.removeAllViews();
        	            container.addView(layout);
        	            
        	            // Registration and the impression come after the layout is added, so the
        	            // SDK tracks the view as it sits in the container.
        	            currentNativeAd.registerView(adLayout);
        	            
        	            currentNativeAd.doImpression();
        	            
        	            attachClickListener();
        	        }
        	        
        	        if (container != null) container.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        	        this.loading = false;
        	        // Clearing loaded makes isReady false after each show, until the next
        	        // onAdLoaded sets it again.
        	        this.loaded = false;
                    
                	// onAdShow is reported even when container is null and nothing was attached.
                	adListener.onAdShow(ad);
                }
            }            
        } 
        catch (Exception e) {
            // An exception thrown before the flags are reset is logged and swallowed, so loading
            // and loaded keep their earlier values and no onAdShow is sent.
            AppLog.error("bindView error", e);
        }
    }

    @Override
    public View getView() {
        // Returns the shared container, not the inflated ad layout.
        return container;
    }

    private void attachClickListener(){
    	// A click anywhere in rootLayout goes to doClick on the current native ad.
    	rootLayout.setOnClickListener(new HeyzapNativeClickListener(this));
    }

    @Override
    public boolean isReady() {
        return this.loaded;
    }

    @Override
    public String getName() {
        return "heyzap";
    }
}
