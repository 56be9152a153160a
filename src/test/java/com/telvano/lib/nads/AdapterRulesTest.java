/*
 * Checks per-network rules through AdManager's public calls: when a load counts as failed or
 * unfilled and the slot moves to the next network, when a closed video earns a reward, and how a
 * network reloads after a config change or a show. Tests flip static switches on the network
 * classes, such as UnityAds.skip or TJPlacement.noFill, before start so the network answers the
 * way the rule needs. Heyzap tests first put a publisher id into the host's manifest meta-data.
 */
package com.telvano.lib.nads;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tapjoy.TJPlacement;
import com.telvano.lib.nads.manager.AdConfigService;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

/** How the network adapters end a load, a show and a reward, called as a host calls AdManager. */
public class AdapterRulesTest extends AdsTestBase {

    private static final String TAPJOY_VIDEO = "tj-sdk-key||video_1";

    /** Tapjoy first, AdMob next; one video is kept loaded. */
    private static JSONObject tapjoyThenAdmob() throws Exception {
        // One video slot means AdMob loads only after Tapjoy ends its load without an ad.
        return config(ad("tapjoy", "video", TAPJOY_VIDEO, 20), ad("admob", "video", "video-unit-1", 10))
                .put("maxFilledCounts", new JSONObject().put("video", 1));
    }

    private static JSONObject unityVideo() throws Exception {
        return config(ad("unityads", "video", "unity_rewardedVideo", 10)).put("unityGameId", "game-1");
    }

    /** The host app's manifest gives a Heyzap publisher id. */
    private void withHeyzap() {
        Bundle meta = new Bundle();
        meta.putString("HEYZAP_PUBLISHER_ID", "heyzap-pub-1");
        // This sets the meta-data that AppConfig.getString reads through the PackageManager, so
        // the SDK finds the id.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData = meta;
    }

    /** Keeps what WebView's remote debugging switch was last set to; Robolectric's WebView ignores it. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * Boxed so that null means the switch was never set.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void unityAdsLeaveWebDebuggingOffInAnAppThatIsNotDebuggable() throws Exception {
        // The field is static and outlives each test, so it is reset before start.
        DebugSwitch.debugging = null;
        start(unityVideo());
        waitUntil(() -> heard("loaded unityads video"));
        // Passes when the switch was never set or set to false; only an explicit true fails.
        assertFalse(Boolean.TRUE.equals(DebugSwitch.debugging));
    }

    @Test
    public void aSkippedUnityVideoIsNotRewarded() throws Exception {
        UnityAds.skip = true;
        start(unityVideo());
        waitUntil(() -> ads.isVideoReady("shop"));
        ads.showVideo("shop", true);
        idle();
        // The skipped video still closes normally, but no reward is heard.
        assertEquals(1, count("closed unityads video"));
        assertFalse(heard("rewarded unityads video"));
    }

    @Test
    public void aTapjoyVideoClosedBeforeItsEndIsNotRewarded() throws Exception {
        TJPlacement.skipVideo = true;
        start(config(ad("tapjoy", "video", TAPJOY_VIDEO, 10)));
        waitUntil(() -> ads.isVideoReady("shop"));
        ads.showVideo("shop", true);
        idle();
        assertEquals(1, count("closed tapjoy video"));
        assertFalse(heard("rewarded tapjoy video"));
        TJPlacement.skipVideo = false; // the next one is watched to its end
        waitUntil(() -> ads.isVideoReady("shop"));
        ads.showVideo("shop", true);
        idle();
        assertEquals(1, count("rewarded tapjoy video"));
    }

    @Test
    public void aTapjoyRequestWithoutFillHandsTheSlotToTheNextNetwork() throws Exception {
        TJPlacement.noFill = true;
        start(tapjoyThenAdmob());
        waitUntil(() -> heard("loaded admob video"));
        // A no-fill answer is logged on its own, apart from an error.
        assertTrue(heard("noFill tapjoy video"));
    }

    @Test
    public void aTapjoyRequestThatFailedDoesNotBlockTheNextLoad() throws Exception {
        TJPlacement.requestFails = true; // a network or server error
        start(tapjoyThenAdmob());
        // The Tapjoy error has to hand the slot on; the video that becomes ready is the AdMob one.
        waitUntil(() -> heard("error tapjoy video") && ads.isVideoReady("shop"));
        TJPlacement.requestFails = false;
        ads.showVideo("shop", false); // the AdMob video; after it the slot goes to Tapjoy first
        waitUntil(() -> heard("loaded tapjoy video"));
    }

    @Test
    public void aHeyzapBannerLoadedAgainForANewConfigIsHeard() throws Exception {
        withHeyzap();
        start(config(ad("heyzap", "banner", "heyzap_1", 10)));
        waitUntil(() -> heard("loaded heyzap banner"));
        // The server's config gives the banner another unit; the SDK loads the config again.
        Files.write(served.resolve("adconfig.json"), config(ad("heyzap", "banner", "heyzap_2", 10)).toString().getBytes(UTF_8));
        AdConfigService.getInstance().load();
        // The second load is awaited by count, because "loaded heyzap banner" was already heard
        // once.
        waitUntil(() -> count("loaded heyzap banner") == 2);
    }

    @Test
    public void aHeyzapNativeAdLoadsAgainAfterOneWasShown() throws Exception {
        withHeyzap();
        JSONObject noPromotion = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/promote.json")), UTF_8))
                .put("promotes", new JSONArray());
        start(config(ad("heyzap", "native", "heyzap_native", 10), ad("admob", "interstitial", "interstitial-unit-1", 10)), noPromotion);
        waitUntil(() -> ads.isNativeReady("list"));
        ads.showNativeInView(new LinearLayout(host), 0, "list");
        idle();
        // The show has to come from Heyzap, not another source.
        assertTrue(heard("show heyzap native"));
        // Being ready again after the show means a new native was loaded.
        waitUntil(() -> ads.isNativeReady("list"));
    }
}
