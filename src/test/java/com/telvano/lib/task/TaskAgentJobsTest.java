/*
 * Drives each public TaskAgent entry point as a host calls it. Each test builds task data from
 * data(), edits it with task, step and tasks, and starts with it. It then works the views through
 * Robolectric shadows. Results are read from listIds(), the recorded rewards and stats posts, the
 * shown dialogs and the last Intent started. Some tests register installed apps through install,
 * so that Intent resolution can succeed or fail as on a device.
 */
package com.telvano.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvano.lib.R;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskTemplateManager;
import com.telvano.lib.task.view.TaskBanner;
import com.telvano.lib.task.view.TaskBrowser;
import com.telvano.lib.task.view.TaskInterstitial;
import com.telvano.lib.task.view.TaskNative;
import com.telvano.lib.task.view.TaskPopWindow;
import com.telvano.lib.task.view.WebActivity;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/** One test per job of TaskAgent, called as a host calls it, against the stand-in server. */
public class TaskAgentJobsTest extends TaskTestBase {

    /**
     * The two task titles a single-task view may show. The tests accept either, since which task a
     * view picks is left open.
     */
    private static final List<String> TITLES = Arrays.asList("Install the demo game", "Visit the demo page");

    @Test
    public void initDataLoadsTheServersTasksAndTemplate() throws Exception {
        start(data());
        assertEquals(new TreeSet<>(Arrays.asList("t_app_1", "t_read_1", "t_web_1")), listIds());
        assertEquals("Install the demo game", TaskDataManager.getInstance()
                .findTaskById(TaskDataManager.getInstance().getTodayTaskList(), "t_app_1").getTaskContent().getTitle());
        // getTemplateUrl returns a URL; substring(7) drops its seven-character scheme prefix to
        // get a file path on disk.
        assertTrue(new File(TaskTemplateManager.getInstance().getTemplateUrl(null, true).substring(7)).exists());
        assertEquals("one download, though tasks were checked for while it ran", 1, server.templateRequests());
    }

    @Test
    public void availabilityFollowsTaskTypesAndLocations() throws Exception {
        JSONObject data = data();
        tasks(data).getJSONObject(0).put("show_location", "list,sdk_banner");
        tasks(data).getJSONObject(1).put("show_location", "list,sdk_native,sdk_inter");
        // With interstitialTaskType 1 the interstitial check says no even though the second task
        // lists sdk_inter; with the data unchanged, slotViewsShowATaskAndTellTheHost expects yes.
        data.getJSONObject("last_app_cfg").getJSONObject("app").put("interstitialTaskType", 1);
        start(data);
        assertTrue(TaskAgent.hasBannerTaskData());
        assertTrue(TaskAgent.hasNativeTaskData());
        assertFalse(TaskAgent.hasInterstitialTaskData());
        assertTrue(TaskAgent.hasData(TaskType.READ.ordinal(), true, TaskShowLocationType.LIST));
        assertFalse(TaskAgent.hasData(TaskType.READ.ordinal(), false, TaskShowLocationType.SDK_BANNER));
        // Today's list holds only t_app_1, t_read_1 and t_web_1, so a SHOP request says no even at
        // LIST.
        assertFalse(TaskAgent.hasData(TaskType.SHOP.ordinal(), true, TaskShowLocationType.LIST));
    }

