/*
 * Timer task that finds ads whose load has run too long and reports them as errors. For each ad
 * type in AdConfigService it picks that type's timeout, then checks each cached ad other than
 * fbidding whose adapter still holds that same ad. Timed-out ads are gathered in manager.adList
 * during the scan; only afterwards is each one's loading flag cleared and the error sent, so error
 * handling never runs while the type list is being walked.
 */
package com.telvano.lib.nads;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.nads.model.CachedAd;

import java.util.ArrayList;
import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {

    final AdManager manager;

    LoadTimeoutTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.adList == null)
                manager.adList = new ArrayList<>(6);
            // adList is reused across runs, so it is emptied before each scan.
            manager.adList.clear();
            int size = AdConfigService.getInstance().adsByType.size();
            for (int i = 0; i < size; i++) {
                int type = AdConfigService.getInstance().adsByType.keyAt(i);
                ArrayList<CachedAd> cachedAds = AdConfigService.getInstance().adsByType.valueAt(i);
                // A type without an entry gives 0, which falls back to the default below.
                int timeOut = manager.loadTimeouts.get(type);
                // Values below 40 count as unset and become 40000; for example 0 becomes 40000,
                // while 5000 is kept.
                if (timeOut < 40)
                    timeOut = 40000;
                if (cachedAds != null) {
                    for (int j = 0, len = cachedAds.size(); j < len; j++) {
                        CachedAd cachedAd = cachedAds.get(j);
                        if (cachedAd.name.equals("fbidding"))
                            continue;
                        AdSource adSource = manager.getAdapter(cachedAd);
                        // Skips entries whose adapter is missing or now holds a different ad.
                        if (adSource != null && cachedAd.isSameOne(adSource.getAd())) {
                            boolean adTimeOut = adSource.isLoadTimeout(cachedAd.adId, timeOut);

                            if (adTimeOut) {
                                if (AppLog.isEnabled()) {
                                    AppLog.debug("NGAds_AdManager_checkLoadTimeOut_isTimeOut: "
                                            + cachedAd.type + "_" + cachedAd.name + "_" + cachedAd.adId
                                            + "_adStartLoadTime: " + adSource.adStartLoadTime
                                    );
                                }
                                manager.adList.add(cachedAd);
                            }
                        }
                    }
                }
            }
            if (!manager.adList.isEmpty()) {

                for (int i = 0, len = manager.adList.size(); i < len; i++) {
                    CachedAd cachedAd = manager.adList.get(i);
                    // The timed-out load is over, so its slot can go to the next network.
                    manager.getAdapter(cachedAd).loading = false;
                    // Reports the timeout through the manager's adapter listener as an error with
                    // no exception.
                    manager.adapterListener.onAdError(cachedAd, "Ad load TimeOut!!!", null);
                }
            }
        } catch (Exception ex) {
            // Catching here keeps an exception from ending the Timer's thread, which would stop
            // its other scheduled tasks.
            AppLog.error(ex);
        }
    }
}
