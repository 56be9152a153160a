/*
 * Drives HostActivity under Robolectric in a single test, from server start to the host's
 * destruction, and prints what the SDK puts on screen at each step. The run first waits for the
 * SDK's task data and offer-wall template, then goes through the task slots and dialogs, the ads,
 * the offer wall and TaskBrowser. The wall and browser activities are built from the intents the
 * activity before them started, and the host is paused and resumed around them. waitUntil polls a
 * condition while idle drains the main looper so SDK callbacks land. describe and collect turn
 * view trees into text, and send plays a page's bridge call through onJsPrompt.
 */
package com.telvano.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.task.manager.TaskTemplateManager;
import com.telvano.lib.task.view.TaskBrowser;
import com.telvano.lib.task.view.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Runs {@link HostActivity} under Robolectric against the stand-in server and plays what a user
 * does: looks at the banner and native slots, ends a level, loses a game, opens the offer wall,
 * picks a task, starts it. Lines with [host] come from the host app, [server] from the stand-in
 * server, [run] describe what is on screen. A Robolectric WebView runs no JavaScript, so the
 * offer-wall pages are shown loaded and their bridge calls are sent as the pages send them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The server is started before setup() runs onCreate, where initData and loadAll are
        // called; the finally block stops it even when a step throws.
        StandInServer server = StandInServer.start();
        server.configure();
        try {
            // setup() runs create, start and resume, so the listeners, initData and loadAll from
            // onCreate and selfOnResume from onResume have all run here.
            ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
            HostActivity host = controller.get();
            waitUntil("the task data and the offer-wall template", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    String url = TaskTemplateManager.getInstance().getTemplateUrl(null, false);
                    return url != null && new File(url.substring("file://".length())).exists();
                }
            });
            say("the SDK has its task data and offer-wall template");

            host.hasOffers();
            View banner = host.showBanner();
            View nativeView = host.showNative();
            // Describing waits until downloaded images replace the placeholders; a null slot view
            // is skipped by showImages and printed as empty.
            showImages(banner, nativeView);
            say("banner slot: " + describe(banner));
            say("native slot: " + describe(nativeView));
            host.hideNative();
            idle();

            // When levelEnd shows nothing, the next closeDialog sees no showing dialog and prints
            // none showing.
            host.levelEnd();
            idle();
            closeDialog("interstitial");

            host.gameOver();
            idle();
            closeDialog("pop window");

            // adsLoaded is a set filled by onAdLoadSucceeded, so repeated loads of one type count
            // once; a timeout only prints and the run goes on.
            waitUntil("ads of all four types", () -> host.adsLoaded.size() == 4);
            say("ads loaded from the stand-in config: " + host.adsLoaded);
            host.showAdBanner();
            idle();
            screen(host);
            host.showAdNative("level_list");
            idle();
            screen(host);
            say("the ad config: an interstitial on every 2nd request of level_end, on every one of home;"
                    + " banner and native ad hide while it shows");
            // Two level_end requests in a row and then home, each followed by a screen print, show
            // which requests the config answers with an interstitial.
            for (String page : new String[]{"level_end", "level_end", "home"}) {
                host.showAdInterstitial(page);
                idle();
                screen(host);
            }
            host.hideAdNative();
            idle();
            screen(host);
            host.showAdVideo("shop");
            idle();
            screen(host);

            host.openOffers();
            idle();
            // getNextStartedActivity removes and returns the intent the host started; when
            // showTaskList started nothing, the whole offer-wall part is skipped.
            Intent wallIntent = shadowOf(host).getNextStartedActivity();
            say("host started " + (wallIntent == null ? "nothing" : wallIntent.getComponent().getShortClassName()));
            if (wallIntent != null) {
                // The host is paused before the wall comes up and resumed after it closes, as
                // Android does when another activity covers it, so selfOnResume runs again.
                controller.pause();
                ActivityController<WebActivity> wallController = Robolectric.buildActivity(WebActivity.class, wallIntent).setup();
                WebActivity wall = wallController.get();
                // WebActivity's WebView is taken as the first child of its content frame.
                WebView page = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
                pageLoaded(page);
                send(page, "getHeadAttribute", "");
                send(page, "getOfferDatas", "");
                // After the list calls, the page asks for the detail of task t_web_1, and
                // pageLoaded runs again for whatever URL the WebView loaded last.
                send(page, "gotoTaskDetial", "t_web_1");
                pageLoaded(page);
                send(page, "getTaskDetailData", "");
                send(page, "startAction", "t_web_1");
                idle();
                // The browser intent is looked for among the activities the wall started, after
                // startAction.
                Intent browserIntent = shadowOf(wall).getNextStartedActivity();
                say("offer wall started " + (browserIntent == null ? "nothing" : browserIntent.getComponent().getShortClassName()));
                if (browserIntent != null) {
                    wallController.pause();
                    ActivityController<TaskBrowser> browserController = Robolectric.buildActivity(TaskBrowser.class, browserIntent).setup();
                    TaskBrowser browser = browserController.get();
                    TextView title = browser.getActionBar().getCustomView().findViewById(R.id.telvano_task_actionbar_title);
                    say("TaskBrowser: action bar " + describe(browser.getActionBar().getCustomView()) + ", title '" + title.getText()
                            + "', page " + shadowOf(browser.getWebView()).getLastLoadedUrl());
                    say("user reads the page for 4 seconds (the task asks for 3)");
                    // A real sleep of 4 seconds, one over the 3 the task asks for; idle then runs
                    // what was posted meanwhile.
                    Thread.sleep(4000);
                    idle();
                    // Pause, stop and destroy play the user leaving, in the order Android calls
                    // them.
                    browserController.pause().stop().destroy();
                    say("user left the browser");
                }
                // The page's exit call is sent while the wall is still alive, before its own
                // pause, stop and destroy.
                send(page, "exit", "");
                wallController.pause().stop().destroy();
                say("offer wall closed");
                controller.resume();
                idle();
            }

            screen(host);
            host.hideAdBanner();
            idle();
            screen(host);
            host.installFinished("t_app_1");
            idle();
            // Destroying the host runs AdManager.onDestroy and TaskAgent.onDestroy; the
            // half-second sleep gives time before the server stops.
            controller.pause().stop().destroy();
            idle();
            Thread.sleep(500);
        } finally {
            server.stop();
        }
    }

    /** The WebView finished loading its page: its client hears so (and gives the page the bridge). */
    private static void pageLoaded(WebView page) {
        say("page loaded: " + shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; after idle,
        // the last evaluated script should begin with window.JsBridge when the client has
        // installed the bridge.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        say("the SDK gave the page its bridge: " + (script != null && script.startsWith("window.JsBridge")));
    }

    /** Sends what the page's JsBridge.call('offer', method, params) sends, and prints the answer. */
    private static void send(WebView page, String method, String params) throws Exception {
        // For send(page, "startAction", "t_web_1") the message has module offer, method
        // startAction and params t_web_1, the form the page's prompt carries.
        String message = new JSONObject().put("module", "offer").put("method", method).put("params", params).toString();
        // The receiver does nothing; the answer is read from the result after the client calls
        // confirm, and stays null if it never does.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult done) {
            }
        });
        // The default value is empty; idle lets answers posted to the main looper land before the
        // result is read.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, shadowOf(page).getLastLoadedUrl(), message, "", result);
        idle();
        String answer = result.getStringResult();
        // Long answers are cut to their first 400 characters plus "...", so a 1000-character
        // answer prints as 403.
        if (answer != null && answer.length() > 400) {
            answer = answer.substring(0, 400) + "...";
        }
        say("page -> offer." + method + "('" + params + "') answered " + answer);
    }

    private static void closeDialog(String name) {
        // getLatestDialog may return a dialog that was already dismissed, which is why isShowing
        // is checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            say(name + ": none showing");
            return;
        }
        View content = dialog.getWindow().getDecorView();
        showImages(content);
        say(name + " showing: " + describe(content));
        // The dialog is closed the way a user would close it, by clicking the view with the
        // telvano_task_close id.
        content.findViewById(R.id.telvano_task_close).performClick();
        idle();
        say(name + " closed by the user");
    }

    /** What the SDK added to the activity's content besides the game's own views, and its window. */
    private static void screen(HostActivity host) {
        // Child 0 of the content frame is the game's root from setContentView; only children from
        // index 1 on, visible and non-empty, are counted as added by the SDK, and each is
        // described by its first child.
        ViewGroup content = host.findViewById(android.R.id.content);
        List<String> shown = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shown.add("window " + describe(dialog.getWindow().getDecorView()));
        }
        for (int i = 1; i < content.getChildCount(); i++) {
            View added = content.getChildAt(i);
            if (added.getVisibility() == View.VISIBLE && added instanceof ViewGroup && ((ViewGroup) added).getChildCount() > 0) {
                shown.add(describe(((ViewGroup) added).getChildAt(0)));
            }
        }
        say("on screen besides the game: " + (shown.isEmpty() ? "nothing" : shown));
    }

    /** Waits (a few seconds at most) until the downloaded task images have replaced the placeholders. */
    private static void showImages(final View... views) {
        // The check fails while any non-null view still describes a placeholder image; waitUntil
        // gives up after 20 seconds.
        waitUntil("the task images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (View view : views) {
                    if (view != null && describe(view).contains("placeholder")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The texts and images a user sees in a view. */
    private static String describe(View view) {
        if (view == null) {
            return "empty";
        }
        List<String> parts = new ArrayList<>();
        collect(view, parts);
        // For example: LinearLayout ['Title', button 'Install', image 96x96].
        return view.getClass().getSimpleName() + " " + parts;
    }

    private static void collect(View view, List<String> parts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Button extends TextView, so it is told apart inside this branch; empty texts add
                // nothing.
                parts.add((view instanceof android.widget.Button ? "button '" : "'") + text + "'");
            }
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                parts.add(isPlaceholder(view, drawable) ? "placeholder image"
                        : "image " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
            }
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are walked into; TextView and ImageView are leaves here.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), parts);
            }
        }
    }

    /** The SDK's placeholder art, shown until a task's image is downloaded. */
    private static boolean isPlaceholder(View view, Drawable drawable) {
        for (int id : new int[]{R.drawable.telvano_task_icon_placeholder, R.drawable.telvano_task_image_placeholder}) {
            // Drawables loaded from one resource share a constant state within a context, so a
            // downloaded image never matches either placeholder.
            if (drawable.getConstantState() == view.getContext().getDrawable(id).getConstantState()) {
                return true;
            }
        }
        return false;
    }

    private static void waitUntil(String what, Callable<Boolean> done) {
        // The deadline is 20 seconds of wall time; on timeout it prints and returns without
        // failing, so the run continues with what is there.
        long end = System.currentTimeMillis() + 20000;
        try {
            // An exception from the condition is wrapped in a RuntimeException and fails the test.
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    say("gave up waiting for " + what);
                    return;
                }
                idle();
                // The main looper is drained between polls so posted callbacks run, and the 100 ms
                // of real time lets background threads progress.
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    private static void idle() {
        // Runs every task that is currently due on the main looper, on the calling thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("[run] " + line);
    }
}
