package com.telvano.lib.nads.manager;

/** Whether an ad of the type may show while a native ad shows on the page. */
public class AdMutex {
    private static final AdMutex instance = new AdMutex();

    public static AdMutex getInstance() {
        return instance;
    }

    /** False when the "type:native" mutex is on. */
    public boolean check(String type, String page) {
        return !AdEligibility.getInstance().isMutexEnabled(type + ":native", type, page);
    }
}
