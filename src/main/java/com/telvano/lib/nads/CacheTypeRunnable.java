package com.telvano.lib.nads;

import com.telvano.lib.common.AppLog;

class CacheTypeRunnable implements Runnable{

    final String type;
    final AdManager manager;

    CacheTypeRunnable(AdManager manager, String type) {
        this.manager = manager;
        this.type = type;
    }

    /**
     * Caches ads of one type; any exception is logged, not thrown.
     */
    @Override
    public void run() {
        try {
            if (AppLog.isDebug()) {
                AppLog.logDebug("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: "
                        + type);
            }
            manager.cacheAds(type);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
