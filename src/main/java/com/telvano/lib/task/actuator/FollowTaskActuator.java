/*
 * Runs follow-type tasks. After the base executeTask returns false, the built URI is opened in the
 * target package. If that fails, a named browser is tried, and after that the system default
 * browser. checkTask reuses commonCheck, which on SDK 23 or lower completes the task once the
 * recorded browser package, or failing that the target app, is installed.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.TaskType;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.util.TaskUtils;

import java.io.Serializable;

public class FollowTaskActuator extends TaskActuator implements Serializable {


    @Override
    public boolean executeTask(Activity activity, boolean checking) {
        if (AppLog.isEnabled()) AppLog.log("TaskActuator follow executeTask");
        boolean execute = super.executeTask(activity, checking);
        if (!execute) {
            Task task = getTask();
            if (task != null) {
                TaskContent taskContent = task.getTaskContent();
                if (taskContent != null && activity != null) {
                    if (AppLog.isEnabled()) AppLog.log("TaskActuator follow executeTask, taskId:"+task.getId()+" taskType:"+taskContent.getTaskType());
                    String taskType;
                    // The type string is fixed to "follow"; the content's own type is only logged.
                    taskType = TaskType.FOLLOW.name().toLowerCase();

                    dispatchTask(activity, task, taskContent, taskType);
                }
            }
        }
        return execute;
    }



    private void dispatchTask(Activity activity, Task task, TaskContent taskContent, String taskType) {
        // Only opening the target package reports the open target here; the browser paths report
        // from the base class.
        if (executeByTargetFeature(activity, taskContent, taskType)) {
            TaskEventTracker.getInstance().reportOpenTarget(task);
        } else if (!executeByBrowser(activity, taskContent, taskType)) {
            executeBySystemBrowser(activity, taskContent, taskType);
        }
    }

    private boolean executeByTargetFeature(Activity activity, TaskContent taskContent, String taskType) {
        boolean execute = false;
        String targetPkgName = taskContent.getTargetPkgName();
        boolean isValidString = TaskUtils.isValidString(targetPkgName);
        // Both a valid targetPkgName and a non-empty targetFeature are needed; otherwise the
        // result is false and the browser fallbacks run.
        if (isValidString) {
            String targetFeature = taskContent.getTargetFeature();
            if (!TextUtils.isEmpty(targetFeature)) {
                String uriStr = taskContent.getUri();
                String url = TaskUtils.buildUrl(activity, taskContent, uriStr, false);
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (uri != null) {
                    // A feature containing "wechat" is opened through an explicit component name,
                    // and any other feature through package plus URI.
                    if (targetFeature.contains("wechat")) {
                        execute = executeAppByComponentName(activity, uri, targetPkgName, taskType);
                    } else {
                        execute = executeAppByPkgUri(activity, uri, targetPkgName, taskType);
                    }
                }
            }
        }
        return execute;
    }


    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        // commonCheck checks the browser package first and the target app only if no browser was
        // found.
        commonCheck(context);
    }
}
