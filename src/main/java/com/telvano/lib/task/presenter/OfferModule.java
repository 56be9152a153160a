/*
 * JS module named "offer" whose public static methods each take an activity and a parameter
 * string. The list methods pick today's tasks and return them as JSON. A list click or a
 * detail-page button runs a TaskActuator through TaskPresenter, and the detail methods find that
 * actuator through the location type stored in TaskCache under "detailLocationTypeKey". Shared
 * state lives in TaskConstants statics (list enter type, copy location and enter type,
 * listShowReported) and in the actuators TaskDataManager holds per location type. The remaining
 * methods return layout facts for the page: tablet or not, screen size in dp, and orientation.
 */
package com.telvano.lib.task.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.DeviceUtils;
import com.telvano.lib.base.js.JsModule;
import com.telvano.lib.task.actuator.ActuatorFactory;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.LocalStrings;
import com.telvano.lib.task.actuator.TaskPreloader;
import com.telvano.lib.task.actuator.TaskPresenterImpl;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.task.view.TaskShowMsg;
import com.telvano.lib.task.view.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferModule implements JsModule {

    private static final String TAG = "Task_OfferModule";

    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(WebActivity activity, String params) {
        if (AppLog.isEnabled()) {
            AppLog.log(TAG + " load task list data");
        }
        if (activity == null) {
            return null;
        }
        ArrayList<Task> tasks = null;
        try {
            // Picks from today's list using the list task type and the "list" location; any
            // exception leaves tasks null.
            tasks = (ArrayList<Task>) TaskPreloader.getInstance()
                    .pickTask(TaskDataManager.getInstance().getTodayTaskList(), true,
                            TaskConstants.listTaskType,
                            "list");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or failed pick closes the page, and execution still continues below.
        if (tasks == null || tasks.size() <= 0) {
            activity.finish();
        }
        // listReported makes the list event report only once per activity, and listShowReported
        // suppresses it entirely.
        if (!activity.listReported){
            if (!TaskConstants.listShowReported) {
                TaskEventTracker.getInstance().reportTaskList(tasks);
            }
            activity.listReported = true;

        }
        return TaskDataManager.getInstance()
                .buildTaskJson(true, tasks);
    }

    public static void gotoTaskDetial(WebActivity activity,String params){
        if (AppLog.isEnabled()){
            AppLog.log(TAG +" click task list, taskId:" +params );
        }

        // params is the task id clicked on the list.
        Task task = TaskDataManager.getInstance().findTaskFromCache(params);
        TaskActuator actuator = ActuatorFactory.createActuator(task);
        if (actuator != null){
            actuator.setTask(task);
            // The task is tagged as shown from the list, with the list enter type, and its
            // actuator is stored under "list", so later events and the detail page use that
            // location.
            task.setShowLocationType("list");
            task.setEnterType(TaskConstants.listEnterType);
            TaskDataManager.getInstance().putTaskHolder("list",actuator);
            TaskPresenter.getInstance().executeTask(activity,actuator, true);
        }
    }

    public static String getTaskDetailData(WebActivity activity,String params){
        // Hides the list before loading the detail; the location type stored in the cache decides
        // which actuator's task the detail page shows.
        TaskPresenter.getInstance().setListVisible(false);
        String listType = TaskCache.getInstance().getString("detailLocationTypeKey");
        TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator(listType);
        if (actuator == null){
            return null;
        }
        Task task = actuator.getTask();
        if ("sdk_native".equals(listType)){
            // Tasks shown in the native slot are reported with the "sdk_native" enter type on
            // their detail page.
            task.setEnterType("sdk_native");
        }
        if (AppLog.isEnabled()){
            AppLog.log(TAG +" load show detail task data，task id:" + task.getId());
        }
        return TaskDataManager.getInstance()
                .buildTaskJson(false, task);
    }

    public static void startAction(WebActivity activity, String params) {
        if (AppLog.isEnabled()){
            AppLog.log( TAG + " click detail page button, taskId:" +params );
        }
        // Same lookup as getTaskDetailData, so the button acts on the task whose detail was
        // loaded; params is only logged.
        String listType = TaskCache.getInstance().getString("detailLocationTypeKey");
        TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator(listType);
        if (actuator != null){
            TaskPresenter.getInstance().executeTask(activity,actuator,false);
            Task task = actuator.getTask();
            if (task !=null){
                // The task is marked RUNNING and saved after execution is started.
                task.setTaskState(TaskState.RUNNING);
                TaskDataManager.getInstance().updateTask(task);
            }
        }
    }

    public static void gotoOffer(WebActivity activity, String params) {
        if (AppLog.isEnabled()){
            AppLog.log( TAG + " gotoOffer" );
        }
        String listType = TaskCache.getInstance().getString("detailLocationTypeKey");
        // Goes back to the list only when the detail page was opened from the list and the list is
        // still available; otherwise it reports the interstitial close for that location type and
        // closes the page.
        if ("list".equals(listType) && !TaskUtils.isListUnavailable()){

            if (activity != null) {
                activity.showTaskList();
            }
        } else {
            TaskPresenterImpl.getInstance().reportIntersClose(listType);
            activity.finish();
        }
    }

    public static void showRuleDetailCallBack(WebActivity activity, String params) {
        if (AppLog.isEnabled()){
            AppLog.log( TAG +" show rule now" );
        }
        TaskPresenter.getInstance().setListVisible(false);
        if (activity != null){
            activity.showRule = true;
        }
    }

    public static String getShowBannerTaskData(Activity activity, String params){
        // Each of these three methods returns task data for one location type; for the
        // interstitial, the type comes from TaskUtils.
        return TaskDataManager.getInstance().loadTaskData("sdk_banner");
    }

    public static String getShowNativeTaskData(Activity activity, String params) {
        return TaskDataManager.getInstance().loadTaskData("sdk_native");
    }

    public static String getShowIntersTaskData(Activity activity, String params) {
        String type = TaskUtils.getIntersLocationType();
        return TaskDataManager.getInstance().loadTaskData(type);
    }

    public static void startExcuteTask(Activity activity, String jsonStr) {
        if (AppLog.isEnabled()){
            AppLog.log(TAG +" execute single task, msg:" +jsonStr);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // optString returns "" when the key is absent, which then serves as the holder lookup
            // key.
            String enterType = jsonObject.optString("enterType");
            TaskActuator actuator = TaskDataManager.getInstance().getTaskHolder(enterType);
            if (actuator != null) {
                Task task = actuator.getTask();
                if (task == null){
                    return;
                }
                // Unavailable tasks are skipped without any message; otherwise the location type
                // is set to the enter type before execution.
                if (!TaskUtils.isTaskUnavailable(task)) {

                    task.setShowLocationType(enterType);
                    TaskPresenter.getInstance().executeTask(activity,actuator,true);
                }
            }
        }
    }

    public static void exit(WebActivity activity, String params) {
        try {
            if (AppLog.isEnabled()){
                AppLog.log( "task js exist" );
            }
            if (activity != null) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyToClipboard(WebActivity activity, String params) {
        if (AppLog.isEnabled()){
            AppLog.log( TAG +" copyToClipboard locationType：" + TaskConstants.copyLocationType );
        }
        // Depends on reportDetailPage having stored the copy location type; when it is empty
        // nothing is copied.
        if (!TextUtils.isEmpty(TaskConstants.copyLocationType)) {
            TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator(TaskConstants.copyLocationType);
            if (actuator != null) {
                Task task = actuator.getTask();
                TaskReward taskReward = TaskUtils.getTaskReward(task);
                if (taskReward != null) {
                    String copyData = taskReward.getDetailCopy();
                    // Restores the enter type recorded when the copy page was shown, before
                    // reportCopyData, so the copy event carries that enter type.
                    task.setEnterType(TaskConstants.copyEnterType);
                    TaskUtils.copyToClipboard(activity,copyData);
                    String copySuccessMsg = LocalStrings.getInstance().getCopySuccessLabel();
                    TaskShowMsg.getInstance().showCopySuccessMsg(activity,copySuccessMsg);
                    TaskEventTracker.getInstance().reportCopyData(task);
                }
            }
        }
    }

    public static String getHeadAttribute(WebActivity activity, String params){
        try {
            HashMap<String,String> map = TaskDataManager.getInstance().getTaskListHead();
            LocalStrings localString = LocalStrings.getInstance();
            JSONObject obj = new JSONObject();
            // With no header map the page gets a localized title and a fixed red background;
            // otherwise each entry is copied, with the "backgroudimg" value turned into a resource
            // path.
            if (map == null){
                obj.put("headTitle",localString.getEarnRewardPrompt());
                obj.put("backgroudColor","#DC2625");
            } else {
                for (String key: map.keySet()){
                    if (key.equals("backgroudimg")){
                        obj.put(key, TaskUtils.toResourcePath(map.get(key)));
                    } else {
                        obj.put(key,map.get(key));
                    }
                }
            }

            // These labels are added after the map, so they replace any entries of the same name
            // from it; a JSONException makes the method return "".
            obj.put("earnRewards",localString.getEarnRewardsLabel());
            obj.put("copyButton",localString.getCopyLabel());
            obj.put("headDetail",localString.getDetailLabel());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * A null activity counts as not a tablet.
     */
    public static boolean isPad(Activity activity, String params){
        if (activity != null){
            return DeviceUtils.isTablet(activity);
        } else {
            return false;
        }
    }

    public static int getScreenWidth(Activity activity,String params){
        if (activity == null){
            return 0;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null){
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Pixels divided by density gives dp, truncated; e.g. 1080 px at density 3.0 gives 360.
        int width = (int) (metrics.widthPixels/metrics.density);
        if (AppLog.isEnabled()){
            AppLog.log( TAG +" ScreenWidth:" + width);
        }
        return width;
    }

    public static int getScreenHeight(Activity activity, String params){
        if (activity == null){
            return 0;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null){
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Same pixel to dp conversion as the width, e.g. 1920 px at density 3.0 gives 640.
        int height = (int) (metrics.heightPixels/metrics.density);
        if (AppLog.isEnabled()){
            AppLog.log( TAG +" ScreenWidth:" + height);
        }
        return height;
    }

    public static boolean isPortrait(Activity activity,String params){
        if (activity != null){
            Configuration cf = activity.getResources().getConfiguration();
            // Only landscape counts as not portrait; a null configuration or an undefined
            // orientation counts as portrait, and so does a null activity.
            return cf == null || cf.orientation != Configuration.ORIENTATION_LANDSCAPE;
        }
        return true;
    }
}
