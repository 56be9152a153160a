/*
 * Shows a video ad: casts the source to BaseVideoAd, sets its rewardable flag from the constructor
 * value, then shows it on the page. The flag is set before show is called, and any exception, a
 * failed cast included, is logged.
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.adapter.BaseVideoAd;

/** 设置视频广告的加载标记并按页面展示 */
class ShowVideoRunnable implements Runnable{

    final AdManager manager;
    final AdSource ad;
    final boolean rewardable;
    final String page;

    ShowVideoRunnable(AdManager manager, AdSource ad, boolean rewardable, String page) {
        this.manager = manager;
        this.ad = ad;
        this.rewardable = rewardable;
        this.page = page;
    }

    /**
     * Marks whether the video ad rewards and shows it on the given page.
     */
    @Override
    public void run() {
        try {
            BaseVideoAd videoAd = (BaseVideoAd)ad;
            videoAd.rewardable = rewardable;
            videoAd.show(page);
        } catch (Exception ex) {
            AppLog.error(ex);
        }
    }
}
