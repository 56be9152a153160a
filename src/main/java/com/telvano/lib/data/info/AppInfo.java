package com.telvano.lib.data.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.util.AppConfig;

/**
 * The host app's statistics parameters. Every value is a string, "" when unknown.
 */
public class AppInfo {
    public String appName = "";
    public String appPkg = "";
    /** The host's meta-data TELVANO_APP_KEY. */
    public String appKey = "";
    public String appVersion = "";
    public String sdkVersion = "";
    /** Version code. */
    public String ver = "";
    public String pid = "";
    public String uid = "";
    public String pubId = "";

    public AppInfo(Context context) {
        if (context == null) {
            return;
        }
        appPkg = context.getPackageName();
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        appName = label == null ? "" : label.toString();
        appKey = valueOf(AppConfig.getString("TELVANO_APP_KEY"));
        sdkVersion = valueOf(PluginConfig.versionId);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appPkg, 0);
            appVersion = valueOf(info.versionName);
            ver = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
    }

    /** Reads the values that can change while the app runs. */
    public void load() {
        pid = String.valueOf(Process.myPid());
        uid = String.valueOf(Process.myUid());
        pubId = valueOf(PluginConfig.defaultAdPubId);
    }

    static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
