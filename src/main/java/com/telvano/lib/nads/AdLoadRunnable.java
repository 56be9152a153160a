package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.adapter.BaseVideoAd;

/** 设置视频广告的加载标记并按页面展示 */
class AdLoadRunnable implements Runnable{

    final AdManager manager;
    final AdSource ad;
    final boolean flag;
    final String page;

    AdLoadRunnable(AdManager manager, AdSource ad, boolean flag, String page) {
        this.manager = manager;
        this.ad = ad;
        this.flag = flag;
        this.page = page;
    }

    /**
     * Marks a video ad with the load flag and shows it on the given page.
     */
    @Override
    public void run() {
        try {
            // A source that is not a BaseVideoAd throws here; the exception is logged and nothing
            // is shown.
            BaseVideoAd videoAd = (BaseVideoAd)ad;
            videoAd.rewardable = flag;
            videoAd.show(page);
        } catch (Exception ex) {
            AppLog.error(ex);
        }
    }
}
