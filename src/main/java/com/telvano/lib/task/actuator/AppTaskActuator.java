/*
 * Runs app-type tasks. The base executeTask handles the checking path and the start bookkeeping,
 * and only a false result from it leads to a launch. The launch tries a chain in order: start the
 * target app directly, open the built URI in the target package, open an app store URI and begin
 * an install check, open a named browser, and finally the system default browser. The first step
 * that succeeds stops the chain. checkTask completes the task once the target package is
 * installed, and only on SDK 23 or lower.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.TaskEnterType;
import com.telvano.lib.task.TaskType;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.InstallCheckPresenter;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.task.view.WebActivity;

import java.io.Serializable;

public class AppTaskActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean checking) {
        // The base returns true for an already complete task or when the checking path showed it,
        // and then nothing is launched. A false result, for example after the base has recorded
        // the start of an incomplete task, triggers dispatch, and that false is still what this
        // method returns.
        boolean execute = super.executeTask(activity, checking);
        if (!execute) {
            Task task = getTask();
            if (task != null) {
                TaskContent taskContent = task.getTaskContent();
                if (taskContent != null && activity != null) {
                    String taskType;
                    if (AppLog.isEnabled()) AppLog.log("TaskActuator app executeTask, taskId:"+task.getId()+" taskType:"+taskContent.getTaskType());
                    // The type string is fixed to "app"; taskContent.getTaskType is only logged.
                    taskType = TaskType.APP.name().toLowerCase();


                    dispatchTask(activity, task, taskContent, taskType);
                }
            }
        }
        return execute;
    }



    private void dispatchTask(Activity activity, Task task, TaskContent taskContent, String taskType) {
        // Only a direct launch reports running. The package-URI and app store steps report the
        // open target, and the app store step also starts an install check on targetPkgName. The
        // browser step reports inside the base class.
        if (executeByTargetApp(activity, taskContent, taskType)) {
            TaskEventTracker.getInstance().reportRunning(task);
        } else if (executeByTargetPkg(activity, task, taskContent, taskType)) {
            TaskEventTracker.getInstance().reportOpenTarget(task);
        } else if (executeByAppStore(activity, task, taskContent, taskType)) {
            TaskEventTracker.getInstance().reportOpenTarget(task);
            InstallCheckPresenter.getInstance().startExperienceCheck(task, taskContent.getTargetPkgName());
        } else if (executeByBrowser(activity, taskContent, taskType)) {

        } else {
            executeBySystemBrowser(activity, taskContent, taskType);
        }
    }


    private boolean executeByTargetApp(Activity activity, TaskContent taskContent, String taskType) {
        // Direct launch uses targetId as the package name, which is separate from the
        // targetPkgName used by the next step.
        String targetPkg = taskContent.getTargetId();
        boolean isValidString = TaskUtils.isValidString(targetPkg);
        boolean execute = false;
        // A true isNativeVerified result only skips this step; the chain then continues with the
        // package-URI and later steps.
        if (isValidString && !isNativeVerified(activity)) {
            execute = executeAppByPkg(activity, targetPkg, taskType);
        }
        return execute;
    }


    private boolean isNativeVerified(Activity activity) {
        Task task = getTask();
        boolean nativeVerified = false;
        if (task != null && PluginContext.instance != null) {
            TaskReward taskReward = TaskUtils.getTaskReward(task);
            // All four conditions must hold: the reward is verified by the app, the target package
            // is the host's own, the location is SDK_NATIVE, and showDetail is set. Only then is a
            // current WebActivity finished and true returned.
            if (taskReward != null && taskReward.isVerificationByApp()) {

                String packageName = PluginContext.instance.getPackageName();
                String targetPkgName = TaskUtils.getTargetPkgName(getTask());
                boolean isSamePackage = !TextUtils.isEmpty(packageName) && packageName.equals(targetPkgName);
                String showLocationType = task.getShowLocationType();
                boolean isNative = TaskEnterType.SDK_NATIVE.equals(showLocationType);
                boolean  showDetail = taskReward.isShowDetail();

                // target package is this app, shown as native with detail: close the web page instead of launching
                if (isSamePackage && isNative && showDetail) {
                    try {
                        if (activity != null && activity instanceof WebActivity) {
                            activity.finish();
                        }
                        // Reached only when finish did not throw; after an exception the result
                        // stays false.
                        nativeVerified = true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
        return nativeVerified;
    }

    private boolean executeByTargetPkg(Activity activity, Task task, TaskContent taskContent, String taskType) {
        boolean execute = false;
        String targetPkgName = taskContent.getTargetPkgName();
        boolean isValidString = TaskUtils.isValidString(targetPkgName);
        if (isValidString) {
            String uriStr = taskContent.getUri();
            String url = TaskUtils.buildUrl(activity, taskContent, uriStr, false);
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If parsing fails, uri stays null and the step returns false, so the app store step
            // runs next.
            if (uri != null) {
                execute = executeByUri(activity, task, uri, targetPkgName, taskType);
            }
        }
        return execute;
    }


    private boolean executeByAppStore(Activity activity, Task task, TaskContent taskContent, String taskType) {
        boolean execute = false;
        String appStore = taskContent.getAppStore();
        boolean isAppStoreString = TaskUtils.isValidString(appStore);
        if (isAppStoreString) {
            String appStoreUri = taskContent.getAppStoreUri();
            String url = TaskUtils.buildUrl(activity, taskContent, appStoreUri, true);
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uri != null) {
                // The appStore string itself is passed as the package that should handle the store
                // URI.
                execute = executeByUri(activity, task, uri, appStore, taskType);
            }
        }
        return execute;
    }


    private boolean executeByUri(Activity activity, Task task, Uri uri, String targetPkgName,String taskType) {
        String targetFeature = task.getTaskContent().getTargetFeature();
        // For the "googleplay_search" feature the built URI is ignored and the given package is
        // started through its launch intent.
        if ("googleplay_search".equals(targetFeature)) {
            return executeAppByPkg(activity, targetPkgName,taskType);
        } else {
            return executeAppByPkgUri(activity, uri, targetPkgName,taskType);
        }
    }


    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        Task task = getTask();
        if (task != null) {
            // The install check runs only when SDK_INT is 23 or lower.
            if (!isAboveApi23()) {
                checkTargetApp(context);
            }
        }

    }
}
