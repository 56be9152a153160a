package com.telvano.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvano.lib.ads.AdsListener;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.plugin.TaskActiveListener;
import com.telvano.lib.task.TaskAgent;
import com.telvano.lib.task.TaskEnterType;
import com.telvano.lib.task.TaskRewardListener;
import com.telvano.lib.task.TaskShowLocationType;
import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.TaskWindowEventType;

import java.util.HashSet;
import java.util.Set;

/**
 * What a host app writes to use the task SDK: reward listeners and initData when it starts,
 * selfOnResume on every resume, onDestroy at the end, and the has / show / get calls at the
 * places of the game where tasks fit. For ads: an AdsListener, init and loadAll when it starts,
 * onPause / onResume / onDestroy, and the is*Ready / show* / hide* calls. It prints what the SDK
 * gives back.
 */
public class HostActivity extends Activity implements AdsListener {

    /** The ad types that have loaded an ad. */
    final Set<String> adsLoaded = new HashSet<>();

    private FrameLayout bannerSlot;
    private FrameLayout nativeSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bannerSlot = new FrameLayout(this);
        nativeSlot = new FrameLayout(this);
        root.addView(bannerSlot);
        root.addView(nativeSlot);
        setContentView(root);

        TaskAgent.rewardsListener = new TaskRewardListener() {
            @Override
            public void onReward(Context context, String rewardName, int amount) {
                say("rewardsListener.onReward(" + rewardName + ", " + amount + ")");
            }
        };
        TaskAgent.taskActiveListener = new TaskActiveListener() {
            @Override
            public void onReward(Activity activity, int amount) {
                say("taskActiveListener.onReward(" + amount + ")");
            }
        };
        TaskAgent.initData(this);
        say("initData called");

        AdManager.getInstance().setListener(this);
        AdManager.getInstance().init(this);
        AdManager.getInstance().loadAll();
        say("ads: init and loadAll called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskAgent.selfOnResume(this);
        AdManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        AdManager.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().onDestroy(this);
        TaskAgent.onDestroy(this);
        say("onDestroy called");
        super.onDestroy();
    }

    /** Whether the offer wall has tasks of any type. */
    public boolean hasOffers() {
        boolean has = TaskAgent.hasData(0, false, TaskShowLocationType.LIST);
        say("hasData(all types, list) -> " + has);
        return has;
    }

    /** The banner slot of the home screen shows a task when there is one. */
    public View showBanner() {
        boolean has = TaskAgent.hasBannerTaskData();
        say("hasBannerTaskData -> " + has);
        View view = has ? TaskAgent.getTaskBannerView(1, listener("banner")) : null;
        say("getTaskBannerView -> " + name(view));
        if (view != null) {
            bannerSlot.addView(view);
        }
        return view;
    }

    /** The native slot of the level list. */
    public View showNative() {
        boolean has = TaskAgent.hasNativeTaskData();
        say("hasNativeTaskData -> " + has);
        View view = has ? TaskAgent.getTaskNativeView(listener("native")) : null;
        say("getTaskNativeView -> " + name(view));
        if (view != null) {
            nativeSlot.addView(view);
        }
        return view;
    }

    /** The game closes the native slot (the level list goes away). */
    public void hideNative() {
        nativeSlot.removeAllViews();
        say("native slot emptied");
    }

    /** At the end of a level: a task interstitial when there is one. */
    public void levelEnd() {
        boolean has = TaskAgent.hasInterstitialTaskData();
        say("hasInterstitialTaskData -> " + has);
        if (has) {
            TaskAgent.showTaskInterstitialView("level_end", listener("interstitial"));
            say("showTaskInterstitialView(level_end) called");
        }
    }

    /** On game over: one task in a dialog. */
    public void gameOver() {
        TaskAgent.showTaskByDialog(this, 0, TaskEnterType.GAME_OVER);
        say("showTaskByDialog(all types, gameover) called");
    }

