/*
 * Singleton that puts tasks on screen and closes them out. Each show path picks one of today's
 * tasks through TaskPreloader, builds an actuator with ActuatorFactory, tags the task with its
 * enter and location type, and wraps it in a view. Banner and native views are returned to the
 * caller. Pop windows and interstitials are shown as a dialog kept in the package-visible dialog
 * field, guarded by TaskConstants.taskShowing. completeTask records and reports a finished task;
 * rewardAndCloseTasks later pays the collected rewards to the registered listeners and closes
 * completed tasks, while dismissIfLocationMatches and dismissDialog take the dialog down.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.telvano.lib.R;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.task.TaskAgent;
import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.task.view.TaskBanner;
import com.telvano.lib.task.view.TaskInterstitial;
import com.telvano.lib.task.view.TaskNative;
import com.telvano.lib.task.view.TaskPopWindow;
import com.telvano.lib.task.view.TaskShowMsg;
import com.telvano.lib.task.view.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class TaskViewManager {

    private static final TaskViewManager instance = new TaskViewManager();

    /**
     * The pop window or interstitial on screen; only one shows at a time (TaskConstants.taskShowing).
     */
    Dialog dialog;

    private TaskViewManager() {
    }

    public static TaskViewManager getInstance() {
        return instance;
    }
    //============================== 显示任务列表 ==============================

    public void showTaskList(Activity activity, String showType, String enterType) {


        if (AppLog.isEnabled()) {
            AppLog.log("TaskManager reset markTaskListExecute");
        }

        // List state is reset before opening: markTaskListExecute is cleared, the list is marked
        // as showing, and the type and enter values are stored in TaskConstants.
        TaskConstants.markTaskListExecute = false;
        TaskConstants.isShowingTaskList = true;

        if (AppLog.isEnabled()) {
            AppLog.log("Task_PeiQiPig showTaskList:" + showType + " taskEnterType:" + enterType);
        }

        TaskConstants.listTaskType = showType;
        TaskConstants.listEnterType = enterType;
        //获取任务数据
        TaskPreloader.getInstance().preload();

        //弹出任务列表
        Intent intent = new Intent(activity, WebActivity.class);
        // These flags are set before startActivity, so they stay set even when no activity is
        // found; that exception is only printed.
        TaskConstants.taskListClosed = false;
        intent.putExtra("taskListKey", true);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    //============================== 任务展示 ==============================

    public View showBanner(Activity activity, int contentSize, TaskViewListener listener) {
        TaskBanner taskBanner = null;
        // Returns null, with nothing shown, when there is no activity, no task picked for the
        // banner page, or no actuator for the task.
        if (null == activity) {
            return null;
        }
        Task task = (Task) TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), false, TaskConstants.bannerPage, "sdk_banner");
        if (task == null) {
            return null;

        }
        TaskActuator actuator = ActuatorFactory.createActuator(task);
        if (actuator == null) {
            return null;
        }

        // Enter and location type are both sdk_banner, matching the slot passed to pickTask.
        task.setEnterType("sdk_banner");
        task.setShowLocationType("sdk_banner");
        actuator.setTask(task);

        taskBanner = new TaskBanner(activity, actuator, contentSize, listener);
        taskBanner.showTask();

        return taskBanner;

    }

    public View showNative(Activity activity, TaskViewListener listener) {
        if (null == activity) {
            return null;
        }

        Task task = (Task) TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), false, TaskConstants.nativePage, "sdk_native");
        if (task == null) {
            return null;

        }

        // Native prefetches its promote image before the actuator is made, and TaskNative receives
        // both the task and the actuator.
        TaskGate.getInstance().prepareNativeImage(task);
        TaskActuator actuator = ActuatorFactory.createActuator(task);
        if (actuator == null) {
            return null;
        }
        task.setEnterType("sdk_native");
        task.setShowLocationType("sdk_native");
        actuator.setTask(task);

        TaskNative taskNative = new TaskNative(activity, task, actuator, listener);
        taskNative.showTask();
        return taskNative;
    }


    //============================== 浮窗显示任务列表 ==============================

    public void showPopWindow(Activity activity, String pageName, String enterType, String locationType, Task task) {
        // Stored before the pick, so dismissIfLocationMatches later compares task locations
        // against this pop window's type, even when this window is never shown.
        TaskConstants.popWindowPage = pageName;
        TaskConstants.popWindowLocationType = locationType;
        // With no task given, one is picked for this page and slot. A given task is instead
        // flagged as a banner pop window and its interstitial page cleared, so scheduleHomeDismiss
        // never delays its dismissal.
        if (task == null) {
            task = (Task) TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), false, pageName, locationType);
        } else {
            task.setBannerPopWindow(true);
            task.setInterstitialPage(null);
        }
        TaskActuator actuator = ActuatorFactory.createActuator(task);
        if (actuator == null) {
            return;
        }
        task.setEnterType(enterType);
        task.setShowLocationType(locationType);

        actuator.setTask(task);
        // The window is built on every call, but it is shown and stored in dialog only when no
        // other task is showing; otherwise it is left unused.
        TaskPopWindow popWindow = new TaskPopWindow(activity, R.style.telvano_task_full_dialog, task, actuator);
        // 当前已有任务展示,不在允许下一次调用
        if (!TaskConstants.taskShowing) {
            TaskConstants.taskShowing = true;
            dialog = popWindow;
            popWindow.showTask();
        }

    }

    /**
     * 显示插屏
     */
    public void showInterstitial(final Activity activity, final String interstitialPage, final TaskViewListener listener) {
        // The interstitial is built and shown later, on the handler's thread, by
        // InterstitialRunnable; with no handler the call does nothing.
        if (null != ActivityHolder.handler) {
            ActivityHolder.handler.post(new InterstitialRunnable(this, activity, interstitialPage, listener));
        }//if

    }

    /**
     * 任务完成
     */
    public void completeTask(final Task task) {
        if (task == null) {
            return;
        }
        // The task is kept in TaskShowMsg.showRewardsTask, and the executing slot in
        // TaskDataManager is cleared.
        TaskShowMsg.showRewardsTask = task;
        task.setTaskState(TaskState.COMPLETED);
        TaskDataManager.getInstance().setExecuteTask(null);
        // reportStatistics runs before setStatisticRunning(true), so the running report can go out
        // on this call but not on a later completion of the same task.
        reportStatistics(task);
        task.setStatisticRunning(true);
        task.setCloseTaskTime(System.currentTimeMillis());
        // Adding the task to the complete list is what lets rewardAndCloseTasks close and report
        // it later; preload then refreshes the preloaded pick.
        TaskDataManager.getInstance().addCompleteTask(task);
        TaskDataManager.getInstance().updateTask(task);
        TaskPreloader.getInstance().preload();

        String showLocation = task.getShowLocationType();

        if (AppLog.isEnabled()) {
            AppLog.log(" complete task, taskId:" + task.getId() + " locationType:" + showLocation);
        }
        TaskActuatorManager.getInstance().bindTaskToActuator(task, showLocation);
    }

    private void reportStatistics(Task task) {
        if (TaskUtils.isInstallTask(task)) {
            // The running report is sent only for install tasks on API level 24 or higher that
            // are still running and not yet reported; the completion report is always sent.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (!task.isStatisticRunning()) {
                    if (TaskUtils.isTaskRunning(task)) {
                        if (AppLog.isEnabled()) {
                            AppLog.log("statistics running");
                        }
                        TaskEventTracker.getInstance().reportRunning(task);
                    }
                }
            }
        }
        TaskEventTracker.getInstance().reportComplete(task);
    }

    /**
     * 更新任务列表数据，计算应奖励金币
     */
    public synchronized void rewardAndCloseTasks(final Activity activity, final boolean rewardUser) {
        // Synchronized on the manager, so a second call waits and then finds the reward and
        // complete lists already cleared.
        boolean closeTask = false;
        //获取回调信息，以应用厂商为单位
        HashMap<String, Integer> rewardsMap = TaskDataManager.getInstance().getCompleteRewardsMsg();

        if (null != rewardsMap && rewardsMap.size() > 0) {
            // When rewardsListener is set, it receives each entry with its app type, and closeTask
            // keeps taskActiveListener from also being paid; entries of 0 or less are skipped.
            // Example: {a=5, b=0} makes one onReward call, with a and 5.
            if (TaskAgent.rewardsListener != null) {
                closeTask = true;
                Set<Entry<String, Integer>> rewardEntrySet = rewardsMap.entrySet();

                for (Entry<String, Integer> rewardEntry : rewardEntrySet) {
                    String rewardAppType = rewardEntry.getKey();
                    int rewardVal = rewardEntry.getValue();
                    if (rewardVal > 0) {//当有任务完成
                        if (AppLog.isEnabled()) {
                            AppLog.log("Task_PeiQiPig rewards user:" + rewardVal + " " + rewardAppType);
                        }
                        TaskAgent.rewardsListener.onReward(activity, rewardAppType, rewardVal);
                    }
                }
            }
            // Fallback listener gets only the amount, one call for each positive entry.
            if (null != TaskAgent.taskActiveListener && !closeTask) {
                Set<Entry<String, Integer>> rewardEntrySet = rewardsMap.entrySet();

                for (Entry<String, Integer> rewardEntry : rewardEntrySet) {
                    int rewardVal = rewardEntry.getValue();
                    if (rewardVal > 0) {//当有任务完成
                        if (AppLog.isEnabled()) {
                            AppLog.log("Task_PeiQiPig rewards user:" + rewardVal + " " + rewardEntry.getKey());
                        }
                        TaskAgent.taskActiveListener.onReward(activity, rewardVal);
                    }
                }
            }
        }
        ArrayList<Task> closeTasks = TaskDataManager.getInstance().getCompleteTasks();
        // Every completed task is updated and has its rewards reported, even when no listener was
        // there to pay out.
        if (null != closeTasks && closeTasks.size() > 0) {
            for (Task ct : closeTasks) {
                //更新任务状态为结束，使得任务关闭，而在任务弹回列表时不再展示
                // A task whose next step has started since it completed stays open.
                if (TaskState.COMPLETED.equals(ct.getTaskState())) ct.setTaskState(TaskState.CLOSE);
                TaskDataManager.getInstance().updateTask(ct);
                TaskEventTracker.getInstance().reportRewards(ct);
            }//for
        }

        // Both stores are cleared at the end, so the same completions are not paid or reported
        // again.
        TaskDataManager.getInstance().clearCompleteTasks();
        TaskDataManager.getInstance().clearCompleteRewardsMsg();
    }

    public void dismissIfLocationMatches(Task showTask, boolean bottomDialog) {
        // Does nothing when there is no task or no dialog. A task from the home interstitial page
        // only schedules a delayed dismissal, and bottom dialogs are left alone.
        if (null == showTask || null == dialog) {
            return;
        }

        if (scheduleHomeDismiss(showTask)) {
            return;
        }

        if (bottomDialog) {
            return;
        }

        String showLocation = showTask.getShowLocationType();
        if (TextUtils.isEmpty(showLocation)) {
            return;
        }

        // Only the pop window's stored location type or the interstitial location closes the
        // dialog. If showPopWindow stored slot A, a task shown at A closes it and one shown at B
        // does not.
        if (TaskConstants.popWindowLocationType.equals(showLocation) || "sdk_inter".equals(showLocation)) {
            dismissDialog();
        }

    }

    private boolean scheduleHomeDismiss(Task showTask) {
        boolean result = false;
        if (null != ActivityHolder.handler && "home".equals(showTask.getInterstitialPage())) {
            result = true;
            // postDelayed takes milliseconds, so the dialog closes about 8 seconds later; if it
            // was already dismissed, DismissRunnable finds the field null and does nothing.
            ActivityHolder.handler.postDelayed(new DismissRunnable(this), 8000L);
        }
        return result;
    }

    /** The current task dialog is a pop window. */
    public boolean isPopWindowShown() {
        return dialog instanceof TaskPopWindow;
    }

    public void dismissDialog() {
        if (dialog == null) {
            return;
        }
        // Dismissal happens only when the dialog is showing, but recycle still runs for a hidden
        // dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Each dialog type frees its own resources through recycle before the field is cleared.
        if (dialog instanceof TaskPopWindow) {
            TaskPopWindow window = (TaskPopWindow) dialog;
            window.recycle();
        }
        if (dialog instanceof TaskInterstitial) {
            TaskInterstitial window = (TaskInterstitial) dialog;
            window.recycle();
        }
        // Clearing the field turns later calls and DismissRunnable into no-ops until a new dialog
        // is stored.
        dialog = null;
    }


}
