package com.telvano.lib.data.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's statistics parameters. Every value is a string, "" when unknown.
 */
public class DeviceInfo {
    public String region = "";
    public String language = "";
    public String osVersion = "";
    public String timeZone = "";
    public String osType = "";
    public String model = "";
    /** The device's Android id. */
    public String tid = "";
    public String userAgent = "";
    /** Width x height in pixels. */
    public String resolution = "";
    /** Advertising id: the SDK has no advertising-id service, so it stays "". */
    public String gid = "";

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public void load() {
        Locale locale = Locale.getDefault();
        region = locale.getCountry();
        language = locale.getLanguage();
        osVersion = AppInfo.valueOf(Build.VERSION.RELEASE);
        timeZone = TimeZone.getDefault().getID();
        osType = "android";
        model = AppInfo.valueOf(Build.MODEL);
        userAgent = AppInfo.valueOf(System.getProperty("http.agent"));
        if (context != null) {
            tid = AppInfo.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        }
    }
}
