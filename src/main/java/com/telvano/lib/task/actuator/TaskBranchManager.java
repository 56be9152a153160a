/*
 * Moves a closed or completed task on to its next reward branch once that branch's start delay has
 * passed since the task closed. When the task is already on its last branch, it instead restarts
 * the task from the first branch as a relive, while relives remain. Both paths measure whole
 * seconds since getCloseTaskTime against a delay and, on success, set the state to ACTIVITY, set
 * the branch index in the task's content and save through TaskDataManager. The single shared
 * instance holds no state of its own; all state lives in the Task.
 */
package com.telvano.lib.task.actuator;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.util.BranchIndex;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

public class TaskBranchManager {
	private static final TaskBranchManager INSTANCE = new TaskBranchManager();

	private TaskBranchManager(){}

	public static TaskBranchManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns true only when the state is CLOSE or COMPLETED, a current reward exists, the next
	 * index differs from the current one and that branch is due. Since getNextBranchIndex returns
	 * INDEX_THREE unchanged, a task on the third branch always gets false here.
	 */
	public boolean activateNextBranch(Task task, TaskState state) {
		if(TaskState.CLOSE.equals(state)||TaskState.COMPLETED.equals(state)){
			TaskReward currentReward = TaskUtils.getTaskReward(task);
			if(currentReward == null) {
				return false;
			}
			BranchIndex current = currentReward.getBranchIndex();
			BranchIndex next = getNextBranchIndex(current);
			if(!current.equals(next)){
				TaskReward reward = TaskUtils.getBranch(task, next);
				if(activateBranchIfDue(task, reward, next)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取下一个奖励分支索引
	 */
	private BranchIndex getNextBranchIndex(BranchIndex current) {
		// Steps ONE to TWO and TWO to THREE; THREE and any other value come back unchanged, which
		// the caller reads as "no next branch".
		switch (current) {
			case INDEX_ONE:
				current = BranchIndex.INDEX_TWO;
				break;
			case INDEX_TWO:
				current = BranchIndex.INDEX_THREE;
				break;
			case INDEX_THREE:
			default:
				break;
			
		}
		return current;
	}
	
	private boolean activateBranchIfDue(Task task, TaskReward branch, BranchIndex index) {

		if(branch == null || task == null) {
			return false;
		}

		long startTime = branch.getStartTime();

		long closeTime = task.getCloseTaskTime();
		// Seconds since the task closed, truncated: a close 90 500 ms ago gives 90, so a branch
		// with start time 60 is due and one with 120 is not.
		long intervalTime = (System.currentTimeMillis() - closeTime)/1000;

		if(AppLog.isEnabled()) {
			AppLog.debug("startTime:" + startTime + " closeTime:" + closeTime
					+ " intervalTime:" + intervalTime + " taskId:" + task.getId());
		}
		if(intervalTime >= startTime) {
			TaskContent content = task.getTaskContent();

			// State and branch index are both set on the task before the single updateTask call,
			// so they are saved together.
			task.setTaskState(TaskState.ACTIVITY);
			content.setCurrentTaskBranchIndex(index);

			TaskDataManager.getInstance().updateTask(task);

			if(AppLog.isEnabled()) {
				AppLog.debug("TaskActiveManager active task next branch, taskId:"
						+ task.getId() + " branchIndex" + index);
			}
			return true;
		}
		// A close time later than now gives a negative interval; resetting it to now and saving
		// makes the wait count from the current time.
		if(intervalTime < 0) {
			task.setCloseTaskTime(System.currentTimeMillis());
			TaskDataManager.getInstance().updateTask(task);
		}
		return false;
	}

	public boolean tryRelive(Task task, TaskState state) {

		// Relives only on the last branch, and only while relives are left: a relive count is set
		// and not used up.
		if((TaskState.CLOSE.equals(state) || TaskState.COMPLETED.equals(state))
				&& isOnLastBranch(task) && !isReliveUsedUp(task)) {
			return reliveTask(task);
		}
		return false;
	}

	/**
	 * 是否在最后一个任务分支索引
	 */
	private boolean isOnLastBranch(Task task) {
		boolean onLast = false;
		TaskReward currentReward = TaskUtils.getTaskReward(task);
		if(currentReward != null) {
			BranchIndex currentIndex = currentReward.getBranchIndex();

			TaskReward lastBranch = TaskUtils.getLastBranch(task);
			if(lastBranch != null) {
				// Compares branch indexes, not reward objects; stays false when either the current
				// or the last branch is missing.
				onLast = currentIndex.equals(lastBranch.getBranchIndex());
			}
		}
		return onLast;
	}

	/**
	 * 复活任务
	 */
	private boolean reliveTask(Task task) {

		int alreadyReliveCount = task.getAlreadyRelivedCount();
		long closeTime = task.getCloseTaskTime();
		// Same seconds-since-close measure as activateBranchIfDue, narrowed to int; with
		// reliveInterval 300 the relive needs at least 300 seconds after close.
		int intervalTime = (int)((System.currentTimeMillis() - closeTime)/1000);

		int reliveIntervalTime = task.getReliveInterval();
		if(alreadyReliveCount >= 1) {
			if(AppLog.isEnabled()) {
				AppLog.debug("TaskActiveManager: reliveIntervalTime:" + reliveIntervalTime
						+ ", taskId:" + task.getId());
			}
		}
		if(intervalTime >= reliveIntervalTime) {
			// The count is raised before saving, so the next isReliveUsedUp check sees the new
			// total; the task restarts at INDEX_ONE, from where activateNextBranch can walk the
			// branches again.
			alreadyReliveCount++;
			task.setAlreadyRelivedCount(alreadyReliveCount);
			task.setTaskState(TaskState.ACTIVITY);
			task.getTaskContent().setCurrentTaskBranchIndex(BranchIndex.INDEX_ONE);

			TaskDataManager.getInstance().updateTask(task);
			if(AppLog.isEnabled()) {
				AppLog.debug("TaskActiveManagerrelive task, taskId:" + task.getId());
			}
			return true;
		}
		if(intervalTime < 0) {
			task.setCloseTaskTime(System.currentTimeMillis());
			TaskDataManager.getInstance().updateTask(task);
		}
		return false;
	}

	/**
	 * 复活次数是否已用完（未设置复活次数时为true）
	 */
	private boolean isReliveUsedUp(Task task) {
		int reliveCount = task.getReliveTimes();
		int alreadyCount = task.getAlreadyRelivedCount();

		// Relives remain only while a positive limit is set and fewer have been used: limit 2 with
		// 1 used gives false, with 2 used gives true; a limit of 0 or below, or a used count above
		// the limit, gives true.
		if(reliveCount > 0 && alreadyCount <= reliveCount) {
			if(AppLog.isEnabled()) {
				AppLog.debug("TaskActiveManager It's reLive already count:" + alreadyCount
						+ " reLiveCount:" + reliveCount + " taskId:" + task.getId());
			}
			return alreadyCount >= reliveCount;
		}
		return true;
	}
}