    @Test
    public void popWindowShowsOneTaskAndClosesWhenItRuns() throws Exception {
        start(data());
        TaskAgent.showTaskByDialog(host, 0, TaskEnterType.GAME_OVER);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof TaskPopWindow && shown.isShowing());
        assertTrue(TITLES.contains(text(shown.getWindow().getDecorView(), R.id.telvano_task_title)));
        // A second request while the pop-up is showing opens no further dialog, so exactly one has
        // been shown.
        TaskAgent.showTaskByDialog(host, 0, TaskEnterType.GAME_OVER);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        shown.findViewById(R.id.telvano_task_action).performClick();
        idle();
        assertFalse(shown.isShowing());
        assertNotNull(lastStarted(host));
        // After the run and before any selfOnResume, a READ request also opens nothing new.
        TaskAgent.showTaskByDialog(host, TaskType.READ.ordinal(), TaskEnterType.GAME_OVER);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offerWallAnswersItsPagesThroughTheBridge() throws Exception {
        start(data());
        TaskAgent.setTaskListHead("Free coins", "#112233", null);
        TaskAgent.showTaskList(host, 0, TaskEnterType.OFFER);
        // The offer wall is the WebActivity built from the Intent the host started, and its page
        // is the first child of the content view.
        WebActivity wall = Robolectric.buildActivity(WebActivity.class, lastStarted(host)).setup().get();
        WebView page = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/offerwall.html"));
        // send calls a bridge method on the page with one argument and returns its JSON answer as
        // a string.
        JSONObject head = new JSONObject(send(page, "getHeadAttribute", ""));
        assertEquals("Free coins", head.getString("headTitle"));
        assertEquals("#112233", head.getString("backgroudColor"));
        JSONArray list = new JSONObject(send(page, "getOfferDatas", "")).getJSONArray("list");
        TreeSet<String> ids = new TreeSet<>();
        for (int i = 0; i < list.length(); i++) ids.add(list.getJSONObject(i).getString("id"));
        // The wall lists the same task ids as today's list.
        assertEquals(listIds(), ids);
        send(page, "gotoTaskDetial", "t_web_1");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/taskdetail.html"));
        assertEquals("t_web_1", new JSONObject(send(page, "getTaskDetailData", "")).getString("id"));
        send(page, "startAction", "t_web_1");
        // The task is started from the wall activity, not from the host, so lastStarted reads the
        // wall's Intent.
        assertEquals(TaskBrowser.class.getName(), lastStarted(wall).getComponent().getClassName());
    }

    @Test
    public void offerWallHeadImageCarriesTheSdkVersion() throws Exception {
        start(data());
        PluginConfig.versionId = "3";
        TaskAgent.setTaskListHead("Free coins", null, null);
        TaskAgent.setTaskListHead("Free coins", null, server.httpBase() + "/img/icon_app.png");
        TaskAgent.showTaskList(host, 0, TaskEnterType.OFFER);
        WebActivity wall = Robolectric.buildActivity(WebActivity.class, lastStarted(host)).setup().get();
        WebView page = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        // With versionId "3", the icon_app.png given as the head image comes back as
        // icon_3_app.png.
        assertEquals(server.httpBase() + "/img/icon_3_app.png", new JSONObject(send(page, "getHeadAttribute", "")).getString("backgroudimg"));
    }

    @Test
    public void slotViewsShowATaskAndTellTheHost() throws Exception {
        start(data());
        List<String> calls = new ArrayList<>();
        assertTrue(TaskAgent.hasBannerTaskData());
        View banner = TaskAgent.getTaskBannerView(1, listener("banner", calls));
        assertTrue(banner instanceof TaskBanner && TITLES.contains(text(banner, R.id.telvano_task_title)));
        assertTrue(TaskAgent.hasNativeTaskData());
        View nativeView = TaskAgent.getTaskNativeView(listener("native", calls));
        assertTrue(nativeView instanceof TaskNative && TITLES.contains(text(nativeView, R.id.telvano_task_title)));
        assertTrue(TaskAgent.hasInterstitialTaskData());
        TaskAgent.showTaskInterstitialView("level_end", listener("inter", calls));
        // idle() runs work queued on the main looper, so the dialog exists before it is looked up
        // and the close has been handled before calls is checked.
        idle();
        Dialog inter = ShadowDialog.getLatestDialog();
        assertTrue(inter instanceof TaskInterstitial && inter.isShowing());
        inter.findViewById(R.id.telvano_task_close).performClick();
        idle();
        assertEquals(Arrays.asList("banner show", "native show", "inter show", "inter close"), calls);
    }

