/*
 * Decides how a received task is surfaced (rule pop window, verification by the host app, or a
 * detail page) and launches a task's target through an external app, a browser, or the in-app
 * TaskBrowser. All methods run on one eagerly created singleton. Shared state lives outside the
 * class in static TaskConstants flags, TaskCache and the TaskDataManager/TaskActuatorManager
 * singletons, which these methods set as side effects. The browser and WebView paths both finish
 * by setting the task as the executing task and binding it to the actuator under its show location
 * type.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.task.view.TaskBrowser;
import com.telvano.lib.task.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务执行管理类
 */

public class TaskExecutionManager {
    /**
     * Prefix used only by the two app-launch debug lines; executeByWebView writes its own literal
     * prefix.
     */
    private final String logTag = "TaskExecutionManager";
    /**
     * Eager single instance; the class keeps no mutable fields of its own.
     */
    private static final TaskExecutionManager instance = new TaskExecutionManager();

    private TaskExecutionManager() {

    }

    public static TaskExecutionManager getInstance() {
        return instance;
    }

    /**
     * 显示(接收)任务，判断是否需要显示弹窗 or 详情页面
     *
     * @return 是否显示任务成功
     */
    public boolean showTask(Activity activity, Task task, TaskReward taskReward, TaskDataManager taskDataManager) {
        // Stays false when neither flag applies, when the location type is neither list nor
        // sdk_banner, or when a banner task consumes its pending pop-window flag.
        boolean isShow = false;
        if (activity == null) return false;
        // Rule display takes priority, so a reward with both rule and detail flags never reaches
        // showDetail from here.
        if (taskReward.isShowRule()) {
            String showLocationType = task.getShowLocationType();
            // For "list" the result depends entirely on verification by app; no pop window is
            // shown.
            if ("list".equals(showLocationType)) {
                isShow = handleVerificationByApp(activity, task, taskReward, taskDataManager);
            } else if ("sdk_banner".equals(showLocationType)) {
                // The banner pop-window flag works as a one-shot skip: with the flag true, the
                // first call clears it and returns false, and the next call shows the pop window
                // and returns true.
                if (task.isBannerPopWindow()) {
                    task.setBannerPopWindow(false);
                } else {
                    // Set before the pop window is opened, marking that a banner rule is being
                    // shown.
                    TaskConstants.isShowBannerRule = true;
                    TaskContent taskContent = task.getTaskContent();
                    TaskViewManager.getInstance().showPopWindow(activity, taskContent.getTaskType(), task.getEnterType(), showLocationType, task);
                    isShow = true;
                }
            }
        } else if (taskReward.isShowDetail()) {
            // The task is stored through the TaskDataManager singleton only when detail copy text
            // exists; the detail page opens either way.
            if (!TextUtils.isEmpty(taskReward.getDetailCopy())) {
                TaskDataManager.getInstance().updateTask(task);
            }
            showDetail(activity, task, taskReward);
            isShow = true;
        }
        return isShow;
    }

    /**
     * Succeeds only when the reward asks for verification by app and the task's target id equals
     * the host package name. The task then becomes RUNNING and is saved through the passed
     * manager. A WebActivity caller also switches back to its task list.
     */
    private boolean handleVerificationByApp(Activity activity, Task task, TaskReward taskReward, TaskDataManager taskDataManager) {
        if (!taskReward.isVerificationByApp()) return false;
        String targetId = task.getTaskContent().getTargetId();
        String pkgName = PluginContext.instance.getPackageName();
        // An empty target id is rejected before equals. For example, target "com.a" with host
        // "com.b" returns false and leaves the task state untouched.
        if (TextUtils.isEmpty(targetId) || !targetId.equals(pkgName)) return false;
        if(activity != null && activity instanceof WebActivity){
            ((WebActivity)activity).showTaskList();
        }
        // State is set before updateTask so the stored copy carries RUNNING.
        task.setTaskState(TaskState.RUNNING);
        taskDataManager.updateTask(task);
        return true;
    }