    /** The "free coins" window of the game: its offer button opens the offer wall when there are offers. */
    public void openOffers() {
        if (!hasOffers()) {
            TaskAgent.statisticalWindowEvent(TaskWindowEventType.PRE_SHOW_WINDOW_NO_TASK);
            say("statisticalWindowEvent(" + TaskWindowEventType.PRE_SHOW_WINDOW_NO_TASK + ") called");
            return;
        }
        TaskAgent.statisticalWindowEvent(TaskWindowEventType.PRE_SHOW_WINDOW);
        TaskAgent.statisticalWindowEvent(TaskWindowEventType.PRE_CLICK_OFFER);
        say("statisticalWindowEvent(" + TaskWindowEventType.PRE_SHOW_WINDOW + ", " + TaskWindowEventType.PRE_CLICK_OFFER + ") called");
        TaskAgent.showTaskList(this, 0, TaskEnterType.OFFER);
        say("showTaskList(all types, offer) called");
    }

    /** The host's own install check found the task's app installed. */
    public void installFinished(String taskId) {
        TaskAgent.setTaskFinished(taskId, true);
        say("setTaskFinished(" + taskId + ", true) called");
    }

    /** The banner ad at the bottom of the home screen. */
    public void showAdBanner() {
        boolean ready = AdManager.getInstance().isBannerReady();
        say("ads: isBannerReady -> " + ready);
        if (ready) {
            AdManager.getInstance().showBanner(this, Gravity.BOTTOM);
            say("ads: showBanner(bottom) called");
        }
    }

    public void hideAdBanner() {
        AdManager.getInstance().hideBanner();
        say("ads: hideBanner called");
    }

    /** An interstitial ad between two screens of the page. */
    public void showAdInterstitial(String page) {
        boolean ready = AdManager.getInstance().isInterstitialReady(page);
        say("ads: isInterstitialReady(" + page + ") -> " + ready);
        if (ready) {
            AdManager.getInstance().showInterstitial(page);
            say("ads: showInterstitial(" + page + ") called");
        }
    }

    /** The "watch a video for coins" button. */
    public void showAdVideo(String page) {
        boolean ready = AdManager.getInstance().isVideoReady(page);
        say("ads: isVideoReady(" + page + ") -> " + ready);
        if (ready) {
            AdManager.getInstance().showVideo(page, true);
            say("ads: showVideo(" + page + ", rewarded) called");
        }
    }

    /** A native ad in the middle of the screen. */
    public void showAdNative(String page) {
        boolean ready = AdManager.getInstance().isNativeReady(page);
        say("ads: isNativeReady(" + page + ") -> " + ready);
        if (ready) {
            AdManager.getInstance().showNative(this, 0, Gravity.CENTER, 0, 0, page);
            say("ads: showNative(center, " + page + ") called");
        }
    }

    public void hideAdNative() {
        AdManager.getInstance().hideNative();
        say("ads: hideNative called");
    }

    // What the SDK tells the host about its ads (AdsListener).
    @Override
    public void onAdLoadSucceeded(AdBase ad) {
        adsLoaded.add(ad.type);
        heard("onAdLoadSucceeded", ad);
    }

    @Override
    public void onAdError(AdBase ad, String msg, Exception e) { heard("onAdError(" + msg + ")", ad); }
    @Override
    public void onAdNoFound(AdBase ad) { heard("onAdNoFound", ad); }
    @Override
    public void onAdShow(AdBase ad) { heard("onAdShow", ad); }
    @Override
    public void onAdView(AdBase ad) { heard("onAdView", ad); }
    @Override
    public void onAdClicked(AdBase ad) { heard("onAdClicked", ad); }
    @Override
    public void onAdViewEnd(AdBase ad) { heard("onAdViewEnd", ad); }
    @Override
    public void onRewarded(AdBase ad) { heard("onRewarded", ad); }
    @Override
    public void onAdClosed(AdBase ad) { heard("onAdClosed", ad); }
    @Override
    public void onAdInit(AdBase ad, String adId) { }
    @Override
    public void onAdStartLoad(AdBase ad) { }

    private static void heard(String event, AdBase ad) {
        say("ads: " + event + " " + ad.type + " " + ad.name + (ad.page != null ? " page " + ad.page : ""));
    }

    private TaskViewListener listener(final String slot) {
        return new TaskViewListener() {
            @Override
            public void onShow() {
                say(slot + " onShow");
            }

            @Override
            public void onClose() {
                say(slot + " onClose");
            }
        };
    }

    private static String name(View view) {
        return view == null ? "null" : view.getClass().getSimpleName();
    }

    static void say(String line) {
        System.out.println("[host] " + line);
    }
}
