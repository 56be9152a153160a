/*
 * Checks the rules behind TaskAgent's answers: which tasks enter today's list, when banner checks
 * say yes, and when a missing template is fetched again. It also covers how rewards add up, which
 * countdown survives, per-target follow caps, and the daily refill. Each test edits the data from
 * data() through ctrl, step, task and tasks before start. It then reads listIds(), the recorded
 * rewards or the main looper's schedule. Time moves by shifting TaskConstants.foregroundTime or
 * the stored day key, or by real sleeps.
 */
package com.telvano.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.telvano.lib.R;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskTemplateManager;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

/** The rules the TaskAgent jobs rest on: which tasks show, when, and what they pay. */
public class TaskRulesTest extends TaskTestBase {

    @Test
    public void withoutTaskDataTheChecksSayNoAndNothingShows() throws Exception {
        TaskAgent.initData(host); // no task server has answered yet: nothing is stored
        idle();
        assertFalse(TaskAgent.hasBannerTaskData());
        assertFalse(TaskAgent.hasData(0, true, TaskShowLocationType.LIST));
        // With no data, the native view is null and no dialog is ever created.
        assertNull(TaskAgent.getTaskNativeView(null));
        TaskAgent.showTaskByDialog(host, 0, TaskEnterType.GAME_OVER);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void todaysListLeavesOutTasksThatMustNotShow() throws Exception {
        JSONObject data = data();
        JSONObject ownApp = task("t_own_app", "app", 5);
        ownApp.getJSONObject("task_content").put("target_id", RuntimeEnvironment.getApplication().getPackageName());
        tasks(data).put(task("t_zero_weight", "web", 5).put("weight", 0))
                .put(task("t_never_shown", "web", 5).put("show_frequency", 0))
                .put(task("t_expired", "web", 5).put("expireTime", "2001-01-01 00:00"))
                .put(task("t_expires_later", "web", 5).put("expireTime", "2999-01-01"))
                .put(task("t_nowhere", "web", 5).put("show_location", "none"))
                .put(task("t_vip", "web", 5).put("user_strategy", new JSONObject().put("tags", "vip")))
                .put(task("t_casual", "web", 5).put("user_strategy", new JSONObject().put("tags", "sports,casual")))
                .put(ownApp);
        PluginConfig.TAGS = "casual";
        start(data);
        // Left out: zero weight, zero show frequency, a past expiry, location "none", the vip tag,
        // and a task aimed at the host's own package. t_casual stays because "casual" is one of
        // its tags, and a date-only expiry in the future also stays.
        assertEquals(ids("t_app_1", "t_web_1", "t_read_1", "t_expires_later", "t_casual"), listIds());
    }

    @Test
    public void bannerChecksWaitForTheDelayAndForOtherTaskViews() throws Exception {
        JSONObject data = data();
        ctrl(data).put("task_delay", 60);
        start(data);
        assertFalse(TaskAgent.hasBannerTaskData());
        // Moves the foreground start back 61 s, past the 60 s task_delay, so the delay counts in
        // seconds while foregroundTime is in milliseconds.
        TaskConstants.foregroundTime -= 61000;
        assertTrue(TaskAgent.hasBannerTaskData());
        // a native task view on screen
        View nativeView = TaskAgent.getTaskNativeView(null);
        ViewGroup content = host.findViewById(android.R.id.content);
        content.addView(nativeView);
        // While a native task view is attached to the window, the banner check says no.
        assertFalse(TaskAgent.hasBannerTaskData());
        content.removeView(nativeView);
        assertTrue(TaskAgent.hasBannerTaskData());
        // a "home" interstitial holds back the next check only
        TaskAgent.showTaskInterstitialView("home", null);
        idle();
        assertFalse(TaskAgent.hasBannerTaskData());
        // The home interstitial holds back exactly one check; the next says yes again.
        assertTrue(TaskAgent.hasBannerTaskData());
        // the offer wall, and a task the user started, until the host resumes
        TaskAgent.showTaskList(host, 0, TaskEnterType.OFFER);
        assertFalse(TaskAgent.hasBannerTaskData());
        TaskAgent.selfOnResume(host);
        // Running a task from a banner holds checks off in the same way as the offer wall, until
        // the next selfOnResume.
        TaskAgent.getTaskBannerView(1, null).findViewById(R.id.telvano_task_action).performClick();
        idle();
        assertFalse(TaskAgent.hasBannerTaskData());
        TaskAgent.selfOnResume(host);
        assertTrue(TaskAgent.hasBannerTaskData());
    }

    @Test
    public void aMissingTemplateIsFetchedAgainWhenTasksAreCheckedFor() throws Exception {
        JSONObject data = data();
        ctrl(data).put("task_delay", 60); // still within it: only the check itself can fetch the template
        start(data);
        File wall = new File(TaskTemplateManager.getInstance().getTemplateUrl(null, false).substring(7));
        // Empties the template folder, so the check below finds no template.
        for (File page : wall.getParentFile().listFiles()) page.delete();
        // The check says no but starts a new fetch, which the wait sees as the file coming back.
        assertFalse(TaskAgent.hasData(0, false, TaskShowLocationType.LIST));
        waitUntil(wall::exists);
    }

    @Test
    public void rewardsAddUpPerNameWithRatesAndNextSteps() throws Exception {
        JSONObject data = data();
        ctrl(data).put("task_offer_rewards", "web:1.5");
        tasks(data).getJSONObject(2).put("show_location", "all");
        step(data, "t_web_1").put("isShowDetail", 0).put("exprienceTime", 0);
        step(data, "t_read_1").put("isShowDetail", 0).put("exprienceTime", 0).put("rewards_rate", 2);
        tasks(data).getJSONObject(2).getJSONObject("task_content").getJSONObject("todo")
                .put("1", new JSONObject().put("rewards_name", "coins").put("rewards_count", 40).put("exprienceTime", 0));
        JSONObject gems = task("t_gems_1", "shop", 7);
        gems.getJSONObject("task_content").getJSONObject("todo").getJSONObject("0").put("rewards_name", "gems");
        tasks(data).put(gems);
        start(data);
        runFromPopWindow(TaskType.WEB.ordinal());
        runFromPopWindow(TaskType.READ.ordinal());
        runFromPopWindow(TaskType.SHOP.ordinal());
        TaskAgent.selfOnResume(host);
        // Rewards of one name add into one entry after their rates: the web and read steps both
        // pay coins and arrive as a single coins:50, and the shop task arrives as gems:7.
        assertEquals(new HashSet<>(Arrays.asList("coins:50", "gems:7")), new HashSet<>(rewards));
        // the read task's second step, heard by the other listener
        TaskAgent.rewardsListener = null;
        TaskAgent.taskActiveListener = (activity, count) -> rewards.add("active:" + count);
        // The read task is still offered because its step "1" remains.
        assertTrue(TaskAgent.hasData(TaskType.READ.ordinal(), false, TaskShowLocationType.POP_WINDOW));
        runFromPopWindow(TaskType.READ.ordinal());
        TaskAgent.selfOnResume(host);
        // Step "1" pays exactly its 40: the rate 2 on step "0" does not carry over. Index 2
        // follows coins:50 and gems:7.
        assertEquals("active:40", rewards.get(2));
        assertEquals(3, rewards.size());
    }

    @Test
    public void aTaskStartedWhileAnotherIsTimedLeavesOnlyItsOwnCountdown() throws Exception {
        JSONObject data = data();
        step(data, "t_web_1").put("isShowDetail", 0).put("exprienceTime", 1);
        tasks(data).getJSONObject(2).put("show_location", "all");
        step(data, "t_read_1").put("isShowDetail", 0).put("exprienceTime", 20);
        start(data);
        runFromPopWindow(TaskType.WEB.ordinal());
        runFromPopWindow(TaskType.READ.ordinal());
        // the next thing due on the main thread is the read task's 20 s, not the web task's 1 s
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 19000);
    }

