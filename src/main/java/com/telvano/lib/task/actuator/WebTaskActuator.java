/*
 * Runs a web task by trying the in-app web view, then the browser-assisted path, then the system
 * browser, each only when the step before it returns false. It never tries an installed app and
 * reports no open itself. After the base class's execute and the null checks, executeTask returns
 * false; a true result can only come from the base class.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.Context;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;

import java.io.Serializable;

public class WebTaskActuator extends TaskActuator implements Serializable {
    @Override
    public boolean executeTask(Activity activity, boolean checking) {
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
            AppLog.debug("Task_Dev web executeTask, taskId:" + task.getId() + " taskType:"+ taskContent.getTaskType());
        }
        dispatchWeb(activity, taskContent, "web");
        return false;
    }

    private void dispatchWeb(Activity activity, TaskContent taskContent, String taskTypeTag) {
        // The empty branches are intentional: a true result from either helper means the page was
        // handled, so the chain stops there.
        if (executeByWebView(activity, taskContent, taskTypeTag)) {
//            封装H5
        } else if (executeByBrowser(activity, taskContent, taskTypeTag)) {
//            用浏览器的辅助打开
        } else {
//            最后，用系统浏览器打开
            executeBySystemBrowser(activity, taskContent, taskTypeTag);
        }
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        // Adds the shared commonCheck step after the base check, as the read and shop tasks do.
        commonCheck(context);
    }
}
