// Shared part of the AppLovin, Appnext and DU Apps SDK stand-ins, not a real library: one ad of a
// unit that those SDKs' ad classes extend. No network access.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One ad of a unit: a load fills it unless the SDK's own check gives an error; a filled ad shows
 * once. Results reach the listener on the main thread.
 */
public class StandInAd {
    /**
     * The events of one ad; each SDK's listener interface extends it.
     */
    public interface Events {
        void onAdLoaded();

        void onAdError(String error);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();

        void onVideoCompleted();

        void onRewarded();
    }

    protected final String unitId;
    protected Events listener;
    private boolean ready;
    /**
     * True for rewarded video: showing it reports completion and reward before close.
     */
    private final boolean rewarded;

    protected StandInAd(String unitId, boolean rewarded) {
        this.unitId = unitId;
        this.rewarded = rewarded;
    }

    /**
     * Fills the ad when error is null, else reports the error.
     */
    protected void deliverLoad(final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdError(error);
                }
            }
        });
    }

    /**
     * Plays a filled ad: shown, then (rewarded video) completed and rewarded, then closed.
     */
    protected void play() {
        final boolean filled = ready;
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!filled) {
                    listener.onAdError("no ad loaded");
                    return;
                }
                listener.onAdShown();
                if (rewarded) {
                    listener.onVideoCompleted();
                    listener.onRewarded();
                }
                listener.onAdClosed();
            }
        });
    }

    /**
     * A new native view of this ad: title, body and a call-to-action; a click on it or its button
     * reports onAdClicked.
     */
    protected View nativeView(Context context, String title, String body) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView);
        TextView bodyView = new TextView(context);
        bodyView.setText(body);
        layout.addView(bodyView);
        Button ctaView = new Button(context);
        ctaView.setText("Learn more");
        layout.addView(ctaView);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        };
        layout.setOnClickListener(click);
        ctaView.setOnClickListener(click);
        return layout;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
