/*
 * Loads task data and sets up the task module. load fetches remote data when an address is
 * configured and caches its two parts as strings. In every case it ends by running init, and after
 * a download init is posted to the main thread. init refreshes the gate, parses and saves the
 * cached tasks, records the first run date, corrects the time stamp, and preloads resources.
 */
package com.telvano.lib.task.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telvano.lib.base.net.DownloadCallback;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.base.net.HttpDownloader;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator.TaskGate;
import com.telvano.lib.task.manager.RemoteTaskParser;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

/**
 * Acts as its own download callback and its own main-thread Runnable, so success and failure both
 * end in init through run.
 */
public class TaskInitializer implements DownloadCallback, Runnable {

	/**
	 * Requests the task data from the server (PluginConfig.taskDataUrl), stores it, then runs init
	 * on the main thread. Without an address, or when the request fails, init runs on the data
	 * stored before.
	 */
	public void load(){
		if(TextUtils.isEmpty(PluginConfig.taskDataUrl)){
			init();
			return;
		}
		HttpDownloader.download(new DownloadRequest(PluginConfig.taskDataUrl), this);
	}

	@Override
	public void onFailure(DownloadRequest request, IOException e){
		AppLog.error("task data request failed", e);
		// The callback may arrive off the main thread. Posting this object moves init onto the
		// main looper.
		new Handler(Looper.getMainLooper()).post(this);
	}

	/**
	 * The answer is {"last_app_task":[...],"last_app_cfg":{...}}; each part is stored as a string
	 * and update_data_time (seconds) marks new data for TaskParser.updateTaskControl.
	 */
	@Override
	public void onResponse(DownloadResponse response){
		try {
			// The body is decoded as UTF-8. If the text cannot be parsed, the earlier cached
			// values stay and init still runs on them.
			JSONObject data = new JSONObject(new String(response.data, "UTF-8"));
			JSONArray tasks = data.optJSONArray("last_app_task");
			JSONObject config = data.optJSONObject("last_app_cfg");
			// A missing part leaves the cached value for that key unchanged. The time stamp below
			// is written even if both parts are missing.
			if(tasks != null) TaskCache.getInstance().putString("last_app_task", tasks.toString());
			if(config != null) TaskCache.getInstance().putString("last_app_cfg", config.toString());
			TaskCache.getInstance().putLong("update_data_time", System.currentTimeMillis() / 1000);
		} catch (Exception e) {
			AppLog.error("task data unreadable", e);
		}
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run(){
		init();
	}

	/**
	 * Runs in a fixed order. The gate's task list is refreshed before the tasks are parsed and
	 * saved, and resources are preloaded last, once the task list is stored.
	 */
	public void init(){
		if(AppLog.isEnabled()){
			AppLog.log("Task_PeiQiPig init task");
		}
		TaskGate.getInstance().refreshTaskList();
		ArrayList<Task> tasks = packageTasks();
		saveTasks(tasks);
		markNowDate();
		updateTimeStamp();
		preloadResources();
	}

	private void preloadResources(){
		TaskResourceManager.getInstance().preloadResources();
	}

	/**
	 * The first date written is kept. Any value above 0 already stored makes this return without
	 * change.
	 */
	private void markNowDate(){
		long date = TaskCache.getInstance().getLong("markNowDateKey");
		if(date > 0) return ;
		date = TaskUtils.currentTime(TaskConstants.TimeKeys.DATE);
		TaskCache.getInstance().putLong("markNowDateKey", date);
	}

	/**
	 * Sets the stamp when it is unset, or when the clock is now earlier than the stored stamp. For
	 * example, a stored 1000 and a now of 900 give 900, while a now of 1200 keeps 1000.
	 */
	private void updateTimeStamp(){
		long now = System.currentTimeMillis();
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
		TaskDataManager.getInstance().updateTaskList(tasks, true);
	}
}
