/*
 * Entry points that shape the task list header, add reward branches to a task, finish an install
 * task whose target is the host app itself, say whether a task can be shown and report an
 * interstitial close. State is held in shared singletons: lists and header data in
 * TaskDataManager, resources in TaskResourceManager, and task picks come from TaskPreloader.
 * hasTask tries the local checks first and falls back to TaskCheckPresenter only when they fail.
 * addRewardBranch reads the stored reward-task list, appends a branch with the next free index and
 * writes the list back.
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.presenter.TaskCheckPresenter;
import com.telvano.lib.task.presenter.TaskPresenterBase;
import com.telvano.lib.task.util.BranchIndex;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPresenterImpl extends TaskPresenterBase {

	private static final TaskPresenterImpl INSTANCE = new TaskPresenterImpl();

	private TaskPresenterImpl(){}

	public static TaskPresenterImpl getInstance() {
		return INSTANCE;
	}

	public void setHeaderStyle(String headTitle, String headColor, String backgroundImg) {

		// The capacity of 1 only sizes the map; three keys are put on every path, and backgroudimg
		// is stored even when null or empty.
		HashMap<String, String> barHeadMap = new HashMap<String, String>(1);
		String versionId = PluginConfig.versionId;
		if(!TextUtils.isEmpty(versionId)) {
			// The version goes in before the image name's first "_" (at its end without one).
			if(!TextUtils.isEmpty(backgroundImg)){
				int index = backgroundImg.indexOf("_");
				backgroundImg = TaskUtils.insertString(backgroundImg, "_" + versionId, index);
			}
		}

		barHeadMap.put("backgroudimg", backgroundImg);
		if(!TextUtils.isEmpty(backgroundImg)) {
			// Only a non-empty image name, with the version already added, is registered as a
			// resource URL.
			TaskResourceManager.getInstance().setResourceUrl(backgroundImg);
		}

		if(!TextUtils.isEmpty(headTitle)) {
			barHeadMap.put("headTitle", headTitle);
		}else {
			barHeadMap.put("headTitle", LocalStrings.getInstance().getEarnRewardPrompt());
		}
		if(!TextUtils.isEmpty(headColor)){
			barHeadMap.put("backgroudColor", headColor);
		}else {
			// Default header colour when none is given, as the title falls back to the localized
			// earn-reward prompt.
			barHeadMap.put("backgroudColor", "#DC2625");
		}
		TaskDataManager.getInstance().setTaskListHead(barHeadMap);
	}

	/**
	 * 设置奖励的分支
	 */
	public void addRewardBranch(String taskId, String rewardName, String rewardIcon, int rewardsCount, float rewardsRate) {

		if(TextUtils.isEmpty(taskId)) {
			return;
		}
		// The replacement task carries only the id and a new TaskContent holding the branch list;
		// no other field of the stored task is copied into it.
		Task customTask = new Task();
		customTask.setId(taskId);
		ArrayList<TaskReward> newBranchList = new ArrayList<TaskReward>();
		TaskReward newRewardBranch = new TaskReward();
		ArrayList<Task> localTaskList = TaskDataManager.getInstance().getSpecifyRewardsTasks();
		HashMap<String, Task> localTaskMap = TaskUtils.toTaskMap(localTaskList);
		// resolveBranchList returns null when the stored task has no content or no branches; the
		// new branch then starts a list of its own, as for a task not stored yet.
		if(localTaskMap != null && localTaskMap.containsKey(taskId)) {
			newBranchList = resolveBranchList(localTaskMap, taskId, newRewardBranch);
		}
		// Reached for a task not stored yet or one without branches; the new branch then takes
		// INDEX_ONE.
		if(newBranchList == null || newBranchList.isEmpty()) {
			newBranchList = new ArrayList<TaskReward>();
			newRewardBranch.setBranchIndex(BranchIndex.INDEX_ONE);
		}
		fillRewardBranch(customTask, newBranchList, newRewardBranch, rewardName, rewardIcon, rewardsCount, rewardsRate);
		// The branch list is filled first; then this task replaces any stored one with the same id
		// and the whole list is saved.
		replaceTaskItem(localTaskList, customTask, taskId);
	}

	private void replaceTaskItem(ArrayList<Task> localTaskList, Task customTask, String taskId) {

		if(localTaskList != null && localTaskList.size()>0) {
			for(Task localTask : localTaskList) {
				if(taskId.equals(localTask.getId())) {
					// The loop stops right after the removal, so the for-each iterator never steps
					// over the changed list; only the first task with this id is removed.
					localTaskList.remove(localTask);
					break;
				}
			}
		}else {
			// A null or empty stored list is replaced by a new one, so the first custom task
			// starts the list.
			localTaskList = new ArrayList<Task>();
		}
		localTaskList.add(customTask);
		TaskDataManager.getInstance().setSpecifyRewardsTasks(localTaskList);
	}

	private void fillRewardBranch(Task customTask, ArrayList<TaskReward> newBranchList, TaskReward newRewardBranch, String rewardName,
								  String rewardIcon, int rewardsCount, float rewardsRate) {

		newRewardBranch.setRewardsName(rewardName);
		newRewardBranch.setRewardsRate(rewardsRate);
		newRewardBranch.setRewardsCount(rewardsCount);
		newRewardBranch.setRewardsIcon(rewardIcon);

		newBranchList.add(newRewardBranch);

		TaskContent taskContent = new TaskContent();
		taskContent.setTaskBranch(newBranchList);
		customTask.setTaskContentBean(taskContent);
	}

	/**
	 * Returns the stored content's own list, so the later add in fillRewardBranch also grows the
	 * stored task's branches. Picks the lowest free index after ONE: stored ONE gives TWO, stored
	 * ONE and TWO give THREE; with TWO and THREE both taken, the new branch keeps the index
	 * TaskReward starts with.
	 */
	private ArrayList<TaskReward> resolveBranchList(Map<String, Task> localTaskMap, String taskId, TaskReward newRewardBranch) {
		ArrayList<TaskReward> newBranchList;TaskContent taskContent;
		Task localTask;
		localTask = localTaskMap.get(taskId);
		taskContent = localTask.getTaskContent();
		if(taskContent == null) {
			return null;
		}
		newBranchList = taskContent.getTaskBranch();
		if(newBranchList != null && newBranchList.size() > 0) {
			List<BranchIndex> branchIndexList = new ArrayList<BranchIndex>();
			for(TaskReward branchItem : newBranchList) {
				branchIndexList.add(branchItem.getBranchIndex());
			}
			if(!branchIndexList.contains(BranchIndex.INDEX_TWO)) {
				newRewardBranch.setBranchIndex(BranchIndex.INDEX_TWO);
			}else {
				if(!branchIndexList.contains(BranchIndex.INDEX_THREE)) {
					newRewardBranch.setBranchIndex(BranchIndex.INDEX_THREE);
				}
			}
		}else {
			newBranchList = null;
		}
		return newBranchList;
	}

	public void launchInstalledTask(String taskId, boolean install){
		// Acts only for an install with a non-empty id and an available context; each later check
		// also returns quietly.
		if(TextUtils.isEmpty(taskId) || !install || PluginContext.context == null) {
			return;
		}

		ArrayList<Task> taskList = TaskDataManager.getInstance().getTodayTaskList();
		Task task = TaskDataManager.getInstance().findTaskById(taskList, taskId);
		if(!TaskUtils.isInstallTask(task)) {
			return;
		}
		String pkg = TaskUtils.getTargetPkgName(task);
		if(TextUtils.isEmpty(pkg)) {
			return;
		}

		String hostPkg = PluginContext.context.getPackageName();
		// Only a task whose target package is the host app's own package goes on; it is completed
		// first, then rewardAndCloseTasks runs with the held activity.
		if(!pkg.equals(hostPkg)){
			return;
		}

		TaskViewManager.getInstance().completeTask(task);
		TaskViewManager.getInstance().rewardAndCloseTasks(ActivityHolder.activity, false);

	}

	/**
	 * 判断是否有可展示的任务
	 */
	public boolean hasTask(int taskRequestType, boolean isMulti, String from) {
		String taskType = TaskTypeMapper.getInstance().typeNameOf(taskRequestType);
		if(AppLog.isEnabled()) {
			AppLog.debug("task hasTask,locationType:"+from+" taskType:"+taskType);
		}

		// Short-circuit order matters: nothing else runs when tasks are disabled,
		// checkTaskAvailable may start a resource preload, and shouldShowTask is asked only once a
		// task is available.
		boolean result = !TaskConstants.taskDisabled && checkTaskAvailable(from, isMulti, taskType)
				&& TaskGate.getInstance().shouldShowTask();
		if(result) {
			if(AppLog.isEnabled()) {
				AppLog.debug("task hasTask true, preload task!");
			}
			return true;
		}
		// Any local failure defers to TaskCheckPresenter, so true can still come from there.
		return TaskCheckPresenter.getInstance().hasTask(taskType, from, isMulti);
	}

	/**
	 * 判断任务是否可用
	 */
	private boolean checkTaskAvailable(String from, boolean isMulti, String taskType) {
		if(!isTemplateReady()){
			if(AppLog.isEnabled()) {
				AppLog.debug("task hasTask false,because template not exist");
			}
			// A missing template starts a resource preload and reports false, so a later call may
			// succeed.
			TaskResourceManager.getInstance().preloadResources();
			return false;
		}

		// Multi requests need a list with an incomplete task; single requests need a single Task.
		if (isMulti){
			return hasPreloadTask(from, taskType);
		}else{
			return hasCachedTask(from, taskType);
		}
	}

	private boolean hasPreloadTask(String from, String taskType) {
		ArrayList<Task> preloadList;
		try {
			Object pickedTasks = TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), true, taskType, from);
			if (pickedTasks == null) {
				if (AppLog.isEnabled()) {
					AppLog.debug("task hasTask:false, not have preload task! locationType:"+from);
				}
				return false;
			}
			// A picked result that is not an ArrayList throws here; the exception is caught below
			// and the result counts as no list.
			preloadList = (ArrayList<Task>) pickedTasks;
		} catch (Exception e) {
			e.printStackTrace();
			preloadList = null;
		}

		if (preloadList != null && preloadList.size() > 0) {
			// One incomplete task is enough; an empty list, or a list whose tasks are all
			// complete, ends in false.
			for (Task offer : preloadList) {
				if (!TaskUtils.isCompleteTask(offer)){
					return true;
				}
			}
		}

		if (AppLog.isEnabled()) {
			AppLog.debug("task hasTask:false, task is all complete! locationType:"+from);
		}
		return false;
	}

	private boolean hasCachedTask(String from, String taskType) {
		try {
			Object cacheObject = TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), false, taskType, from);
			// A list or any other non-Task result counts as no cached task.
			if(cacheObject != null && cacheObject instanceof Task) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(AppLog.isEnabled()) {
			AppLog.debug("task hasTask:false, not have preload task! locationType:"+from);
		}
		return false;
	}

	public void reportIntersClose(String locationType) {
		if(AppLog.isEnabled()) {
			AppLog.debug("statisticsIntersPopClose:" + locationType);
		}
		if(TaskConstants.taskDisabled || TextUtils.isEmpty(locationType)) {
			return;
		}
		// Only the fixed "sdk_inter" id or the last pop window's location are reported.
		if(!"sdk_inter".equals(locationType) && !locationType.equals(TaskConstants.popWindowLocationType)) {
			return;
		}

		// The actuator is looked up by the same location type; when there is no actuator or it
		// holds no task, nothing is reported.
		TaskActuator taskActuator = TaskActuatorManager.getInstance().getTaskActuator(locationType);
		if(taskActuator != null) {
			Task task = taskActuator.getTask();
			if(task == null) {
				return;
			}
			TaskEventTracker.getInstance().reportTaskClose(task,locationType);
		}
	}
}
