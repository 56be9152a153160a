/*
 * Runs the experience timer for the task in progress. scheduleTask saves the task as the executing
 * task and posts ArrivalRunnable after the reward's experience time. When it fires,
 * notifyTaskArrived hands that task to its location's actuator to check. handleCurrentTask takes
 * the executing task, completes it if enough time has passed since its start, and always clears
 * the countdown and the executing task. The executing task in TaskDataManager is the shared state
 * between these paths.
 */
package com.telvano.lib.task.presenter;

import android.os.Handler;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.TaskViewManager;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

public class TaskExperiencePresenter {

	private static final TaskExperiencePresenter INSTANCE = new TaskExperiencePresenter();

	/**
	 * Bound to the looper of the thread that creates the singleton, so the countdown runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable arrivalRunnable = new ArrivalRunnable(this);

	private TaskExperiencePresenter(){

	}

	public static TaskExperiencePresenter getInstance(){
		return INSTANCE;
	}

	/**
	 * Returns early for a started task unless it comes from a template and is not executable. A
	 * task without a reward is also ignored.
	 */
	public void scheduleTask(Task task) {
		if(TaskUtils.isTaskStarted(task) && (!TaskUtils.isTaskFromTemplate(task) || TaskUtils.isTaskExecutable(task))) return;

		TaskReward taskReward = TaskUtils.getTaskReward(task);
		if(taskReward == null) return;

		long scheduleDelay = taskReward.getExperienceTime();
		// Zero or negative experience time completes the task at once, with no countdown.
		if(scheduleDelay <= 0){
			TaskViewManager.getInstance().completeTask(task);
		}else{
			if(AppLog.isEnabled()){
				AppLog.log("mark execute task time, experience:" + scheduleDelay);
			}
			TaskDataManager.getInstance().setExecuteTask(task);
			// Experience time is in seconds; 30 gives a 30000 ms delay. A countdown still pending
			// is dropped first, so only the newest task's countdown runs.
			handler.removeCallbacks(arrivalRunnable);
			handler.postDelayed(arrivalRunnable,scheduleDelay * 1000);
		}
	}

	/**
	 * The executing task is taken and cleared before anything else, so a second call finds
	 * nothing. fromGUI also marks the task completed and stores it, before the view manager
	 * completes it.
	 */
	public void handleCurrentTask(boolean fromGUI) {
		Task task = null;
		try {
			task = pollCurrentTask();
			if (task == null) return;

			boolean isStarted = TaskUtils.isTaskStarted(task);
			// A started task that is not template-based, or is executable, only clears the
			// countdown.
			if (isStarted && (!TaskUtils.isTaskFromTemplate(task) || TaskUtils.isTaskExecutable(task))) {
				cancelPendingTask();
				return;
			}
			TaskReward taskReward = TaskUtils.getTaskReward(task);
			if(taskReward == null) return;

			// For a start at 10:00:00 with 30 seconds of experience, a call at 10:00:45 gives 45
			// seconds, and 45 is at least 30, so the task completes.
			boolean isTimeOk = isExperienceElapsed(task, taskReward);
			if (isTimeOk) {
				if (fromGUI) {
					completeTask(task);
				}
				TaskViewManager.getInstance().completeTask(task);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			cancelPendingTask();
		}
	}


	/**
	 * Called when the countdown ends. If the executing task was cleared in the meantime, or no
	 * actuator serves its location, nothing happens.
	 */
	final void notifyTaskArrived(){
		Task task = TaskDataManager.getInstance().getExecuteTask();
		if(task == null) {
			return;
		}
		if(AppLog.isEnabled()){
			AppLog.log("arrival experience time!");
		}

		String locationType = task.getShowLocationType();
		TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator(locationType);
		if(actuator == null){
			return;
		}

		actuator.setTask(task);
		actuator.checkTask(PluginContext.context);
	}

	/**
	 * Zero or negative experience time never counts as elapsed. The interval is whole seconds
	 * rounded down, so 29999 ms counts as 29 seconds and does not reach a 30-second experience
	 * time.
	 */
	private boolean isExperienceElapsed(Task task,TaskReward taskReward) {
		long currentTime = System.currentTimeMillis();
		long startTaskTime = task.getStartTaskTime();
		long experienceTime = taskReward.getExperienceTime();
		if(experienceTime <= 0){
			return false;
		}

		long intervalTime = (currentTime - startTaskTime) / 1000;
		if(AppLog.isEnabled()){
			AppLog.log("checkTaskExperienceTime, intervalTime:" + intervalTime + " experienceTime:" + experienceTime + " taskId:" + task.getId());
		}
		return (intervalTime >= experienceTime);
	}

	/**
	 * Stamps the close time, marks the task COMPLETED, and writes it to both the task store and
	 * the shown-task list.
	 */
	private void completeTask(Task task) {
		task.setCloseTaskTime(System.currentTimeMillis());
		task.setTaskState(TaskState.COMPLETED);
		TaskDataManager.getInstance().updateTask(task);
		TaskDataManager.getInstance().updateShowTaskList(task);
	}

	/**
	 * Clears the stored executing task right away, then returns the actuator's own task for that
	 * location instead of the stored one. That task gets the stored start time and, for share
	 * tasks, the stored experience time. Returns null if no actuator or actuator task exists.
	 */
	private Task pollCurrentTask(){
		Task storedTask = TaskDataManager.getInstance().getExecuteTask();
		if(storedTask == null) return null;

		if(AppLog.isEnabled()){
			AppLog.log("startTaskTime:" + storedTask.getStartTaskTime());
		}
		TaskDataManager.getInstance().setExecuteTask(null);

		Task task = null;
		TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator(storedTask.getShowLocationType());
		if(actuator != null){
			task = actuator.getTask();
		}
		if(task != null){
			task.setStartTaskTime(storedTask.getStartTaskTime());
		}
		if(task != null){
			copyShareExperience(storedTask,task);
		}
		return task;
	}

	/**
	 * Only for share tasks: the stored task's experience time replaces the actuator task's. Any
	 * missing content or reward leaves the target unchanged.
	 */
	private void copyShareExperience(Task storedTask,Task task) {
		if(storedTask == null) return;

		TaskContent taskContent = storedTask.getTaskContent();
		if(taskContent == null) return;

		String taskType = taskContent.getTaskType();
		if(!"share".equals(taskType)) {
			return ;
		}
		TaskReward targetReward = TaskUtils.getTaskReward(task);
		TaskReward taskReward = TaskUtils.getTaskReward(storedTask);
		if(taskReward != null){
			long experienceTime = taskReward.getExperienceTime();
			if(targetReward != null){
				targetReward.setExperienceTime(experienceTime);
			}
		}
	}

	/**
	 * Removes any queued arrival and clears the executing task, so neither the timer nor a later
	 * poll acts on the old task.
	 */
	private void cancelPendingTask() {
		handler.removeCallbacks(arrivalRunnable);
		TaskDataManager.getInstance().setExecuteTask(null);
	}

}
