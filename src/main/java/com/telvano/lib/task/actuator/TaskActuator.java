/*
 * Abstract base for the per-type task runners; each instance holds one Task given through setTask.
 * Subclasses call executeTask first. It marks the task shown, may try showing it through
 * TaskExecutionManager, dismisses the dialog, and then either just preloads for a complete task or
 * records a start: RUNNING state, executing task, actuator binding and a start event. The
 * package-private helpers give subclasses launch paths by package, URI, component, browser or web
 * view, and each returns false when nothing opened. checkTargetApp and commonCheck complete tasks
 * whose target or browser package is installed.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.presenter.TaskExperiencePresenter;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

import java.io.Serializable;

public abstract class TaskActuator implements Serializable {
    static final String TAG = "TaskActuator";
    /**
     * Null until setTask; executeTask and most helpers check it before use.
     */
    private Task task;


    public boolean executeTask(Activity activity, boolean checking) {
        boolean executeOk = false;
        if (task != null) {
            if (AppLog.isEnabled()) AppLog.log("Task_PeiQiPig executeTask, showLocationType:"+task.getShowLocationType()+" enterType:"+task.getEnterType());

            // The shown flag is reset to false only at the end of the start path; after a checking
            // success or a complete task it stays true.
            TaskExecutionManager.getInstance().updateShownFlag(task,true);
            if (checking) {
                TaskDataManager taskDataManager = TaskDataManager.getInstance();
                // In checking mode, a successful showTask returns true at once and skips start
                // recording; the dialog is dismissed only for tasks that are not a banner pop
                // window.
                boolean execute = tryExecuteTask(activity, task,taskDataManager);
                if (execute) {
                    if(!task.isBannerPopWindow()) TaskViewManager.getInstance().dismissIfLocationMatches(task,false);//popwindow sdk banner can't dismiss
                    return true;
                }
            }

            //close dialog
            TaskViewManager.getInstance().dismissDialog();


            // A complete task is not started again: preload runs and true tells subclasses to
            // launch nothing.
            if (TaskUtils.isCompleteTask(task)) {
                if (AppLog.isEnabled()) AppLog.log("TaskActuator task is complete");
                TaskPreloader.getInstance().preload();
                executeOk = true;
            } else {
                // The show location, not the enter type, is the key the task is bound under.
                String enterType = task.getShowLocationType();
                if (AppLog.isEnabled()) AppLog.log("TaskActuatorstart execute task, locationType:"+enterType);

                //record task start time
                startTask(task);

                //record the executed task
                TaskDataManager.getInstance().setExecuteTask(task);

                //bind executing task
                TaskActuatorManager.getInstance().bindTaskToActuator(task,enterType);

                //报送任务开始事件
                TaskEventTracker.getInstance().reportStart(task);

                TaskPreloader.getInstance().preload();

                // executeOk stays false on this path, which is what lets subclasses go on to
                // launch the target.
                TaskExecutionManager.getInstance().updateShownFlag(task,false);
            }

        }

        return executeOk;
    }



    private void startTask(Task task) {
        if (null != task) {
            // Start time: a timed task gets one only if it is an app jump, and an untimed task
            // always gets one; a timed non-jump task keeps its earlier value.
            if (TaskUtils.isTimed(task)) {
                if (TaskUtils.isAppJump(task)) {
                    task.setStartTaskTime(System.currentTimeMillis());
                }
            } else {
                task.setStartTaskTime(System.currentTimeMillis());
            }
            task.setTaskState(TaskState.RUNNING);
            // The RUNNING state is saved before the task is scheduled with the experience
            // presenter.
            TaskDataManager.getInstance().updateTask(task);
            TaskExperiencePresenter.getInstance().scheduleTask(task);
        }
    }



    private boolean tryExecuteTask(Activity activity, Task task,TaskDataManager  taskDataManager) {
        if (task == null) return false;

        TaskReward taskReward = TaskUtils.getTaskReward(task);

        return TaskExecutionManager.getInstance().showTask(activity, task, taskReward, taskDataManager);
    }



    boolean executeAppByPkg(Activity activity, String targetPkg, String taskType) {
        boolean execute = false;
        if (AppLog.isEnabled()) AppLog.log("TaskActuator executeAppByPkg taskId:"+task.getId()+" pkg:"+targetPkg+" taskType:"+taskType);
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                Intent intent = packageManager.getLaunchIntentForPackage(targetPkg);
                // no launch intent when the package is not installed
                if (intent != null) {
                    try {
                        activity.startActivity(intent);
                        execute = true;
                    } catch (ActivityNotFoundException e) {
                        AppLog.error(e);
                    }
                }
            }
        }
        return execute;
    }

    boolean executeAppByPkgUri(Activity activity, Uri uri, String targetPkg, String taskType) {
        boolean execute;
        if (task != null ) {
            execute = TaskExecutionManager.getInstance().executeAppByPkgUri(activity, task, uri, targetPkg,taskType);
        } else {
            execute = false;
        }
        return execute;
    }

    boolean executeAppByComponentName(Activity activity, Uri uri, String targetPkg, String taskType) {
        boolean execute;
        if (task != null ) {
            execute = TaskExecutionManager.getInstance().executeAppByComponentName(activity, task, uri, targetPkg,taskType);
        } else {
            execute = false;
        }
        return execute;
    }

    boolean executeByBrowser(Activity activity, TaskContent taskContent, String taskType) {
        boolean execute;
        if (taskContent != null) {
            String browser = taskContent.getBrowser();
            if (AppLog.isEnabled()) AppLog.log("TaskActuatorbrowser name:"+browser);
            String webUrl = taskContent.getWebUrl();
            String url = TaskUtils.buildUrl(activity, taskContent, webUrl, false);

            execute = false;
            try {
                Uri uri = Uri.parse(url);
                // A parse or open exception leaves execute false, and the browser-open event is
                // reported only on success.
                execute = TaskExecutionManager.getInstance().openBrowser(activity, task, uri, browser, taskType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (execute) {
                //report the browser is opened
                TaskEventTracker.getInstance().reportOpenBrowser(task);
            }

        }else {
            execute = false;
        }
        return execute;
    }



    void executeBySystemBrowser(Activity activity, TaskContent taskContent, String taskType) {
        if (taskContent != null && task != null) {
            String url = TaskUtils.buildUrl(activity, taskContent, taskContent.getWebUrl(), false);

            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This fallback runs only when a default browser package is found. The package is
            // stored on the task so that checkOpenBrowser can test it later. The executing-task
            // record and binding are set even if the launch threw.
            String browser = TaskUtils.getDefaultBrowser(activity);
            if (!TextUtils.isEmpty(browser)) {
                task.setOpenBrowserPkg(browser);
                TaskEventTracker.getInstance().reportOpenSystemBrowser(task);

                try {
                    TaskExecutionManager.getInstance().executeAppByComponentName(activity, task, uri, browser, taskType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //record the executing task
                TaskDataManager.getInstance().setExecuteTask(task);

                //bind executing task
                TaskActuatorManager.getInstance().bindTaskToActuator(task, task.getShowLocationType());
            }

        }

    }

    boolean executeByWebView(Activity activity, TaskContent taskContent, String taskType) {
        return TaskExecutionManager.getInstance().executeByWebView(activity, task, taskContent,taskType);
    }


    public Task getTask() {
        if (task == null) {
            if (AppLog.isEnabled()) AppLog.log("TaskActuator task is null");
        }
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }


    public void checkTask(Context context) {
    }


    boolean isAboveApi23() {
        // True for SDK 24 and above; the install checks run only below that.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.M);
    }


    /**
     * Completes an app-jump task once its target package is installed, unless it is already
     * complete.
     */
    void checkTargetApp(Context context) {
        //check app installed
        if (context != null && TaskUtils.isAppJump(task)) {
            String targetPkg = TaskUtils.getTargetPkgName(task);
            boolean appInstalled = TaskUtils.isAppInstalled(context, targetPkg);
            if (appInstalled) {
                if (!TaskUtils.isCompleteTask(task)) TaskViewManager.getInstance().completeTask(getTask());
            }
        }
    }


    private boolean checkOpenBrowser(Context context, Task task) {
        boolean openBrowser = false;
        if (task != null) {
            String browserPkg = task.getOpenBrowserPkg();
            if (AppLog.isEnabled()) AppLog.log("check browser pkgName:" + browserPkg);
            // An installed browser package completes the task and returns true, so commonCheck
            // skips the target app check.
            boolean appInstalled = TaskUtils.isAppInstalled(context, browserPkg);
            if (appInstalled) {
                if (!TaskUtils.isCompleteTask(task)) TaskViewManager.getInstance().completeTask(task);
                openBrowser = true;
            }
        }
        return openBrowser;
    }

    void commonCheck(Context context) {
        if (task != null) {
            if (!isAboveApi23()) {
                boolean openBrowser = checkOpenBrowser(context, task);
                if (!openBrowser) {
                    checkTargetApp(context);
                }
            }
        }
    }

}
