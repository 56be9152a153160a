package com.telvano.lib.data;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telvano.lib.base.net.HttpDownloader;
import com.telvano.lib.data.utils.statistics.RequestParams;
import com.telvano.lib.plugin.PluginConfig;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Statistics: sends the SDK's events, with the app, network and device parameters, to the
 * statistics address of the settings (PluginConfig.statUrl).
 */
public class DataAgent {

    /** Start of the use time when the platform does not tell the process start. */
    private static final long loadTime = SystemClock.elapsedRealtime();

    /**
     * Posts one task event as a JSON object; nothing is sent while no statistics address is set.
     * Empty values are left out.
     */
    public static void trackTaskEvent(String source, String eventType, String page, String taskId,
                                      String targetId, String taskType, String adId) {
        String url = PluginConfig.statUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        RequestParams.fillAppInfo(params);
        RequestParams.fillNetInfo(params);
        RequestParams.fillDeviceInfo(params);
        putValue(params, "_src", source);
        putValue(params, "_event", eventType);
        putValue(params, "_page", page);
        putValue(params, "_task_id", taskId);
        putValue(params, "_target_id", targetId);
        putValue(params, "_task_type", taskType);
        putValue(params, "_ad_id", adId);
        HttpDownloader.post(url, new JSONObject(params).toString());
    }

    private static void putValue(ConcurrentHashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /** Seconds the app has been running since its process started. */
    public static long getAppUseTime() {
        long start = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Process.getStartElapsedRealtime() : 0;
        if (start <= 0) {
            start = loadTime;
        }
        return (SystemClock.elapsedRealtime() - start) / 1000;
    }
}
