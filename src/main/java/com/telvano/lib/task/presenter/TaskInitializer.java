package com.telvano.lib.task.presenter;

import java.util.ArrayList;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator2.TaskGate;
import com.telvano.lib.task.manager.RemoteTaskParser;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

public class TaskInitializer {

	public void init(){
		if(AppLog.isEnabled()){
			AppLog.log("Task_PeiQiPig init task");
		}
		// Order matters: the gate list is refreshed before the parsed tasks are saved, then dates
		// and preloads follow.
		TaskGate.getInstance().refreshTaskList();
		ArrayList<Task> tasks = packageTasks();
		saveTasks(tasks);
		markNowDate();
		updateTimeStamp();
		resetTaskState();
	}

	private void resetTaskState(){
		TaskResourceManager.getInstance().preloadResources();
	}

	private void markNowDate(){
		long date = TaskCache.getInstance().getLong("markNowDateKey");
		// The mark is written only once; a stored positive value is never replaced.
		if(date > 0) return ;
		date = TaskUtils.parseDateToMillis(TaskConstants.DateConstants.DATE);
		TaskCache.getInstance().putLong("markNowDateKey", date);
	}

	private void updateTimeStamp(){
		long now = System.currentTimeMillis();
		// Resets the timestamp when unset, or when the clock is earlier than it, so elapsed time
		// is never negative.
		if(TaskConstants.timeStamp <= 0){
			TaskConstants.timeStamp = now;
		} else {
			long different = now - TaskConstants.timeStamp;
			if(different < 0){
				TaskConstants.timeStamp = now;
			}
		}
	}

	private ArrayList<Task> packageTasks(){
		if(AppLog.isEnabled()){
			AppLog.log("Task_PeiQiPig package task");
		}
		RemoteTaskParser parser = new RemoteTaskParser();
		return parser.getLastAppTasks();
	}

	private void saveTasks(ArrayList<Task> tasks){
		// true is passed to the update, as in the full list save.
		TaskDataManager.getInstance().updateTaskList(tasks, true);
	}
}
