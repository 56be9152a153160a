/*
 * Starts a load on one bidding ad source singleton chosen by message code: 1 interstitial, 2
 * video, 3 banner, 4 native. It only triggers the load, so the timing comes from whoever posts the
 * message, and the handler runs on the Looper of the thread that created it.
 */
package com.telvano.lib.nads;

import android.os.Handler;
import android.os.Message;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.fbidding.FbNativeAd;
import com.telvano.lib.nads.fbidding.FbiddingBanner;
import com.telvano.lib.nads.fbidding.FbiddingInterstitial;
import com.telvano.lib.nads.fbidding.VideoAdSource;

/** 随机时间loadAdSoucre */
class RandomLoadHandler extends Handler{

    final AdManager manager;

    RandomLoadHandler(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgID = msg.what;
        switch (msgID) {
            case  1:
                AppLog.logEvent("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
                FbiddingInterstitial.getInstance().loadAd();
                break;
            case 2:
                AppLog.logEvent("AdManager", "video", null, "开启随机时间load...fbiddingVideo");
                VideoAdSource.getInstance().loadAd();
                break;
            case  3:
                AppLog.logEvent("AdManager", "banner", null, "开启随机时间load...fbiddingbanner");
                FbiddingBanner.getInstance().loadAd();
                break;
            case  4:
                AppLog.logEvent("AdManager", "native", null, "开启随机时间load...fbiddingNative");
                FbNativeAd.getInstance().loadAd();
                break;
            // Unknown codes start no load and log nothing.
            default:
                break;
        }
    }
}
