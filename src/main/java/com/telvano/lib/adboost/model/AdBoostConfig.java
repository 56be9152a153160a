package com.telvano.lib.adboost.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.base.net.DownloadCallback;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.base.net.HttpDownloader;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own promotions and the rules for showing them, downloaded once from
 * {@link PluginConfig#promoteUrl}: a JSON object with "viewPosition", "strategy" (per ad type, or
 * per "type:page", an object with "type" and "fallback") and "promotes" (a list of
 * {title, desc, icon, pkg, url}).
 * <p>
 * Strategy type: 1 = task content first, or the promotion first when fallback is 1, each falling
 * back to the other; 2 = task content only; 3 = promotion only; -1 = not set by the server.
 */
public class AdBoostConfig {
    private static final AdBoostConfig instance = new AdBoostConfig();

    /** Where the task banner goes: 0 asks the task banner for argument 2, any other value for 1. */
    public int viewPosition;

    private JSONObject strategy = new JSONObject();
    private final List<JSONObject> promotes = new ArrayList<>();
    private int next;
    private boolean downloaded;
    private final List<AdBoostListener> waiting = new ArrayList<>();

    public static AdBoostConfig getInstance() {
        return instance;
    }

    public int getType(String type, String page) {
        return value(type, page, "type", -1);
    }

    public int getFallback(String type, String page) {
        return value(type, page, "fallback", 0);
    }

    /**
     * The page's entry wins over the type's; a page may be null.
     */
    private synchronized int value(String type, String page, String key, int def) {
        JSONObject rule = TextUtils.isEmpty(page) ? null : strategy.optJSONObject(type + ":" + page);
        if (rule == null || !rule.has(key)) {
            rule = strategy.optJSONObject(type);
        }
        return rule == null ? def : rule.optInt(key, def);
    }

    /**
     * Downloads the list unless it is already held, then reports onAdLoaded, or onAdError when the
     * download fails, to the listener on the main thread. An empty list is asked for again on the
     * next load.
     */
    public void load(AdBoostListener listener) {
        synchronized (this) {
            if (downloaded) {
                post(listener, null);
                return;
            }
            waiting.add(listener);
            // Loads that come while the download runs wait for its answer.
            if (waiting.size() > 1) {
                return;
            }
        }
        if (TextUtils.isEmpty(PluginConfig.promoteUrl)) {
            finish("promoteUrl is not set");
            return;
        }
        HttpDownloader.download(new DownloadRequest(PluginConfig.promoteUrl), new DownloadCallback() {
            @Override
            public void onFailure(DownloadRequest request, IOException e) {
                finish("promotion list download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(DownloadResponse response) {
                try {
                    parse(new JSONObject(new String(response.data, "UTF-8")));
                } catch (Exception e) {
                    finish("bad promotion list: " + e.getMessage());
                    return;
                }
                finish(null);
            }
        });
    }

    private synchronized void parse(JSONObject json) {
        viewPosition = json.optInt("viewPosition", 0);
        JSONObject rules = json.optJSONObject("strategy");
        strategy = rules != null ? rules : new JSONObject();
        promotes.clear();
        JSONArray list = json.optJSONArray("promotes");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject promote = list.optJSONObject(i);
            if (promote != null) {
                promotes.add(promote);
            }
        }
        downloaded = !promotes.isEmpty();
        if (AppLog.isEnabled()) {
            AppLog.log("AdBoost promotions: " + promotes.size());
        }
    }

    private void finish(String error) {
        List<AdBoostListener> done;
        synchronized (this) {
            done = new ArrayList<>(waiting);
            waiting.clear();
        }
        if (error != null) {
            AppLog.warn("AdBoost " + error);
        }
        for (AdBoostListener listener : done) {
            post(listener, error);
        }
    }

    private static void post(final AdBoostListener listener, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdError(error);
                }
            }
        });
    }

    /**
     * The next promotion in turn whose app is not installed, or null when there is none.
     */
    public synchronized JSONObject next(Context context) {
        for (int i = 0; i < promotes.size(); i++) {
            JSONObject promote = promotes.get(next % promotes.size());
            next = (next + 1) % promotes.size();
            if (!isInstalled(context, promote.optString("pkg"))) {
                return promote;
            }
        }
        return null;
    }

    private static boolean isInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
