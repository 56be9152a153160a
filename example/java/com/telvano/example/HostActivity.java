package com.telvano.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvano.lib.plugin.TaskActiveListener;
import com.telvano.lib.task.TaskAgent;
import com.telvano.lib.task.TaskEnterType;
import com.telvano.lib.task.TaskRewardListener;
import com.telvano.lib.task.TaskShowLocationType;
import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.TaskWindowEventType;

/**
 * What a host app writes to use the task SDK: reward listeners and initData when it starts,
 * selfOnResume on every resume, onDestroy at the end, and the has / show / get calls at the
 * places of the game where tasks fit. It prints what the SDK gives back.
 */
public class HostActivity extends Activity {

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
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskAgent.selfOnResume(this);
    }

    @Override
    protected void onDestroy() {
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