    @Test
    public void eachKindOfTaskOpensItsTarget() throws Exception {
        JSONObject data = data();
        JSONArray tasks = tasks(data);
        // isShowDetail 0 makes a run skip the detail page and go straight to its target.
        step(data, "t_web_1").put("isShowDetail", 0);
        step(data, "t_read_1").put("isShowDetail", 0);
        // Lets the pop-up pick the third task (the read task) as well.
        tasks.getJSONObject(2).put("show_location", "all");
        JSONObject shop = task("t_shop_1", "shop", 5), share = task("t_share_1", "share", 5), follow = task("t_follow_1", "follow", 5);
        shop.getJSONObject("task_content").put("target_pkgname", "com.example.shop").put("uri", "shop://item/1");
        share.getJSONObject("task_content").getJSONObject("todo").getJSONObject("0").put("detail_copy", "Play with me");
        follow.getJSONObject("task_content").put("target_pkgname", "com.facebook.katana").put("target_feature", "facebook").put("uri", "fb://page/1");
        tasks.put(shop).put(share).put(follow);
        // A device: starting an Activity nothing handles fails; a store, a browser, a shop app and facebook are installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.android.vending", Intent.ACTION_VIEW, "market");
        install("com.android.chrome", Intent.ACTION_VIEW, "http");
        install("com.example.shop", Intent.ACTION_VIEW, "shop");
        install("com.facebook.katana", Intent.ACTION_VIEW, "fb");
        // A chooser handler, so that the share task's ACTION_CHOOSER Intent resolves once
        // checkActivities is on.
        install("com.android.intentresolver", Intent.ACTION_CHOOSER, null);
        start(data);

        List<String> opened = new ArrayList<>();
        // The six types from APP to FOLLOW, in ordinal order, match the six expected entries
        // below.
        for (int type = TaskType.APP.ordinal(); type <= TaskType.FOLLOW.ordinal(); type++) {
            runFromPopWindow(type);
            Intent intent = lastStarted(host);
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // A chooser Intent is summed up by its shared text. An Intent with a package is summed
            // up by package and data, and any other by component class and its webUrlKey extra.
            opened.add(shared != null ? "chooser " + shared.getStringExtra(Intent.EXTRA_TEXT)
                    : intent.getPackage() != null ? intent.getPackage() + " " + intent.getDataString()
                    : intent.getComponent().getShortClassName() + " " + intent.getStringExtra("webUrlKey"));
            // The host coming back; TaskRulesTest shows banner checks stay off after a run until
            // this call.
            TaskAgent.selfOnResume(host);
        }
        // Example: a taskDataUrl ending in /task_data.json becomes the same base ending in
        // /page/web.html.
        String page = PluginConfig.taskDataUrl.replace("/task_data.json", "/page/web.html");
        // The store link carries the app id and a URL-encoded referrer,
        // utm_source=com.telvano.lib. The web task opens in TaskBrowser and the read task in the
        // browser app.
        assertEquals(Arrays.asList("com.android.vending market://details?id=com.example.demogame&referrer=utm_source%3Dcom.telvano.lib",
                ".task.view.TaskBrowser " + page, "com.android.chrome " + page, "com.example.shop shop://item/1",
                "chooser Play with me", "com.facebook.katana fb://page/1"), opened);
        // Stats posts arrive later, so this polls until the install event for t_app_1 is among
        // them.
        waitUntil(() -> events("t_app_1").contains("5")); // the install event
    }

