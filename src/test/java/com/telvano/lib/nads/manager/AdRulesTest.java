/*
 * Checks how AdManager picks which loaded interstitial to show, how an impression cap holds across
 * a config reload, and what a config that fails to parse leaves behind. Each test builds a config
 * with config(...) and ad(...), starts the host, and waits for the loads it needs. It then calls
 * showInterstitial("home") and counts the show events the listener recorded. The last test stops
 * the server and resets statics to act out a new start with no network.
 */
package com.telvano.lib.nads.manager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvano.lib.nads.AdsTestBase;
import com.telvano.lib.plugin.PluginConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;

/** The rules the ad jobs rest on: ad selection and priority, impression caps, the config. */
public class AdRulesTest extends AdsTestBase {

    /**
     * One priorityList entry. In the first test an empty condition holds for an interstitial, as
     * batmobi's priority shows.
     */
    private static JSONObject rule(String condition, int value) throws Exception {
        return new JSONObject().put("condition", condition).put("value", value);
    }

    private static JSONObject cap(String expression, int priority, int max) throws Exception {
        return new JSONObject().put("expression", expression).put("priority", priority).put("max_impressions", max);
    }

    @Test
    public void theReadyAdOfTheHighestPriorityThenScoreShowsAndAdsWhoseConditionFailsNeverLoad() throws Exception {
        // A priority is the value of the ad's first rule whose condition holds, else 1; it outweighs the score.
        start(config(ad("admob", "interstitial", "interstitial-unit-1", 50).put("priorityList", new JSONArray().put(rule("type=banner", 9))),
                ad("applovin", "interstitial", "applovin-zone", 1).put("priorityList", new JSONArray().put(rule("type=interstitial", 2)).put(rule("", 5))),
                ad("batmobi", "interstitial", "batapp_unit-1", 30).put("priorityList", new JSONArray().put(rule("", 3))),
                ad("appnext", "interstitial", "appnext-unit", 90).put("condition", "type=video"))
                .put("maxFilledCounts", new JSONObject().put("interstitial", 4)));
        waitUntil(() -> heard("loaded admob interstitial") && heard("loaded applovin interstitial") && heard("loaded batmobi interstitial"));
        ads.showInterstitial("home");
        idle();
        // Traced: admob's only rule (type=banner) fails, so it gets 1 despite score 50. Applovin's
        // first rule that holds gives 2, so its 5 is never reached. Batmobi's empty rule gives 3,
        // the highest, so batmobi shows.
        assertEquals(1, count("show batmobi interstitial"));
        // Appnext's condition type=video fails for an interstitial, so it is never even asked to
        // load.
        assertFalse(heard("startLoad appnext interstitial"));
    }

    @Test
    public void anAdAtItsImpressionCapGivesWayAlsoAfterTheConfigIsLoadedAgain() throws Exception {
        start(config(ad("admob", "interstitial", "interstitial-unit-1", 50) // the cap of the highest priority that holds: 1
                        .put("maxImpressionsList", new JSONArray().put(cap("", 0, 5)).put(cap("type=interstitial", 2, 1)).put(cap("type=video", 3, 9))),
                ad("applovin", "interstitial", "applovin-zone", 1)));
        waitUntil(() -> heard("loaded admob interstitial") && heard("loaded applovin interstitial"));
        ads.showInterstitial("home");
        idle();
        assertEquals(1, count("show admob interstitial"));
        long before = AdConfigService.lastLoadTime;
        // Zeroing lastLoadTime lets the wait below end only once load() has set it again and an
        // interstitial is ready once more.
        AdConfigService.lastLoadTime = 0;
        AdConfigService.getInstance().load();
        waitUntil(() -> AdConfigService.lastLoadTime != 0 && ads.isInterstitialReady("home"));
        ads.showInterstitial("home");
        idle();
        // Admob is already at its cap of one, so the count has to outlive the reload, and applovin
        // takes the second show despite its lower score.
        assertEquals(1, count("show admob interstitial"));
        assertEquals(1, count("show applovin interstitial"));
    }

    @Test
    public void aBrokenConfigIsNotKeptAndTheLastGoodOneServesAStartWithoutNetwork() throws Exception {
        start(config(ad("applovin", "interstitial", "applovin-zone", 1)));
        // Truncated JSON in the served folder, so the next load fetches text that cannot parse.
        Files.write(served.resolve("adconfig.json"), "{\"ads\": [".getBytes(UTF_8));
        AdConfigService.getInstance().load();
        waitUntil(() -> !AdConfigService.getInstance().loadingConfig);
        // Saved before resetStatics puts the statics back to a fresh class's values, then written
        // back so the new start uses the same URL and key.
        String url = PluginConfig.adConfigUrl, key = PluginConfig.dataKey;
        server.stop();
        // The host starts again, and the server can't be reached.
        resetStatics();
        events.clear();
        PluginConfig.adConfigUrl = url;
        PluginConfig.dataKey = key;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        startHost();
        // Only the earlier good config can name applovin here, so the broken one must not have
        // replaced it.
        waitUntil(() -> heard("loaded applovin interstitial"));
        ads.showInterstitial("home");
        idle();
        assertEquals(1, count("show applovin interstitial"));
    }
}
