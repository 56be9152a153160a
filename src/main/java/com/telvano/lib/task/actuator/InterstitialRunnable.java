/*
 * Deferred work for TaskViewManager.showInterstitial, run on the handler it was posted to. It
 * picks one of today's tasks for the interstitial page, queues that task's image for download if
 * needed, and builds an actuator; without an actuator nothing is shown. The task is tagged with
 * the requested page and the sdk_inter location. It is then wrapped in a TaskInterstitial, which
 * is shown and stored in the manager's dialog field only when no other task is showing.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;

import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.task.view.TaskInterstitial;

class InterstitialRunnable implements Runnable {
    final TaskViewManager outer;
    final Activity activity;
    final String interstitialPage;
    final TaskViewListener listener;

    InterstitialRunnable(TaskViewManager outer, Activity activity, String interstitialPage, TaskViewListener listener) {
        this.outer = outer;
        this.activity = activity;
        this.interstitialPage = interstitialPage;
        this.listener = listener;
    }

    @Override
    public void run() {
        Task task = (Task) TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), false, TaskConstants.interstitialPage, "sdk_inter");
        TaskGate.getInstance().prepareInterstitialImage(activity, task);
        TaskActuator actuator = ActuatorFactory.createActuator(task);
        if (actuator == null) {
            return;
        }
        //此位置标识插屏中指定页面加载
        task.setInterstitialPage(interstitialPage);
        task.setShowLocationType("sdk_inter");
        task.setEnterType("sdk_interstitial");
        actuator.setTask(task);
        int style = TaskUtils.getInterstitialStyle(task);
        TaskInterstitial taskInterstitial = new TaskInterstitial(activity, style, task, actuator, listener);
        // The flag set here blocks pop windows and other interstitials from opening until it is
        // cleared.
        if (!TaskConstants.taskShowing) {
            TaskConstants.taskShowing = true;
            outer.dialog = taskInterstitial;
            taskInterstitial.showTask();
        }
    }
}
