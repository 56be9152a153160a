/*
 * Decides what follows once a task's install is reported. It records the install, then uses the
 * reward's experience time and the platform version to complete the task, hand it to an actuator,
 * or start polling for the package. The polling state (checkCount, pendingTask, pendingPkgName)
 * lives on this singleton, and InstallCheckRunnable reads and changes it on this handler's looper
 * thread. resetCheck returns everything to idle.
 */
package com.telvano.lib.task.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator.TaskViewManager;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.util.TaskUtils;

public class InstallCheckPresenter {

  private static final InstallCheckPresenter INSTANCE = new InstallCheckPresenter();
  /**
   * Upper bound for InstallCheckRunnable's count. At 20 the check stops.
   */
  final int maxCheckCount = 20;

  /**
   * Starts at the maximum, so a check that runs before startExperienceCheck counts past the limit
   * and resets.
   */
  int checkCount = maxCheckCount;
  /**
   * Bound to the looper of the thread that first touches the singleton, so every check runs on
   * that thread.
   */
  final Handler handler = new Handler();
  String pendingPkgName;
  Task pendingTask;
  final Runnable checkRunnable = new InstallCheckRunnable(this);

  private InstallCheckPresenter(){}

  public static InstallCheckPresenter getInstance(){
    return INSTANCE;
  }

  /**
   * Has three outcomes. The install is reported first, and a task without a reward stops right
   * after that report.
   */
  public void startExperienceCheck(Task task,String pkgName){
    TaskEventTracker.getInstance().reportInstall(task);

    TaskReward taskReward = TaskUtils.getTaskReward(task);
    if(taskReward == null) return;

    long experienceTime = taskReward.getExperienceTime();
    if(AppLog.isEnabled()){
      AppLog.log("experience time:" + experienceTime);
    }

    // With no experience time, the task is completed at once, but only when TaskUtils does not
    // report it as executable.
    if(experienceTime <= 0){
      if(!TaskUtils.isTaskExecutable(task)){
        TaskViewManager.getInstance().completeTask(task);
      }
    } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
      if(AppLog.isEnabled()) {
        AppLog.log("version is 7.0, come back to check experience :" + experienceTime);
      }

      task.setStatisticRunning(false);
      task.setStartTaskTime(System.currentTimeMillis());
      TaskDataManager.getInstance().updateTask(task);
      TaskDataManager.getInstance().setExecuteTask(task);
      TaskActuatorManager.getInstance().bindTaskToActuator(task,task.getShowLocationType());
    } else {
      // Polling path: count restarts from 0, any executing task is cleared, and the first check is
      // queued for the next loop pass rather than run inline.
      checkCount = 0;
      pendingTask = task;
      pendingPkgName = pkgName;
      TaskDataManager.getInstance().setExecuteTask(null);
      handler.postDelayed(checkRunnable,0);
    }
  }

  /**
   * True when either the task's target package or its app store package is installed. Throws if
   * the task has no content.
   */
  boolean isTaskAppReady(Context context,Task task) {
    TaskContent taskContent = task.getTaskContent();
    boolean ready = TaskUtils.isAppInstalled(context,taskContent.getTargetPkgName());
    return ready || TaskUtils.isAppInstalled(context,taskContent.getAppStore());
  }

  /**
   * Restores the count to the maximum, drops the pending task and package, and removes any queued
   * check so no later run fires.
   */
  final void resetCheck(){
    checkCount = maxCheckCount;
    if(pendingTask != null) {
      pendingTask = null;
    }
    if(!TextUtils.isEmpty(pendingPkgName)){
      pendingPkgName = null;
    }

    handler.removeCallbacks(checkRunnable);
  }
}
