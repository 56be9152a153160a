/*
 * Static entry point that a host app calls to drive the task SDK. initData must come first: it
 * sets up the plugin context and template folder, clears the shown-task map, and loads data. The
 * hasData family then reports whether tasks exist for a location, and the show methods map an int
 * position to a type name and hand off to TaskViewManager. The setters write reward display
 * defaults into static TaskConstants fields. selfOnResume and onDestroy clear the shared flags,
 * listeners and maps that the other calls read.
 */
package com.telvano.lib.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.plugin.TaskActiveListener;
import com.telvano.lib.task.actuator.TaskPresenterImpl;
import com.telvano.lib.task.actuator.TaskParser;
import com.telvano.lib.task.actuator.TaskTypeMapper;
import com.telvano.lib.task.actuator.TaskViewManager;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.presenter.TaskExperiencePresenter;
import com.telvano.lib.task.presenter.TaskInitializer;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.view.TaskShowMsg;

public class TaskAgent {

    /**
     * Flipped by each initData call; it decides whether that call loads.
     */
    private static boolean isInit = false;
    public static TaskActiveListener taskActiveListener;
    /**
     * Public static flag; in this class only onDestroy writes it, resetting it to false.
     */
    public static boolean outDelay = false;
    public static TaskRewardListener rewardsListener;

    /**
     * Set when the "home" interstitial is shown and cleared by the next hasBannerTaskData call, so
     * exactly one banner check after it reports no banner.
     */
    private static boolean showHomeInter = false;



    /**
     * init
     * init success,request data from server
     */

    public static void initData(Context context) {
        // The SDK's own context and the template folder come from the host's context.
        PluginContext.init(context);
        // Templates live in a fixed subfolder of the app's internal files directory; with a null
        // context the previous templateDir is kept.
        if (context != null) TaskConstants.templateDir = context.getFilesDir().getPath() + File.separator + "telvano_task";
        // Passing null clears the shown-task map, the same step onDestroy performs.
        TaskDataManager.getInstance().saveShowTaskMap(null);

        // every second call resets the init flag
        if (!isInit) {
            // Loading runs only on calls that find isInit false: the 1st, 3rd and 5th calls load,
            // while the 2nd and 4th only clear the flag.
            new TaskInitializer().load();
            isInit = true;
        } else {
            isInit = false;
        }
    }

    /**
     *
     * @param typePosition ,task order
     * @param isMulti, true for the task list (several tasks), false for a single task
     * @param locationType ,the position of the task  is at banner or native or interstitial or popwindow or head
     * @return boolean value of has task
     */
    public static boolean hasData(int typePosition, boolean isMulti, String locationType) {
        // Task control is updated on every query, before the presenter is asked.
        TaskParser.getInstance().updateTaskControl();
        boolean hasTask = TaskPresenterImpl.getInstance().hasTask(typePosition, isMulti, locationType);
        // When nothing matches, today's tasks are refreshed so a later query may find some; this
        // call still returns false.
        if (!hasTask){
            TaskDataManager.getInstance().refreshTodayTasks();
        }
        if (AppLog.isEnabled())AppLog.log("task hasTask:"+hasTask+" locationType:"+locationType);
        return hasTask;
    }

    public static void showTaskByDialog(Activity activity, int typePosition, String enterType) {
        // Without an explicit location, the dialog is treated as a pop window.
        showTaskByDialog(activity, typePosition, enterType, TaskShowLocationType.POP_WINDOW);
    }

    /**
     * @param typePosition task order
     * @param enterType the place the dialog is entered from
     * @param locationType ,the position of the task  is at banner or native or interstitial or popwindow or head
     */
    public static void showTaskByDialog(Activity activity, int typePosition, String enterType, String locationType) {
        // The int position is mapped to a type name before reaching the view layer.
        String typeName = TaskTypeMapper.getInstance().typeNameOf(typePosition);
        TaskViewManager.getInstance().showPopWindow(activity, typeName, enterType, locationType, null );
    }

    public static void showTaskList(Activity activity, int taskType, String locationType) {
        String typeName = TaskTypeMapper.getInstance().typeNameOf(taskType);
        TaskViewManager.getInstance().showTaskList(activity, typeName, locationType);
    }

    public static View getTaskBannerView(int slotHeight, TaskViewListener listener) {
        // Banner, native and interstitial views are built on ActivityHolder.activity rather than
        // on an activity passed by the caller.
        return TaskViewManager.getInstance().showBanner(ActivityHolder.activity, slotHeight, listener);
    }

    public static View getTaskNativeView(TaskViewListener listener) {
        return TaskViewManager.getInstance().showNative(ActivityHolder.activity, listener);
    }

    public static void showTaskInterstitialView(String name, TaskViewListener listener) {
        // "home".equals is null-safe, so a null name simply leaves the flag unset.
        if ("home".equals(name)) {
            showHomeInter = true;
        }

        TaskViewManager.getInstance().showInterstitial(ActivityHolder.activity,  name,listener);
    }

