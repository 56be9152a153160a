/*
 * When run, caches ads of one type through the manager and logs the type when logging is on; any
 * exception from cacheAds is logged and does not escape run().
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;

class CacheTypeRunnable implements Runnable{

    final String type;
    final AdManager manager;

    CacheTypeRunnable(AdManager manager, String type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: "
                        + type);
            }
            manager.cacheAds(type);
        } catch (Exception ex) {
            AppLog.error(ex);
        }
    }
}