    @Test
    public void followTasksStayUnderTheCapOfTheirTarget() throws Exception {
        JSONObject data = data();
        ctrl(data).put("task_follow_maxcount", "facebook:2,youtube:1");
        JSONArray tasks = tasks(data);
        for (String id : new String[]{"facebook_1", "facebook_2", "facebook_3", "youtube_1", "youtube_2"}) {
            JSONObject follow = task(id, "follow", 5);
            follow.getJSONObject("task_content").put("target_feature", id.split("_")[0]).put("target_pkgname", "com.example.follow");
            tasks.put(follow);
        }
        start(data);
        int facebook = 0, youtube = 0;
        for (String id : listIds()) {
            if (id.startsWith("facebook")) facebook++;
            if (id.startsWith("youtube")) youtube++;
        }
        // Five follow tasks against the caps facebook:2 and youtube:1 leave two and one in today's
        // list.
        assertEquals(2, facebook);
        assertEquals(1, youtube);
    }

    @Test
    public void aNewDayRefillsTodaysListUpToTheDailyMax() throws Exception {
        JSONObject data = data();
        ctrl(data).put("max_task_daily", 2);
        tasks(data).getJSONObject(2).put("show_location", "all");
        step(data, "t_web_1").put("isShowDetail", 0).put("exprienceTime", 0);
        start(data);
        // max_task_daily 2 cuts today's list to two tasks.
        assertEquals(ids("t_app_1", "t_web_1"), listIds());
        runFromPopWindow(TaskType.WEB.ordinal());
        TaskAgent.selfOnResume(host);
        TaskAgent.showTaskList(host, 0, TaskEnterType.OFFER);
        // On the same day a finished task keeps its place; the list is not refilled.
        assertEquals(ids("t_app_1", "t_web_1"), listIds());
        // Moves the stored day back by 86400000 ms (one day), so the next check sees a new day.
        TaskCache.getInstance().putLong("markNowDateKey", TaskUtils.currentTime(TaskConstants.TimeKeys.DATE) - 86400000L);
        assertTrue(TaskAgent.hasData(TaskType.READ.ordinal(), false, TaskShowLocationType.POP_WINDOW));
        // The refill drops the finished t_web_1 and adds t_read_1, staying at the daily max of
        // two.
        assertEquals(ids("t_app_1", "t_read_1"), listIds());
    }

    /**
     * A TreeSet, so the comparison with listIds() ignores order.
     */
    private static TreeSet<String> ids(String... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }
}
