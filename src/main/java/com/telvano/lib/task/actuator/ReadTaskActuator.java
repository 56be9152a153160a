/*
 * Runs a read task by opening its target through a chain of fallbacks: first the installed target
 * app through a built URI, then the browser-assisted path, then the system browser. The task comes
 * from getTask() in the base class, and a null task, content or activity stops the run before
 * anything opens. executeTask returns true only when the base class's own executeTask already
 * returned true; every path handled here returns false.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.util.TaskUtils;

import java.io.Serializable;

public class ReadTaskActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean checking) {
        // A true result from the base class ends the call at once, before the null checks below.
        if (super.executeTask(activity, checking)) {
            return true;
        }
        Task task = getTask();
        if (task == null) {
            return false;
        }
        TaskContent taskContent = task.getTaskContent();
        if (taskContent == null || activity == null) {
            return false;
        }
        if (AppLog.isEnabled()) {
            AppLog.debug("TaskActuator read executeTask, taskId:" + task.getId() + " taskType:"+ taskContent.getTaskType());
        }
        dispatchTask(activity, task, taskContent, "read");
        return false;
    }

    private void dispatchTask(Activity activity, Task task, TaskContent taskContent, String taskTypeTag) {
        // Each later step runs only when the earlier one returned false. Only the app branch
        // reports an open from this class; the browser branches report nothing here.
        if (tryOpenByPackage(activity, taskContent, taskTypeTag)) {
            // 若应用已安装打开成功，则上报打开结果
            TaskEventTracker.getInstance().reportOpenTarget(task);
        } else if (executeByBrowser(activity, taskContent, taskTypeTag)) {
            // 用浏览器的辅助打开
        } else {
            // 最后，用系统浏览器打开
            executeBySystemBrowser(activity, taskContent, taskTypeTag);
        }
    }

    private boolean tryOpenByPackage(Activity activity, TaskContent taskContent, String taskTypeTag) {
        String pkg = taskContent.getTargetPkgName();
        // The URI is built only for an installed package, so an absent app goes straight to the
        // browser fallbacks.
        if (TaskUtils.isAppInstalled(pkg)) {
            String uriStr = TaskUtils.buildUrl(activity, taskContent, taskContent.getUri(), false);
            Uri uri = null;
            // 针对uri的构成，删选出错
            try {
                uri = Uri.parse(uriStr);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returning true once the launch is handed to executeAppByPkgUri keeps both browser
            // fallbacks from running.
            if (uri != null) {
                executeAppByPkgUri(activity, uri, pkg, taskTypeTag);
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        // Adds the shared commonCheck step after the base class's check.
        commonCheck(context);
    }
}
