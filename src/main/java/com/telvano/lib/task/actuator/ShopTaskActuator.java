/*
 * Runs a shop task with a four-step fallback chain: open the installed target app through its
 * built URI, otherwise the in-app web view, otherwise the browser-assisted path, otherwise the
 * system browser. Each step runs only when the step before it returns false, and only the app
 * launch is reported to TaskEventTracker from this class. A null task, content or activity stops
 * the run before dispatch. executeTask returns true only when the base class already returned
 * true.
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

public class ShopTaskActuator extends TaskActuator implements Serializable {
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
            AppLog.debug("Task_Dev shop executeTask, taskId:" + task.getId() + " taskType:"+ taskContent.getTaskType());
        }
        // dispatch
        dispatchShop(activity, taskContent, "shop");
        return false;
    }

    private void dispatchShop(Activity activity, TaskContent taskContent, String taskTypeTag) {
        // Unlike the read task, this chain tries the web view before either browser path.
        if (tryOpenShopApp(activity, taskContent, taskTypeTag)) {
            // 若应用已安装打开成功，则上报打开结果
            TaskEventTracker.getInstance().reportOpenTarget(getTask());
        } else if (executeByWebView(activity, taskContent, taskTypeTag)) {
         // 封装H5
        } else if (executeByBrowser(activity, taskContent, taskTypeTag)) {
            // 用浏览器的辅助打开
        } else {
            // 最后，用系统浏览器打开
            executeBySystemBrowser(activity, taskContent, taskTypeTag);
        }
    }

    private boolean tryOpenShopApp(Activity activity, TaskContent taskContent, String taskTypeTag) {
        String pkg = taskContent.getTargetPkgName();
        // No URI is built unless the package is installed, so an absent app moves straight on to
        // the web view.
        if (TaskUtils.isAppInstalled(pkg)) {
            String uriStr = TaskUtils.buildUrl(activity, taskContent, taskContent.getUri(), false);
            Uri uri = null;
            // 针对uri的构成，删选出错
            try {
                uri = Uri.parse(uriStr);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            if (uri != null) {
                // Returning true right after the launch is handed off stops the web and browser
                // fallbacks.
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
