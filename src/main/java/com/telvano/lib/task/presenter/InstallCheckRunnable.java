/*
 * Runs one polling step for InstallCheckPresenter. Each run counts itself and stops when no
 * package is pending or the count hits the limit. Once the package is installed, it stamps the
 * task's start time, reports it running, makes it the executing task and schedules its experience
 * countdown.
 */
package com.telvano.lib.task.presenter;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.util.TaskUtils;

class InstallCheckRunnable implements Runnable {

    final InstallCheckPresenter presenter;

    InstallCheckRunnable(InstallCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The count is raised before any test, so it includes this run.
        presenter.checkCount++;
        if(AppLog.isEnabled()){
            AppLog.log("check install app is open,check count:" + presenter.checkCount);
        }
        if(TextUtils.isEmpty(presenter.pendingPkgName)){
            presenter.resetCheck();
            return;
        }
        // The count starts at 0 from startExperienceCheck. Runs 1 to 19 continue and run 20 stops,
        // which is about 57 seconds at 3000 ms between runs.
        boolean isTimeOut = presenter.checkCount >= presenter.maxCheckCount;
        if(isTimeOut){
            presenter.resetCheck();
            return;
        }
        if(presenter.pendingTask == null){
            presenter.resetCheck();
        }
        boolean installed = TaskUtils.isAppInstalled(PluginContext.context,presenter.pendingPkgName);
        if(installed){
            presenter.pendingTask.setStartTaskTime(System.currentTimeMillis());
            TaskDataManager.getInstance().updateTask(presenter.pendingTask);
            TaskEventTracker.getInstance().reportRunning(presenter.pendingTask);
            TaskDataManager.getInstance().setExecuteTask(presenter.pendingTask);
            TaskExperiencePresenter.getInstance().scheduleTask(presenter.pendingTask);
            // After success the state is reset, so no queued run is left behind.
            presenter.resetCheck();
            return;
        }
        // The next check is posted only while the target app or app store is installed. Otherwise
        // nothing is posted and the pending fields keep their values.
        boolean appReady = presenter.isTaskAppReady(PluginContext.context,presenter.pendingTask);
        if(appReady){
            presenter.handler.postDelayed(presenter.checkRunnable,3000);
        }
    }
}
