/*
 * Shows a single promotion: bind fills the title, description and icon from one JSON entry and
 * keeps it for the install button. loadAd asks AdBoostConfig, which answers on the main thread. On
 * success, loadAd binds the next promotion whose app is not installed, enables this view's type in
 * AdBoostStatus and tells the listener. On a failed download or when no promotion is left, it
 * disables the type and passes on the error. showAd makes the view visible and reports onAdShow.
 * The install button calls install, which reports onAdClicked only after startActivity has
 * returned without throwing.
 */
package com.telvano.lib.adboost;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.adboost.model.AdBoostConfig;
import com.telvano.lib.adboost.model.AdBoostStatus;
import com.telvano.lib.util.ApiClient;
import com.telvano.lib.util.AppLog;

import org.json.JSONObject;

/**
 * Shows one of the SDK's own promotions: icon, title, description and an install button that
 * opens the promoted app's store page.
 */
public class PromoteView extends FrameLayout {
    /**
     * The type key ("banner", "native" or "interstitial" from the subclasses and InterstitialAd)
     * under which AdBoostStatus keeps the enabled flag.
     */
    private final String type;
    private AdBoostListener listener;
    /**
     * Null until bind; isReady checks it, and install builds its intent from it.
     */
    private JSONObject promote;

    /**
     * The inflated layout must contain the install, title, desc and icon ids; they are looked up
     * and used without null checks.
     */
    PromoteView(Context context, int layout, String type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(layout, this, true);
        findViewById(R.id.telvano_adboost_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                install();
            }
        });
    }

    public void setAdListener(AdBoostListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the next promotion from the server's list; the result is reported on the main thread.
     */
    public void loadAd() {
        AdBoostConfig.getInstance().load(new AdBoostListener() {
            @Override
            public void onAdLoaded() {
                // next rotates through the list and skips promotions whose pkg is installed.
                JSONObject next = AdBoostConfig.getInstance().next(getContext());
                if (next == null) {
                    // Having no promotion left goes through the same error path, so the type is
                    // disabled as it would be after a failed download.
                    onAdError("no promotion to show");
                    return;
                }
                bind(next);
                AdBoostStatus.setEnabled(type, true);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(String msg) {
                AdBoostStatus.setEnabled(type, false);
                if (listener != null) {
                    listener.onAdError(msg);
                }
            }
        });
    }

    void bind(JSONObject promote) {
        this.promote = promote;
        ((TextView) findViewById(R.id.telvano_adboost_title)).setText(promote.optString("title"));
        ((TextView) findViewById(R.id.telvano_adboost_desc)).setText(promote.optString("desc"));
        String icon = promote.optString("icon");
        // optString gives "" for a missing key, so an entry without an icon loads no image.
        if (!TextUtils.isEmpty(icon)) {
            ApiClient.getInstance().loadImage(icon, findViewById(R.id.telvano_adboost_icon));
        }
    }

    public void showAd() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public boolean isReady() {
        return promote != null;
    }

    private void install() {
        // The intent is null when nothing is bound or the entry has neither pkg nor url; in that
        // case the click does nothing.
        Intent intent = storeIntent(getContext(), promote);
        if (intent == null) {
            return;
        }
        // When the store page cannot be opened, the failure is logged and no click is reported.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            AppLog.error("AdBoost cannot open the store page", e);
            return;
        }
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * The promoted app's store page: market://details?id=pkg when an app handles it, else the
     * entry's url; null when neither is there.
     */
    public static Intent storeIntent(Context context, JSONObject promote) {
        if (promote == null) {
            return null;
        }
        // optString returns "" for a missing key, so the isEmpty checks cover both missing and
        // empty values.
        String pkg = promote.optString("pkg");
        String url = promote.optString("url");
        Intent intent = null;
        if (!TextUtils.isEmpty(pkg)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        }
        // The market intent is replaced by the web url only when no app resolves it; with a pkg
        // and an empty url, the unresolved market intent is kept.
        if ((intent == null || intent.resolveActivity(context.getPackageManager()) == null) && !TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (intent != null) {
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
