/*
 * Base class for the task filters. Each check returns true when TaskFollowFilter flags the task,
 * and logs its id only in that case. Subclasses add nothing here, so every filter behaves the
 * same.
 */
package com.telvano.lib.task.presenter;

import java.util.ArrayList;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator.TaskFollowFilter;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskTargeting;

public abstract class TaskFilter {

	/**
	 * A null today list is returned as null. If filtering throws, the today list comes back
	 * unfiltered.
	 */
	public ArrayList<Task> filterTaskList(ArrayList<Task> taskList, ArrayList<Task> todayTaskList){
		if(todayTaskList != null) {
			try {
				TaskFollowFilter filter = TaskFollowFilter.getInstance();
				todayTaskList = filter.filterTasks(taskList,todayTaskList);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return todayTaskList;
	}

	public boolean filterInstallApp(Task task) {
		boolean drop = TaskFollowFilter.getInstance().canOpenTask(task);
		if(AppLog.isEnabled() && drop){
			// The log runs only for a flagged task, because task.getId() is read only then.
			AppLog.log("task filterInstallApp,taskId:" + task.getId());
		}
		return drop;
	}

	public boolean filterTactics(Task task, TaskTargeting targeting) {
		boolean drop = TaskFollowFilter.getInstance().isTaskFiltered(task,targeting);
		if(AppLog.isEnabled() && drop){
			AppLog.log("task filterTactics,taskId:" + task.getId());
		}
		return drop;
	}

	public boolean filterExpireTask(Task task){
		boolean drop = TaskFollowFilter.getInstance().isExpired(task);
		if(AppLog.isEnabled() && drop){
			AppLog.log("task filterExpireTask,taskId:" + task.getId());
		}
		return drop;
	}

	public boolean filterWeight(Task task){
		// Zero or negative weight flags the task. For example, weight 0 returns true and weight 1
		// returns false.
		boolean drop = task.getWeight() <= 0;
		if(AppLog.isEnabled() && drop){
			AppLog.log("task filterWeight,taskId:" + task.getId());
		}
		return drop;
	}
}
