/*
 * Drives AdManager through its public jobs: loading, showing and hiding banners, interstitials,
 * videos and natives, pause and resume, handing a slot between networks, and header bidding.
 * Results are checked in the host activity's views and in recorded event strings such as "show
 * admob interstitial". Each test starts the SDK with a JSON ad config, waits for the loads it
 * needs, then runs the main looper with idle or runOneTask so that queued UI work happens before
 * the asserts. Some tests move time forward without waiting by editing shared state directly, such
 * as AdConfigService's lastShowTimes or lastLoadTime, or a singleton's load time.
 */
package com.telvano.lib.nads;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.google.android.gms.ads.AdView;
import com.telvano.lib.R;
import com.telvano.lib.adboost.BannerAdView;
import com.telvano.lib.nads.fbidding.FbNativeAd;
import com.telvano.lib.nads.fbidding.FbiddingInterstitial;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.nads.unityads.UnityInterstitialAd;
import com.telvano.lib.task.TaskAgent;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.view.TaskBanner;
import com.telvano.lib.task.view.TaskNative;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** One test per job of AdManager, called as a host calls it, against the stand-in server and SDKs. */
public class AdManagerJobsTest extends AdsTestBase {

    @Test
    public void loadAllCachesEveryTypeFromTheServersConfig() throws Exception {
        JSONObject withTapjoy = config();
        // The Tapjoy video entry is added to the default config; the test checks that all four
        // AdMob types still load from one start.
        withTapjoy.getJSONArray("ads").put(ad("tapjoy", "video", "tj-sdk-key||video_1", 5)); // Tapjoy is initialized first
        start(withTapjoy);
        // All four loads must come from the single start call; no show is requested before the
        // readiness checks.
        waitUntil(() -> heard("loaded admob banner") && heard("loaded admob interstitial")
                && heard("loaded admob video") && heard("loaded admob native"));
        assertTrue(ads.isBannerReady());
        assertTrue(ads.isInterstitialReady("home"));
        assertTrue(ads.isVideoReady("shop"));
        assertTrue(ads.isNativeReady("list"));
    }

    @Test
    public void bannerShowsAtTheGravityAndHides() throws Exception {
        // The banner's parent is the slot whose FrameLayout gravity and visibility AdManager sets.
        start(config());
        waitUntil(() -> ads.isBannerReady());
        ads.showBanner(host, Gravity.TOP);
        idle();
        AdView banner = find(host.findViewById(android.R.id.content), AdView.class);
        assertNotNull(banner);
        View slot = (View) banner.getParent();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) slot.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // hideBanner leaves the same slot in place with GONE visibility; the test keeps its
        // reference across the call.
        ads.hideBanner();
        idle();
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void interstitialShowsOnlyWhenThePagesGapAndFrequencyAllow() throws Exception {
        start(config()); // level_end: every 2nd request; other pages: 30 s after the last show
        waitUntil(() -> ads.isInterstitialReady("home"));
        ads.showInterstitial("level_end");
        idle();
        // The first level_end request is skipped, so nothing is shown yet.
        assertEquals(0, count("show admob interstitial"));
        ads.showInterstitial("level_end");
        idle();
        // The second request shows, and idle also runs its close.
        assertEquals(1, count("show admob interstitial"));
        assertEquals(1, count("closed admob interstitial"));
        // These two requests come right after the first show, so the show count stays at 1.
        ads.showInterstitial("level_end");
        ads.showInterstitial("level_end");
        idle();
        assertEquals(1, count("show admob interstitial"));
        // The map is keyed by ad type, not page; moving the last show back 31 s passes the 30 s
        // gap without waiting.
        AdConfigService.getInstance().lastShowTimes.put("interstitial", System.currentTimeMillis() - 31000); // 31 s later
        ads.showInterstitial("level_end");
        idle();
        assertEquals(2, count("show admob interstitial"));
        // The home request shows right after the level_end show, so the count reaches 3.
        ads.showInterstitial("home");
        idle();
        assertEquals(3, count("show admob interstitial"));
    }

