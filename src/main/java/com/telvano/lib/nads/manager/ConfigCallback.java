/*
 * Handles the result of downloading the remote ad configuration for AdConfigService. Either
 * outcome clears the service's loadingConfig flag. A response is decoded from UTF-8 text with
 * PluginConfig.dataKey and parsed. It is then stored under LAST_AD_CONFIG_DATA with its load time,
 * and an ad refresh is posted to ActivityHolder.handler.
 */
package com.telvano.lib.nads.manager;

import com.telvano.lib.nads.AdManager;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.storage.PluginStorage;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.Utils;
import com.telvano.lib.base.net.DownloadCallback;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;

import java.io.IOException;

class ConfigCallback implements DownloadCallback {
    ConfigCallback(AdConfigService service) {
        this.service = service;
    }

    final AdConfigService service;

    @Override
    public void onFailure(DownloadRequest request, IOException exception) {
        AppLog.error(exception);
        this.service.loadingConfig = false;
    }

    @Override
    public void onResponse(DownloadResponse response) {
        // The flag is cleared before decoding, so it is cleared even when decoding or parsing
        // throws.
        this.service.loadingConfig = false;
        try {
            String configData = Utils.decode(new String(response.data, "utf-8"), PluginConfig.dataKey);
            // Data that does not parse is neither stored nor announced.
            this.service.parse(configData);
            PluginStorage.put(AdConfigService.LAST_AD_CONFIG_DATA, configData);
            // Stored in seconds since the epoch, not milliseconds.
            AdConfigService.lastLoadTime = System.currentTimeMillis() / 1000L;
            AppLog.info("NGAds_AdConfigService_loadRemoteData ---> " + configData);
            // The ads are refreshed on the main thread, where the networks' SDKs are called.
            ActivityHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().refreshAds();
                }
            });
        } catch (Exception e) {
            AppLog.error("Receive cfg data Error!!!", e);
        }
    }
}
