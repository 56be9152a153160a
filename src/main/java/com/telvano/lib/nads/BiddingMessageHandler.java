/*
 * Maps a message code to an ad type and asks the manager to compare bids for it: 1 is
 * interstitial, 2 video, 3 banner, 4 native. The no-Looper Handler constructor binds it to the
 * Looper of the thread that creates it, so messages are handled there.
 */
package com.telvano.lib.nads;

import android.os.Handler;
import android.os.Message;

import com.telvano.lib.util.AppLog;

/** 消息队列处理 */
class BiddingMessageHandler extends Handler{

    final AdManager manager;

    BiddingMessageHandler(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgID = msg.what;
        String type = "";
        switch (msgID) {
            case  1:
                type = "interstitial";
                AppLog.logEvent("AdManager", "intersitial", null, "检测比价...fbiddingInterstitial");
                break;
            case 2:
                type = "video";
                AppLog.logEvent("AdManager", "video", null, "检测比价...fbiddingVideo");
                break;
            case  3:
                type = "banner";
                AppLog.logEvent("AdManager", "banner", null, "检测比价...fbiddingbanner");
                break;
            case  4:
                type = "native";
                AppLog.logEvent("AdManager", "native", null, "检测比价...fbiddingNative");
                break;
            default:
                break;
        }
        // Any other code leaves type as the empty string, and compareBidding is still called with
        // it.
        manager.compareBidding(type);
    }
}
