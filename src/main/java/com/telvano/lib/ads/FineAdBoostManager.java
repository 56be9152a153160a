/*
 * Turns an interstitial slot into a notification. notifyInterstitial waits for the promotion
 * settings to load, takes the next promotion and its store intent, and posts them on one channel.
 * The ad type's hash serves as both the notification id and the PendingIntent request code.
 * Nothing is posted without a plugin context or a store intent.
 */
package com.telvano.lib.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telvano.lib.R;
import com.telvano.lib.adboost.PromoteView;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.adboost.model.AdBoostConfig;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

import org.json.JSONObject;

/**
 * The SDK's own promotions outside the ad views: AdManager hands it the interstitials that may not
 * show full screen.
 */
public class FineAdBoostManager {
    private static final String CHANNEL = "telvano_adboost";
    /**
     * Eager singleton, so getInstance never returns null.
     */
    private static final FineAdBoostManager instance = new FineAdBoostManager();

    public static FineAdBoostManager getInstance() {
        return instance;
    }

    /**
     * Shows the next promotion as a status-bar notification instead of a full-screen ad of the
     * type; tapping it opens the promoted app's store page.
     */
    public void notifyInterstitial(final String type) {
        final Context context = PluginContext.context;
        // Without the plugin context no settings can be loaded and no notification posted, so the
        // call is dropped.
        if (context == null) {
            return;
        }
        AdBoostConfig.getInstance().load(new AdBoostListener() {
            @Override
            public void onAdLoaded() {
                JSONObject promote = AdBoostConfig.getInstance().next(context);
                Intent intent = PromoteView.storeIntent(context, promote);
                // A promotion without a store intent is not shown, since tapping it would have
                // nowhere to go.
                if (intent == null) {
                    return;
                }
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Only Android 8 and later need a channel, and the platform allows creating an
                    // existing channel again on each call.
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.telvano_adboost_channel), NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context, CHANNEL);
                } else {
                    builder = new Notification.Builder(context);
                }
                int icon = context.getApplicationInfo().icon;
                // FLAG_IMMUTABLE exists from API 23, and newer platforms require a mutability
                // flag; FLAG_UPDATE_CURRENT lets a later promotion of the same type replace the
                // earlier intent.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
                builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                        .setContentTitle(promote.optString("title"))
                        .setContentText(promote.optString("desc"))
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, type.hashCode(), intent, flags));
                // Because the type's hash is the id, each ad type keeps at most one promotion
                // notification, and a new one replaces the old.
                manager.notify(type.hashCode(), builder.build());
                if (AppLog.isEnabled()) {
                    AppLog.log("AdBoost notified " + type + ": " + promote.optString("pkg"));
                }
            }
        });
    }
}