    @Test
    public void completedTasksPayTheirRewardOnce() throws Exception {
        JSONObject data = data();
        // exprienceTime is in seconds here: the 1100 ms sleeps below outlast its 1.
        step(data, "t_web_1").put("isShowDetail", 0).put("exprienceTime", 1);
        // An install task whose target is the host's own package, paying 50 gems.
        JSONObject self = task("t_self_1", "app", 50);
        self.getJSONObject("task_content").put("target_pkgname", RuntimeEnvironment.getApplication().getPackageName())
                .getJSONObject("todo").getJSONObject("0").put("rewards_name", "gems");
        tasks(data).put(self);
        step(data, "t_app_1").put("exprienceTime", 1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.android.vending", Intent.ACTION_VIEW, "market");
        start(data);
        // back from the page before its time: no reward
        runFromPopWindow(TaskType.WEB.ordinal());
        TaskAgent.selfOnResume(host);
        assertEquals(new ArrayList<String>(), rewards);
        // back after its time
        runFromPopWindow(TaskType.WEB.ordinal());
        Thread.sleep(1100);
        TaskAgent.selfOnResume(host);
        // The second resume adds nothing, so a finished task pays only once.
        TaskAgent.selfOnResume(host);
        assertEquals(Arrays.asList("coins:20"), rewards);
        // The web task, now paid, is no longer offered at the pop-up.
        assertFalse(TaskAgent.hasData(TaskType.WEB.ordinal(), false, TaskShowLocationType.POP_WINDOW));
        // the host reports its own install task done
        TaskAgent.setTaskFinished("t_self_1", false);
        TaskAgent.setTaskFinished("t_app_1", true);
        TaskAgent.setTaskFinished("t_self_1", true);
        assertEquals(Arrays.asList("coins:20", "gems:50"), rewards);
        // an install task sent to the store pays once its app is installed and its time has passed
        runFromPopWindow(TaskType.APP.ordinal());
        // The target app shows up as installed only after the run to the store; the sleep then
        // outlasts its 1 s.
        install("com.example.demogame", Intent.ACTION_MAIN, null);
        Thread.sleep(1100);
        TaskAgent.selfOnResume(host);
        assertEquals(Arrays.asList("coins:20", "gems:50", "coins:100"), rewards);
    }

    @Test
    public void windowEventsArePosted() throws Exception {
        start(data());
        TaskAgent.statisticalWindowEvent(TaskWindowEventType.PRE_SHOW_WINDOW);
        TaskAgent.statisticalWindowEvent(TaskWindowEventType.PRE_CLICK_VIDEO);
        TaskAgent.statisticalWindowEvent("something else");
        // The two known window events post as 201 and 202, and an unknown string posts as 0, all
        // under the id enter_show.
        HashSet<String> expected = new HashSet<>(Arrays.asList("201", "202", "0"));
        waitUntil(() -> events("enter_show").equals(expected));
    }

    /** The events of the statistics posts about that task. */
    private HashSet<String> events(String taskId) throws Exception {
        // A set, so repeated posts of one event count once.
        HashSet<String> events = new HashSet<>();
        for (String stat : stats) {
            JSONObject event = new JSONObject(stat);
            // optString gives an empty string for a post with no _task_id, which matches no id
            // passed here.
            if (taskId.equals(event.optString("_task_id"))) events.add(event.getString("_event"));
        }
        return events;
    }

    @Test
    public void hostSettingsShapeRewardsAndDestroyDropsTheListeners() throws Exception {
        JSONObject data = data();
        JSONObject self = task("t_self_1", "app", 50).put("show_location", "list");
        self.getJSONObject("task_content").put("target_pkgname", RuntimeEnvironment.getApplication().getPackageName());
        tasks(data).put(self);
        PluginContext.init(host); // the SDK's core (AdManager.init) has started before
        TaskAgent.setCoinUnit("stars");
        TaskAgent.setCoinCurrency(2f);
        TaskAgent.setRewards("t_app_1", "gems", null, 500, 1f);
        // A repeated setRewards call leaves the reward as set once: the dialog still reads +500
        // gems.
        TaskAgent.setRewards("t_app_1", "gems", null, 500, 1f);
        start(data);
        TaskAgent.showTaskByDialog(host, TaskType.APP.ordinal(), TaskEnterType.GAME_OVER);
        Dialog app = ShadowDialog.getLatestDialog();
        assertEquals("+500 gems", text(app.getWindow().getDecorView(), R.id.telvano_task_reward));
        app.findViewById(R.id.telvano_task_close).performClick();
        idle();
        TaskAgent.showTaskByDialog(host, TaskType.WEB.ordinal(), TaskEnterType.GAME_OVER);
        // The web task's 20 (paid as coins:20 in completedTasksPayTheirRewardOnce) times the
        // currency rate 2 gives 40, shown with the unit "stars".
        assertEquals("+40 stars", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.telvano_task_reward));
        TaskAgent.onDestroy(host);
        TaskAgent.setTaskFinished("t_self_1", true);
        // After onDestroy, finishing the host's own task reaches no listener, so nothing is
        // recorded.
        assertEquals(new ArrayList<String>(), rewards);
    }

    private void install(String pkg, String action, String scheme) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(action);
        // Android resolves implicit startActivity Intents only against filters with
        // CATEGORY_DEFAULT, so every filter gets it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(main, filter);
    }

    /**
     * Records "<slot> show" and "<slot> close" in call order, so one list shows the order across
     * all slots.
     */
    private static TaskViewListener listener(final String slot, final List<String> calls) {
        return new TaskViewListener() {
            @Override
            public void onShow() {
                calls.add(slot + " show");
            }

            @Override
            public void onClose() {
                calls.add(slot + " close");
            }
        };
    }
}