    @Test
    public void videoRewardsOnlyWhenAsked() throws Exception {
        // ironSource makes its video unit available once started, but only a loaded unit may show.
        start(config(ad("admob", "video", "video-unit-1", 10), ad("ironsrc", "video", "ironsrc_0", 5))
                .put("ironSourceAppKey", "isrc-key-1"));
        waitUntil(() -> ads.isVideoReady("shop"));
        ads.showVideo("shop", true);
        // Runs main-looper tasks one at a time, at most 100, and stops as soon as the close is
        // heard, so the readiness check below runs before a new AdMob video can finish loading.
        for (int i = 0; i < 100 && !heard("closed admob video"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The ironSource video unit is available but not loaded, and it must not make the page
        // ready.
        assertFalse(ads.isVideoReady("shop")); // the next admob video is not loaded yet
        idle();
        assertEquals(1, count("show admob video"));
        assertEquals(1, count("rewarded admob video"));
        assertEquals(1, count("closed admob video"));
        waitUntil(() -> ads.isVideoReady("shop"));
        // false asks for no reward: closes reach 2 while rewards stay at 1.
        ads.showVideo("shop", false);
        idle();
        assertEquals(2, count("closed admob video"));
        assertEquals(1, count("rewarded admob video"));
    }

    @Test
    public void nativeShowsInTheActivityAndHides() throws Exception {
        start(config());
        waitUntil(() -> ads.isNativeReady("list"));
        // 300 and 20 reappear as the frame's height and top margin, and Gravity.BOTTOM as its
        // gravity; the 10 is not checked here.
        ads.showNative(host, 300, Gravity.BOTTOM, 10, 20, "list");
        idle();
        AdView shown = find(host.findViewById(android.R.id.content), AdView.class);
        assertNotNull(shown);
        View frame = (View) shown.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(300, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(20, params.topMargin);
        assertEquals(1, count("show admob native"));
        ads.hideNative();
        idle();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void nativeShowsInTheHostsParentView() throws Exception {
        start(config());
        waitUntil(() -> ads.isNativeReady("list"));
        LinearLayout parent = new LinearLayout(host);
        parent.addView(new View(host));
        // Index 0 puts the ad frame before the existing child, so the parent goes from one child
        // to two with the ad first.
        ads.showNativeInView(parent, 0, "list");
        idle();
        assertEquals(2, parent.getChildCount());
        assertNotNull(find(parent.getChildAt(0), AdView.class));
    }

    @Test
    public void pauseAndResumeReachTheAdsAndDestroyRemovesThem() throws Exception {
        start(config());
        waitUntil(() -> ads.isBannerReady());
        ads.showBanner(host, Gravity.BOTTOM);
        idle();
        AdView banner = find(host.findViewById(android.R.id.content), AdView.class);
        ads.onPause(host);
        // paused is the flag the test's AdView keeps; the check shows onPause reached the banner
        // itself.
        assertTrue(banner.paused);
        ads.onResume(host);
        assertFalse(banner.paused);
        ads.onDestroy(host);
        // Unlike hideBanner, onDestroy leaves no AdView anywhere under the content view.
        assertEquals(null, find(host.findViewById(android.R.id.content), AdView.class));
    }

    @Test
    public void aFailingNetworkHandsTheSlotToTheNext() throws Exception {
        // The config has no ironSource app key, so the stand-in ironSource fails its loads.
        start(config(ad("ironsrc", "interstitial", "ironsrc_7", 20), ad("admob", "interstitial", "interstitial-unit-1", 10))
                .put("maxFilledCounts", new JSONObject().put("interstitial", 1)));
        waitUntil(() -> heard("loaded admob interstitial"));
        int failed = events.indexOf("error ironsrc interstitial");
        // indexOf gives -1 for a missing event, so this fails both when the ironSource error is
        // missing and when AdMob starts loading before it.
        assertTrue(failed >= 0 && failed < events.indexOf("startLoad admob interstitial"));
        ads.showInterstitial("home");
        idle();
        assertEquals(1, count("show admob interstitial"));
    }

    @Test
    public void aLoadThatNeverAnswersTimesOutAndTheNextNetworkLoads() throws Exception {
        // The stand-in Unity Ads game has no placement "nowhere": that load never answers.
        start(config(ad("unityads", "interstitial", "unity_nowhere", 20), ad("admob", "interstitial", "interstitial-unit-1", 10))
                .put("maxFilledCounts", new JSONObject().put("interstitial", 1)).put("unityGameId", "game-1"));
        waitUntil(() -> heard("startLoad unityads interstitial"));
        // While the Unity load is pending, the single slot keeps AdMob from starting.
        assertFalse(heard("startLoad admob interstitial"));
        // Moving the start time back 41000 ms makes the load older than the SDK's timeout, which
        // records an error and hands the slot on.
        UnityInterstitialAd.getInstance().adStartLoadTime -= 41000; // the load began 41 s ago
        waitUntil(() -> heard("loaded admob interstitial"));
        assertTrue(heard("error unityads interstitial"));
    }

    @Test
    public void headerBidWinsOverLowerRankedAdsAndShows() throws Exception {
        // price is static and set before start, so the bid made during start returns 5.
        FBAdBidRequest.price = 5;
        start(config(ad("admob", "interstitial", "interstitial-unit-1", 1), ad("fbidding", "interstitial", "fbapp_place-1", 0)));
        waitUntil(() -> heard("loaded fbidding interstitial"));
        ads.showInterstitial("home");
        idle();
        assertEquals(1, count("show fbidding interstitial"));
        // Only the header bid shows; the AdMob interstitial is never shown.
        assertEquals(0, count("show admob interstitial"));
    }

    @Test
    public void headerBidLosesToAHigherRankedAdAndIsNotLoaded() throws Exception {
        FBAdBidRequest.price = 0.5;
        start(config(ad("admob", "interstitial", "interstitial-unit-1", 10), ad("fbidding", "interstitial", "fbapp_place-1", 0),
                ad("admob", "native", "native-unit-1", 10), ad("fbidding", "native", "fbapp_native-1", 0)).put("biddingEnabled", true));
        FbiddingInterstitial bidder = FbiddingInterstitial.getInstance();
        // Both conditions are awaited, because the loss is reported on the bid response, which can
        // arrive after the AdMob load.
        waitUntil(() -> heard("loaded admob interstitial") && bidder.bidResponse != null);
        assertTrue(bidder.bidResponse.notifiedLoss);
        assertFalse(bidder.bidResponse.notifiedWin);
        // A lost bid never starts a load.
        assertFalse(heard("startLoad fbidding interstitial"));
        ads.showInterstitial("home");
        idle();
        assertEquals(1, count("show admob interstitial"));
        // The native bid lost too; once a bid ranks first, the config refresh of the host's pause asks again and it wins.
        FbNativeAd nativeBidder = FbNativeAd.getInstance();
        waitUntil(() -> nativeBidder.bidResponse != null && nativeBidder.bidResponse.notifiedLoss);
        // Raising the price before pause and resume makes the next bid win, and the fbidding
        // native then loads.
        FBAdBidRequest.price = 50;
        ads.onPause(host);
        ads.onResume(host);
        waitUntil(() -> heard("loaded fbidding native"));
    }

    @Test
    public void aHeaderBidVideoAtItsCapBidsAgainWhenTheConfigRaisesTheCap() throws Exception {
        FBAdBidRequest.price = 5;
        JSONObject video = ad("fbidding", "video", "fbapp_video-1", 0)
                .put("maxImpressionsList", new JSONArray().put(new JSONObject().put("expression", "").put("priority", 0).put("max_impressions", 1)));
        start(config(video));
        waitUntil(() -> ads.isVideoReady("shop"));
        ads.showVideo("shop", true);
        idle();
        assertEquals(1, count("closed fbidding video"));
        // Zeroing lastLoadTime gives the wait below its signal: it turns non-zero once this load
        // has finished.
        AdConfigService.lastLoadTime = 0;
        AdConfigService.getInstance().load(); // at its cap: no bid
        waitUntil(() -> AdConfigService.lastLoadTime != 0);
        video.getJSONArray("maxImpressionsList").getJSONObject(0).put("max_impressions", 2);
        // The raised cap is written to the served adconfig.json, so the next load reads it and the
        // video bids and loads a second time.
        Files.write(served.resolve("adconfig.json"), config(video).toString().getBytes(UTF_8));
        AdConfigService.getInstance().load();
        waitUntil(() -> count("loaded fbidding video") == 2);
    }

    @Test
    public void eachHeaderBidNativeAdShowsItsOwnAdChoicesBadge() throws Exception {
        FBAdBidRequest.price = 5;
        start(config(ad("fbidding", "native", "fbapp_native-1", 0)).put("biddingEnabled", true));
        waitUntil(() -> heard("loaded fbidding native"));
        LinearLayout first = new LinearLayout(host);
        ads.showNativeInView(first, 0, "list");
        idle();
        // The first header-bid native brings an AdChoicesView into its parent.
        AdChoicesView badge = find(first, AdChoicesView.class);
        assertNotNull(badge);
        ads.onPause(host); // the config refresh asks for a bid again, which wins
        ads.onResume(host);
        waitUntil(() -> count("loaded fbidding native") == 2);
        LinearLayout second = new LinearLayout(host);
        ads.showNativeInView(second, 0, "list");
        idle();
        assertEquals(2, count("show fbidding native"));
        AdChoicesView again = find(second, AdChoicesView.class);
        assertNotNull(again);
        // The second ad's badge must be a different view object from the first's.
        assertNotSame(badge, again);
    }

    @Test
    public void aLostBidWinsWhenTheBetterRankedNetworkHasNotAnswered30sLater() throws Exception {
        // Vungle is not started (no app id), so its native ad never answers; a lost bid is asked again after 60 s.
        start(config(ad("vungle", "native", "vungle_place-1", 10), ad("fbidding", "native", "fbapp_native-1", 0))
                .put("biddingRequestMinTime", 0).put("biddingRequestMaxTime", 60));
        // The wait covers both the response and its loss notice, since Vungle is ranked above the
        // bid.
        FbNativeAd bidder = FbNativeAd.getInstance();
        waitUntil(() -> bidder.bidResponse != null && bidder.bidResponse.notifiedLoss);
        // The response is kept so the win is checked on the same bid that lost, even if
        // bidResponse is set again.
        FBAdBidResponse bid = bidder.bidResponse;
        // loadTime is in seconds here, unlike adStartLoadTime above, which is in milliseconds.
        bidder.loadTime -= 31; // the bid came 31 s ago
        // Runs the main-looper work delayed up to 31 s, which includes the check that hands the
        // slot to the waiting bid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitUntil(() -> heard("loaded fbidding native"));
        assertTrue(bid.notifiedWin);
    }

    @Test
    public void bannerGivesWayWhileAnInterstitialOrANativeShows() throws Exception {
        // Each mutex pair names two types that may not show together; here the banner yields to
        // both interstitial and native.
        start(config().put("mutex", new JSONObject().put("banner:interstitial", true).put("banner:native", true)));
        waitUntil(() -> ads.isBannerReady() && ads.isInterstitialReady("home") && ads.isNativeReady("list"));
        ads.showBanner(host, Gravity.BOTTOM);
        idle();
        // The slot is the AdView's parent, the view whose visibility the mutex changes.
        View banner = (View) find(host.findViewById(android.R.id.content), AdView.class).getParent();
        ads.showInterstitial("home");
        runUntilHidden(banner); // the interstitial is about to show
        assertEquals(View.GONE, banner.getVisibility());
        idle(); // shown and closed
        // idle ran the interstitial's show and close, and the close brings the banner back.
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.showNativeInView(new LinearLayout(host), 0, "list");
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        ads.showBanner(host, Gravity.BOTTOM);
        idle();
        // While the native is up, a new showBanner request still leaves the banner hidden.
        assertEquals(View.GONE, banner.getVisibility());
        ads.hideNative();
        idle();
        ads.showBanner(host, Gravity.BOTTOM);
        idle();
        // After hideNative, showBanner makes the same slot visible again.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeHiddenForAnInterstitialComesBackAfterIt() throws Exception {
        start(config().put("mutex", new JSONObject().put("native:interstitial", true)));
        waitUntil(() -> ads.isInterstitialReady("home") && ads.isNativeReady("list"));
        LinearLayout parent = new LinearLayout(host);
        ads.showNativeInView(parent, 0, "list");
        idle();
        View nativeFrame = parent.getChildAt(0);
        ads.showInterstitial("home");
        runUntilHidden(nativeFrame);
        assertEquals(View.GONE, nativeFrame.getVisibility());
        idle();
        assertEquals(1, count("closed admob interstitial"));
        // The native frame comes back as the same view at the same index, not a rebuilt one.
        assertEquals(nativeFrame, parent.getChildAt(0));
        assertEquals(View.VISIBLE, nativeFrame.getVisibility());
        assertNotNull(find(nativeFrame, AdView.class));
    }

    @Test
    public void selfPromotionShowsWhenNoNetworkIsConfigured() throws Exception {
        // An empty ads array leaves only the self-promotion, which the events log as fineadboost.
        start(config().put("ads", new JSONArray()));
        waitUntil(() -> ads.isInterstitialReady("home"));
        ads.showInterstitial("home");
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        assertEquals("Demo Puzzle", ((TextView) shown.findViewById(R.id.telvano_adboost_title)).getText().toString());
        assertEquals(1, count("show fineadboost interstitial"));
        // Clicking the close button is one way to close; hideInterstitial below is the other, and
        // each counts as a close.
        shown.findViewById(R.id.telvano_adboost_close).performClick();
        idle();
        assertEquals(1, count("closed fineadboost interstitial"));
        ads.showInterstitial("home");
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each show builds a new Dialog instead of reusing the closed one.
        assertTrue(again != shown && again.isShowing());
        ads.hideInterstitial();
        idle();
        assertFalse(again.isShowing());
        assertEquals(2, count("closed fineadboost interstitial"));
        ads.showBanner(host, Gravity.BOTTOM);
        idle();
        // The banner also falls back to the promotion's BannerAdView.
        assertNotNull(find(host.findViewById(android.R.id.content), BannerAdView.class));
    }

    @Test
    public void selfPromotionFallsBackToTheTaskViews() throws Exception {
        JSONObject promote = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/promote.json")), UTF_8));
        // With these strategy entries, banner and native switch to task views once TaskAgent has
        // data; before that, the banner is the promotion's own view.
        promote.put("strategy", new JSONObject().put("banner", new JSONObject().put("type", 2))
                .put("native", new JSONObject().put("type", 1).put("fallback", 0)));
        start(config().put("ads", new JSONArray()), promote);
        waitUntil(() -> ads.isBannerReady());
        ads.showBanner(host, Gravity.BOTTOM); // no task yet: the promotion
        idle();
        assertNotNull(find(host.findViewById(android.R.id.content), BannerAdView.class));
        // Task data exists only after initData, which is why the banner shown above was still the
        // promotion.
        TaskAgent.initData(host);
        waitUntil(() -> TaskDataManager.getInstance().getPersona() != null && TaskAgent.hasBannerTaskData()
                && TaskAgent.hasNativeTaskData() && ads.isBannerReady() && ads.isNativeReady("list"));
        ads.showBanner(host, Gravity.BOTTOM);
        LinearLayout parent = new LinearLayout(host);
        ads.showNativeInView(parent, 0, "list");
        idle();
        assertNotNull(find(host.findViewById(android.R.id.content), TaskBanner.class));
        assertNotNull(find(parent, TaskNative.class));
        // The TaskNative is still logged as a fineadboost native show.
        assertEquals(1, count("show fineadboost native"));
    }

    /** The first view of that class under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and checks the root before its children, so a matching root
        // wins.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first non-null result in child order is returned, so a deep match in an
                // earlier child beats a shallow one in a later child.
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
