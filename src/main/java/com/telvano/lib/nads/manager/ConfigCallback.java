package com.telvano.lib.nads.manager;

import com.telvano.lib.nads.AdManager;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.storage.PluginStorage;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.Utils;
import com.telvano.lib.base.net.DownloadCallback;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;

import java.io.IOException;

/**
 * Download callback that clears the loading flag on both outcomes before processing.
 */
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
        // Cleared first so a decode failure still allows another load.
        this.service.loadingConfig = false;
        try {
            String configData = Utils.decode(new String(response.data, "utf-8"), PluginConfig.dataKey);
            // The timestamp and update notice happen only after decoded data is stored.
            PluginStorage.put("LAST_AD_CONFIG_DATA", configData);
            // Stored in seconds, not milliseconds.
            AdConfigService.lastLoadTime = System.currentTimeMillis() / 1000L;
            AppLog.info("NGAds_AdConfigService_loadRemoteData ---> " + configData);
            AdManager.getInstance().onConfigUpdated();
        } catch (Exception e) {
            AppLog.error("Receive cfg data Error!!!", e);
        }
    }
}
