/*
 * Listener passed with banner, native and interstitial task views for show and close.
 */
package com.telvano.lib.task;

public interface TaskViewListener {
    void onShow();

    void onClose();

}