    /**
     *
     * @return boolean value of has banner task data
     *
     *
     */
    public static boolean hasBannerTaskData() {
        // Flags are tested in a fixed order, and the first one that is set returns false without
        // querying data; only showHomeInter is reset here.
        boolean hasTask = false;
        if (TaskConstants.isShowingNative) {//展示Native优先级更高
            if (AppLog.isEnabled()) AppLog.log("task hasTask banner false,showing native");
        } else if (TaskConstants.isShowingDetail) {
            if (AppLog.isEnabled()) AppLog.log("task hasTask banner false,showIngDetailIng");
        } else if (showHomeInter){
            showHomeInter = false;
            if (AppLog.isEnabled()) AppLog.log("task hasTask banner false, showing home interstitial");
        } else if (TaskConstants.isShowBannerRule) {//显示条件
            if (AppLog.isEnabled()) AppLog.log("task hasTask banner false,showing showBannerRule");
        } else if (TaskConstants.isExecuting) {
            if (AppLog.isEnabled())
                AppLog.log("task hasTask banner false,executeIng showBannerRule");
        } else if (TaskConstants.isShowingTaskList) {
            if (AppLog.isEnabled()) AppLog.log("task hasTask banner false,showTaskListIng");
        } else {
            // The banner's type position is looked up by the SDK_BANNER key and queried as a
            // single task.
            hasTask = hasData(TaskDataManager.getInstance().getTaskType(TaskEnterType.SDK_BANNER), false, TaskEnterType.SDK_BANNER);
            if (AppLog.isEnabled()) AppLog.log("task hasTask:" + hasTask+",locationType banner");
        }
        return hasTask;
    }

    /**
     * @return boolean value of has native task data
     */
    public static boolean hasNativeTaskData() {
        boolean hasTask = hasData(TaskDataManager.getInstance().getTaskType(TaskEnterType.SDK_NATIVE), false, TaskEnterType.SDK_NATIVE);
        if (AppLog.isEnabled()) AppLog.log("task hasTask:" + hasTask+",locationType:native");
        return hasTask;
    }


    /**
     * @return boolean value of inter data
     */
    public static boolean hasInterstitialTaskData() {
        boolean hasTask;
        // The key here is TaskShowLocationType.SDK_INTERSTITIAL ("sdk_inter"), not
        // TaskEnterType.SDK_INTERSTITIAL ("sdk_interstitial"), and the two values differ.
        hasTask = hasData(TaskDataManager.getInstance().getTaskType(TaskShowLocationType.SDK_INTERSTITIAL), false, TaskShowLocationType.SDK_INTERSTITIAL);
        if (AppLog.isEnabled()) AppLog.log("task hasTask:" + hasTask+",locationType:interstitial");
        return hasTask;
    }


    /**
     * @param enterType:
     *                       PRE_SHOW_WINDOW:展示窗口
     *                       PRE_SHOW_WINDOW_NO_TASK:展示窗口时没有任务
     *                       PRE_CLICK_OFFER:点击Offer
     *                       PRE_CLICK_VIDEO:点击视频
     *                       PRE_CLICK_CLOSE:点击关闭
     */
    public static void statisticalWindowEvent(String enterType) {
        // enterType is expected to be one of the TaskWindowEventType names.
        TaskEventTracker.getInstance().reportGameWindowEnter(enterType);

    }

    public static void setCoinUnit(String coinUnit) {
        // The coin name, rate, icon and count setters write global defaults; setRewards instead
        // registers values for a single taskId through the presenter.
        TaskConstants.defaultRewardsName = coinUnit;
    }


    public static void setCoinCurrency(float coinCurrency) {
        TaskConstants.defaultRewardsRate = coinCurrency;
    }

    public static void setOfferNotShowCoins(){
        // One-way switch: nothing in this class sets offerShowCoins back to true.
        TaskConstants.offerShowCoins = false;
    }


    public static void setRewardsIcon(String rewardsIcon){
        TaskConstants.defaultRewardsIcon = rewardsIcon;
    }


    public static void setRewardsCount(int count){
        TaskConstants.defaultRewardsCount = count;
    }

    public static void isOpenRemindDialog(boolean isOpenRemindDialog) { TaskConstants.isOpenRemindDialog = isOpenRemindDialog; }


    public static void setRewards(String taskId,String rewardsName ,String rewardsIcon,int rewardsCount,float rewardsRate){
        TaskPresenterImpl.getInstance().addRewardBranch(taskId, rewardsName, rewardsIcon,  rewardsCount, rewardsRate);
    }



    public static void setTaskListHead(String headTitle,String headColor,String backgroundImg){
        TaskPresenterImpl.getInstance().setHeaderStyle(headTitle, headColor, backgroundImg);

    }

    /**
     *
     * @param taskId unique strings to status complete or not
     * @param value value
     */
    public static void setTaskFinished(String taskId,boolean value) {
        if (AppLog.isEnabled()) AppLog.log("complete task:"+taskId);
        // Both the taskId and the boolean are forwarded unchanged to launchInstalledTask.
        TaskPresenterImpl.getInstance().launchInstalledTask(taskId,value);
    }


    public static void selfOnResume(Activity activity){
        if (AppLog.isEnabled()) AppLog.log("Task_PeiQiPig selfOnResume");
        // Clears every banner-blocking flag that hasBannerTaskData checks except isShowingNative
        // and showHomeInter, so after a resume banners can be offered again.
        TaskShowMsg.showRewardsTask = null;
        TaskConstants.isExecuting = false;
        TaskConstants.isShowingDetail=false;
        TaskConstants.isShowBannerRule = false;
        TaskConstants.isShowingTaskList = false;
        // Order: the dialog is dismissed first, then the current task is handled, then pending
        // tasks are rewarded and closed.
        TaskViewManager.getInstance().dismissDialog();//normal is close dialog
        TaskExperiencePresenter.getInstance().handleCurrentTask(false);
        TaskViewManager.getInstance().rewardAndCloseTasks(activity, false);
    }

    public static void onDestroy(Context context) {
        AppLog.log("task onDestroy");
        // Nulling the static listeners stops them from referencing host callbacks after destroy.
        if (taskActiveListener != null) {
            taskActiveListener = null;
        }
        outDelay = false;
        if (rewardsListener != null) {
            rewardsListener = null;
        }
        TaskDataManager.getInstance().saveShowTaskMap(null);
        // Resets lastResetTime to 0 together with the shown-task map.
        TaskConstants.lastResetTime = 0;
    }


}