    /**
     * 显示详情页面
     * 在当前 WebActivity 中显示，或启动新的 WebActivity
     */
    private void showDetail(Activity activity, Task task, TaskReward taskReward) {
        if (activity == null || task == null || taskReward == null) return;
        // Set before either path runs, so it stays true even if the startActivity below fails.
        TaskConstants.isShowingDetail = true;
        String locationType = task.getShowLocationType();
        // The location type goes into TaskCache on both paths, and also into the intent extra when
        // a new WebActivity is started.
        TaskCache.getInstance().putString("detailLocationTypeKey", locationType);
        // An already running WebActivity renders the detail in place. Any other activity launches
        // a new WebActivity flagged with the detail extra.
        if (activity instanceof WebActivity) {
            ((WebActivity) activity).showDetailPage(task, taskReward);
        } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("taskDetailKey", true);
            // detailFlag is reset only on the new-activity path.
            TaskConstants.detailFlag = false;
            intent.putExtra("locationTypeKey", locationType);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the uri with ACTION_VIEW limited to one package. It returns false only when no
     * matching activity exists, and the boxed result is never null.
     */
    public Boolean executeAppByPkgUri(Activity activity, Task task, Uri uri, String pkg, String taskType) {
        if (AppLog.isEnabled()) {
            AppLog.debug(logTag + " executeAppByPkgUri taskId:" + task.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType);
        }
        boolean isExecuteSuccess = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkg);
        // The referrer decision here uses the taskType argument, while executeAppByComponentName
        // uses the task content's type.
        addReferrer(intent, task, taskType);
        // NEW_TASK lets the target app start in its own task stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            isExecuteSuccess = true;
        } catch (ActivityNotFoundException e) {
            //ignore
        }
        return isExecuteSuccess;
    }

    private void addReferrer(Intent intent, Task task, String taskType) {
        // Only the exact type string "follow" qualifies.
        boolean isFollowTask = "follow".equals(taskType);
        if (isFollowTask && task.isSetReferrer()) {
            String referrer = task.getReferrer();
            // From API 22 the referrer goes in EXTRA_REFERRER_NAME as a string. On 17 to 21 it
            // goes in EXTRA_REFERRER as a Uri. Below 17 no referrer is added. Only "follow" tasks
            // with a referrer set get one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent.putExtra(Intent.EXTRA_REFERRER_NAME, referrer);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer));
            }
        }
    }

    /**
     * Confirms the package is installed and finds its launcher activities. It then sends
     * ACTION_VIEW with the uri directly to the first resolved launcher component, bypassing intent
     * filters.
     */
    public boolean executeAppByComponentName(Activity activity, Task task, Uri uri, String pkg, String taskType) {
        if (AppLog.isEnabled()) {
            AppLog.debug(logTag + " executeAppByComponentName taskId:" + task.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType);
        }
        if (activity == null) return false;
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) return false;
        PackageInfo packageInfo;
        try {
            // Flags 0 only checks that the package exists; a missing package throws
            // NameNotFoundException and yields false.
            packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (null == packageInfo) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(e);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageInfo.packageName);
        // Lists MAIN/LAUNCHER activities inside the package; a package with no launcher entry
        // returns false.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (null == resolveInfoList || resolveInfoList.size() == 0) {
            return false;
        }
        // Null entries are skipped, and the first non-null entry is the only one tried: the loop
        // returns on success and breaks after a failed start.
        for (ResolveInfo ri : resolveInfoList) {
            if (ri == null) continue;
            ActivityInfo activityInfo = ri.activityInfo;
            String packageName = activityInfo.packageName;
            String activityName = activityInfo.name;
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TaskContent taskContent = task.getTaskContent();
            // The referrer type comes from the task content here, not from the taskType parameter.
            addReferrer(i, task, taskContent.getTaskType());
            i.setComponent(new ComponentName(packageName, activityName));
            try {
                activity.startActivity(i);
                return true;
            } catch (ActivityNotFoundException e) {
                AppLog.error(e);
            }
            break;
        }
        return false;
    }

    /**
     * 打开浏览器 按照优先级选取第一个已安装的浏览器打开
     */
    public boolean openBrowser(Activity activity, Task task, Uri uri, String pkg, String taskType) {
        boolean isOpenSuccess = false;
        // TaskUtils supplies the candidate browsers in priority order for the given package; only
        // the first installed one is used.
        ArrayList<String> browserList = TaskUtils.getBrowserList(pkg);
        if (browserList == null || browserList.size() <= 0) return false;
        for (String packageName : browserList) {
            if (TaskUtils.isAppInstalled(packageName)) {
                if (AppLog.isEnabled()) {
                    AppLog.debug("open browser,browserName:" + packageName);
                }
                // As soon as an installed browser is found, the task is recorded as executing and
                // bound to the actuator, even if this launch returned false.
                isOpenSuccess = executeAppByPkgUri(activity, task, uri, packageName, taskType);
                // The chosen browser's package is stored, not the pkg argument.
                task.setOpenBrowserPkg(packageName);
                TaskDataManager.getInstance().setExecuteTask(task);
                TaskActuatorManager.getInstance().bindTaskToActuator(task, task.getShowLocationType());
                break;
            }
        }
        return isOpenSuccess;
    }

    public boolean executeByWebView(Activity activity, Task task, TaskContent taskContent, String taskType) {
        boolean isExecuteSuccess = false;
        //1.参数校验
        if (activity == null || task == null || taskContent == null || PluginContext.instance == null) {
            return false;
        }
        //2.按照WebView的形式执行
        if (taskContent.isRunByWebView()) {
            String webUrl = taskContent.getWebUrl();
            // The stored web URL is passed through TaskUtils.buildUrl before launch; the logged
            // link is the built one.
            webUrl = TaskUtils.buildUrl(activity, taskContent, webUrl, false);
            if (AppLog.isEnabled()) {
                AppLog.debug( "TaskExecutionManager executeByWebView：taskId:" + task.getId() + " taskType:" + taskType + " link:" + webUrl);
            }
            Intent intent = new Intent(activity, TaskBrowser.class);
            intent.putExtra("webUrlKey", webUrl);
            intent.putExtra("locationTypeKey", task.getShowLocationType());
            try {
                activity.startActivity(intent);
                isExecuteSuccess = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Bookkeeping runs only after a successful start. The open-web event is reported, the
            // host package is stored as the browser, the task is set as executing, and it is bound
            // to the actuator.
            if (isExecuteSuccess) {
                task.setOpenBrowserPkg(PluginContext.instance.getPackageName());
                TaskEventTracker.getInstance().reportOpenWeb(task);
                TaskDataManager.getInstance().setExecuteTask(task);
                TaskActuatorManager.getInstance().bindTaskToActuator(task, task.getShowLocationType());
            }
        }
        return isExecuteSuccess;
    }

    // 记录任务执行之前页面展示状态
    public void updateShownFlag(Task task, boolean isClosed) {
        if (task == null) return;
        String locationType = task.getShowLocationType();
        // With isClosed true the method changes nothing. Otherwise each location type sets its own
        // shown flag, and unknown types have no effect.
        switch (locationType) {
            case "list": {
                if (!isClosed) TaskConstants.listShown = true;
                break;
            }
            case "sdk_banner": {
                if (!isClosed) {
                    // The banner case clears the pending banner task, records this task's id, and
                    // also marks the interstitial as shown.
                    TaskConstants.bannerTask = null;
                    TaskConstants.interstitialShown = true;
                    TaskConstants.bannerTaskId = task.getId();
                }
                break;
            }
            // "popwindow" and "sdk_inter" share the same interstitial flag.
            case "popwindow":
            case "sdk_inter": {
                if (!isClosed) TaskConstants.interstitialShown = true;
                break;
            }
            case "sdk_native": {
                if (!isClosed) TaskConstants.isShowingNative = true;
                break;
            }
        }
    }
}
