/*
 * Process-wide singleton that holds task state and reads and writes plugin storage. In memory it
 * keeps the total and today task lists, the targeting persona and actuators keyed by location. In
 * storage it also covers show-task data, the control config, list heads, completed tasks and their
 * reward totals, specify-rewards tasks and the task being executed. The total list and persona
 * live in memory and storage, with storage read when the memory copy is empty, while today's list
 * lives only in memory. refreshTodayTasks filters the total list into today's list, capped by the
 * configured daily maximum. Storage writes are skipped while PluginStorage is null.
 */
package com.telvano.lib.task.manager;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.TaskListBuilder;
import com.telvano.lib.task.actuator.TaskPreloader;
import com.telvano.lib.task.actuator.TaskViewManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.model.TaskTargeting;
import com.telvano.lib.task.presenter.TaskActivityChecker;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDataManager {
    private static final TaskDataManager instance;

    static {
        instance = new TaskDataManager();
    }

    /**
     * Actuators keyed by location type, created on the first putTaskHolder with capacity 6.
     * loadTaskData looks tasks up here.
     */
    private HashMap<String, TaskActuator> taskActuators;
    /**
     * In-memory copy of the list stored under "totalCacheTaskKey". A null or empty copy makes
     * getTotalTaskList read storage instead.
     */
    private ArrayList<Task> totalTaskList;
    /**
     * Today's tasks, held only in memory and set through setTodayTaskList.
     */
    private ArrayList<Task> todayTaskList;
    private TaskTargeting persona;

    private TaskDataManager() {

    }

    public static TaskDataManager getInstance() {
        return instance;
    }

    /**
     * Memory and storage get the same list, null included. Neither changes while PluginStorage is
     * null.
     */
    public void saveTotalTaskList(ArrayList<Task> taskList) {
        if (PluginContext.PluginStorage != null) {
            if (taskList != null && AppLog.isEnabled()) {
                AppLog.debug("save total taskList:" + taskList.size());
            }
            totalTaskList = taskList;
            PluginContext.PluginStorage.putObject("totalCacheTaskKey", taskList);
        }
    }

    public void updateTaskList(ArrayList<Task> responseTaskList, boolean isAllTask) {
        ArrayList<Task> mTodayTaskList = getTodayTaskList();
        ArrayList<Task> mTotalTaskList = getTotalTaskList();
        // TaskListBuilder merges the response into the current total list, with today's list and
        // isAllTask passed along. The merged result then replaces the saved total list.
        ArrayList<Task> updateTotalTaskList = TaskListBuilder.getInstance().mergeTasks(responseTaskList, mTotalTaskList, mTodayTaskList, isAllTask);
        saveTotalTaskList(updateTotalTaskList);
    }

    public ArrayList<Task> getTotalTaskList() {
        ArrayList<Task> taskArrayList = null;
        try {
            if (totalTaskList != null && totalTaskList.size() > 0) {
                taskArrayList = totalTaskList;
            } else {
                // Falls back to storage when the memory list is null or empty. A missing
                // PluginStorage throws inside the try, so null is returned.
                taskArrayList = (ArrayList<Task>) PluginContext.PluginStorage.getObject("totalCacheTaskKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskArrayList;
    }

    public void setTodayTaskList(ArrayList<Task> todayTaskList) {
        if (PluginContext.PluginStorage != null) {
            // Only memory is updated, and only while PluginStorage is set.
            this.todayTaskList = todayTaskList;
            if (AppLog.isEnabled() && todayTaskList != null) {
                AppLog.debug("task mTodayTaskList:" + todayTaskList.size());
            }
        }
    }

    public void refreshTodayTasks() {
        ArrayList<Task> mTodayTaskList = getTodayTaskList();
        // When TaskUtils.needRefresh says so, today's list is first merged into the total list, so
        // the filtering below sees the merged result.
        if (TaskUtils.needRefresh()) {
            updateTaskList(mTodayTaskList, false);
        }
        ArrayList<Task> mTotalTaskList = getTotalTaskList();
        ArrayList<Task> availableTaskList = filterAvailableTasks(mTotalTaskList);
        // The constant applies only when no control config is stored. A stored config's value is
        // used as it is, even zero.
        int maxDailyCount = TaskConstants.taskMaxDaily;
        TaskConfig taskConfig = getControlConfig();
        if (taskConfig != null) {
            maxDailyCount = taskConfig.getTaskMaxDaily();
        }
        // With no available tasks, today's list is left as it was.
        if (availableTaskList != null && availableTaskList.size() > 0) {
            ArrayList<Task> todayTaskList = TaskListBuilder.getInstance().updateTodayTasks(availableTaskList, mTodayTaskList, maxDailyCount);
            setTodayTaskList(todayTaskList);
        }
    }

    /**
     * A task whose id is not in today's list is ignored. Otherwise the old entry with that id is
     * removed and the new task is appended, in today's list and in the total list. Today's list is
     * then merged into the saved total list.
     */
    public void updateTask(Task task) {
        if (task != null) {
            ArrayList<Task> mTodayTaskList = getTodayTaskList();
            HashMap<String, Task> mTodayMaps = TaskUtils.toTaskMap(mTodayTaskList);
            if (mTodayMaps != null) {
                String taskId = task.getId();
                if (mTodayMaps.containsKey(taskId)) {
                    Task oldTask = mTodayMaps.get(taskId);
                    mTodayTaskList.remove(oldTask);
                    mTodayTaskList.add(task);
                    setTodayTaskList(mTodayTaskList);
                    ArrayList<Task> mTotalTaskList = getTotalTaskList();
                    mTotalTaskList.remove(oldTask);
                    mTotalTaskList.add(task);
                    updateTaskList(mTodayTaskList,false);
                }
            }
        }
    }

    /**
     * Works in place: the entry with the new task's id is removed and the new task is appended.
     * The same list object is returned, unchanged if the id is absent. Null is returned when
     * either argument is null or no map can be built.
     */
    private ArrayList<Task> replaceTaskInList(ArrayList<Task> originList, Task newTask) {
        ArrayList<Task> showTaskList = null;
        if (originList != null && newTask != null) {
            showTaskList = originList;
            HashMap<String, Task> showTaskMaps = TaskUtils.toTaskMap(showTaskList);
            if (showTaskMaps == null) {
                return null;
            }
            String taskId = newTask.getId();
            if (showTaskMaps.containsKey(taskId)) {
                Task oldTask = showTaskMaps.get(taskId);
                showTaskList.remove(oldTask);
                showTaskList.add(newTask);
            }
        }
        return showTaskList;
    }

    public ArrayList<Task> getTodayTaskList() {
        return todayTaskList;
    }

    public void saveShowTaskMap(HashMap<String, Object> map) {
        if (PluginContext.PluginStorage != null) {
            PluginContext.PluginStorage.putObject("showTaskKey", map);
        }
    }

    /**
     * Reads one entry from the map stored under "showTaskKey". Missing storage or a stored value
     * that is not a HashMap is caught and gives null.
     */
    public Object getShowTaskValue(String key) {
        try {
            HashMap<String, Object> map = (HashMap<String, Object>) PluginContext.PluginStorage.getObject("showTaskKey");
            if (map != null) {
                return map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the task with the same id inside the "list" entry of the stored show-task map, then
     * writes the map back. Nothing happens when the map is absent, empty or has no "list" entry.
     */
    public void updateShowTaskList(Task task) {
        if (PluginContext.PluginStorage != null) {
            Object resultShowTasks = PluginContext.PluginStorage.getObject("showTaskKey");
            if (resultShowTasks != null) {
                try {
                    HashMap<String, Object> map = (HashMap<String, Object>) resultShowTasks;
                    if (map.size() > 0) {
                        String listKey = "list";
                        if (map.containsKey(listKey) && listKey.equals(listKey)) {
                            ArrayList<Task> originShowList = (ArrayList<Task>) getShowTaskValue(listKey);
                            // If the stored "list" value is null, replaceTaskInList returns null
                            // and null is written back under "list".
                            ArrayList<Task> showTaskList = replaceTaskInList(originShowList, task);
                            map.put(listKey, showTaskList);
                            saveShowTaskMap(map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Putting a tag that is already present replaces its earlier actuator. getTaskHolder returns
     * null for an unknown tag.
     */
    public void putTaskHolder(String tag, TaskActuator holder) {
        if (taskActuators == null) {
            taskActuators = new HashMap<>(6);
        }
        taskActuators.put(tag, holder);
    }

    public TaskActuator getTaskHolder(String tag) {
        TaskActuator localHolder = null;
        if (taskActuators != null && taskActuators.size() > 0) {
            localHolder = taskActuators.get(tag);
        }
        return localHolder;
    }

    public void setControlConfig(TaskConfig controlConfig) {
        if (PluginContext.PluginStorage != null) {
            PluginContext.PluginStorage.putObject("controlKey", controlConfig);
        }
    }

    /**
     * Null when storage is missing, nothing is stored, or the stored value is not a TaskConfig.
     * refreshTodayTasks and getTaskType then use their defaults.
     */
    public TaskConfig getControlConfig() {
        TaskConfig controlConfig = null;
        try {
            controlConfig = (TaskConfig) PluginContext.PluginStorage.getObject("controlKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return controlConfig;
    }

    /**
     * Keeps, in the original order, each task that TaskActivityChecker finds active for its state
     * or that TaskUtils.isEffective accepts. A task whose check throws is logged and skipped. A
     * null or empty input gives null rather than an empty list.
     */
    public ArrayList<Task> filterAvailableTasks(ArrayList<Task> taskList) {
        if (taskList != null && taskList.size() != 0) {
            int length = taskList.size();
            ArrayList<Task> newTaskList = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                try {
                    Task result = taskList.get(i);
                    if (TaskActivityChecker.getInstance().isTaskActive(result, result.getTaskState())
                            || TaskUtils.isEffective(result)) {
                        newTaskList.add(result);
                    }
                } catch (Exception e) {
                    AppLog.error(e);
                    continue;
                }
            }
            return newTaskList;
        }
        return null;
    }

    /**
     * A new RemoteTaskParser is handed to TaskListBuilder on each call. loadTaskData passes false
     * with a single Task.
     */
    public String buildTaskJson(boolean isTaskList, Object task) {
        RemoteTaskParser remoteTaskParser = new RemoteTaskParser();
        return TaskListBuilder.getInstance().serializeTasks(remoteTaskParser, isTaskList, task);
    }

    public Task findTaskFromCache(String taskId) {
        Task result = null;
        try {
            // TaskPreloader picks the "list" entry from today's list. Any failure, including a
            // result that is not a task list, gives null.
            ArrayList<Task> cacheTaskList = (ArrayList<Task>) TaskPreloader.getInstance().pickTask(getTodayTaskList(), true, TaskConstants.TASK_LIST_TYPE, "list");
            result = findTaskById(cacheTaskList, taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null when the list yields no map or has no task with that id.
     */
    public Task findTaskById(ArrayList<Task> cacheTaskList, String taskId) {
        Task result = null;
        HashMap<String, Task> taskMaps = TaskUtils.toTaskMap(cacheTaskList);
        if (taskMaps != null && taskMaps.containsKey(taskId)) {
            result = taskMaps.get(taskId);
        }
        return result;
    }

    public void setTaskListHead(HashMap<String, String> heads) {
        if (PluginContext.PluginStorage != null) {
            PluginContext.PluginStorage.putObject("taskListHeadKey", heads);
        }
    }

    public HashMap<String, String> getTaskListHead() {
        HashMap<String, String> heads = null;
        try {
            heads = (HashMap<String, String>) PluginContext.PluginStorage.getObject("taskListHeadKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heads;
    }

    /**
     * Looks up the actuator registered for the location type, sets that location on its task and
     * returns the task as JSON. Null is returned when no actuator is registered. For "sdk_inter",
     * TaskViewManager.dismissIfLocationMatches is called before serializing.
     */
    public String loadTaskData(String locationType) {
        TaskActuator taskHolder = TaskDataManager.getInstance().getTaskHolder(locationType);
        if (taskHolder == null) {
            return null;
        }
        Task buildTask = taskHolder.getTask();
        buildTask.setShowLocationType(locationType);
        if ("sdk_inter".equals(locationType)) {
            TaskViewManager.getInstance().dismissIfLocationMatches(buildTask, true);
        }
        if (AppLog.isEnabled()) {
            AppLog.debug("TaskDataImpl load task data，taskId:" + buildTask.getId() + " locationType:" + locationType);
        }
        return buildTaskJson(false, buildTask);
    }

    /**
     * Appends the task to the stored completed list and adds its reward to the per-type totals
     * before writing the list back. All of this is skipped when storage is missing.
     */
    public void addCompleteTask(Task executeTask) {
        if (PluginContext.PluginStorage != null) {
            ArrayList<Task> completeTasks = getCompleteTasks();
            if (completeTasks == null) {
                completeTasks = new ArrayList<>();
            }
            completeTasks.add(executeTask);
            saveCompleteRewards(executeTask);
            PluginContext.PluginStorage.putObject("completeTaskKey", completeTasks);
        }
    }

    /**
     * Totals are keyed by reward name. With 5 stored for a type and 3 from
     * TaskUtils.getRewardCount, that type becomes 8, while a new type starts at the amount. A task
     * without a reward leaves the totals untouched, and any failure is printed and ignored.
     */
    private void saveCompleteRewards(Task executeTask) {
        try {
            HashMap<String, Integer> rewardCount = (HashMap<String, Integer>) PluginContext.PluginStorage.getObject("completeTaskRewardsMsg");
            if (rewardCount == null) {
                rewardCount = new HashMap<>(5);
            }
            TaskReward reward = TaskUtils.getTaskReward(executeTask);
            if (reward != null) {
                String rewardType = reward.getRewardsName();
                TaskConfig config = getInstance().getControlConfig();
                int rewardAmount = TaskUtils.getRewardCount(executeTask, reward, config);
                if (rewardCount.size() > 0 && rewardCount.containsKey(rewardType)) {
                    int beforeAmount = rewardCount.get(rewardType);
                    rewardCount.put(rewardType, beforeAmount + rewardAmount);
                } else {
                    rewardCount.put(rewardType, rewardAmount);
                }
                if (AppLog.isEnabled()) {
                    AppLog.debug("task saveCompleteTaskRewardsMsg count:" + rewardAmount);
                }
                PluginContext.PluginStorage.putObject("completeTaskRewardsMsg", rewardCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-type totals built by saveCompleteRewards. Null before the first completion or after
     * clearCompleteRewardsMsg.
     */
    public HashMap<String, Integer> getCompleteRewardsMsg() {
        HashMap<String, Integer> result = null;
        try {
            result = (HashMap<String, Integer>) PluginContext.PluginStorage.getObject("completeTaskRewardsMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearCompleteRewardsMsg() {
        removeCacheKey("completeTaskRewardsMsg");
    }

    /**
     * Null before the first completion is recorded or after clearCompleteTasks.
     */
    public ArrayList<Task> getCompleteTasks() {
        ArrayList<Task> completeTasks = null;
        try {
            completeTasks = (ArrayList<Task>) PluginContext.PluginStorage.getObject("completeTaskKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completeTasks;
    }

    public void clearCompleteTasks() {
        removeCacheKey("completeTaskKey");
    }

    /**
     * Removing means storing null under the key, so later reads of that key give null.
     */
    private void removeCacheKey(String key) {
        if (PluginContext.PluginStorage != null) {
            PluginContext.PluginStorage.putObject(key, null);
        }
    }

    public void setPersona(TaskTargeting persona) {
        if (PluginContext.PluginStorage != null) {
            this.persona = persona;
            PluginContext.PluginStorage.putObject("taskPersonaKey", persona);
        }
    }

    /**
     * The memory persona wins. Only when it is null is the stored one read, and that value is
     * returned without being kept in memory.
     */
    public TaskTargeting getPersona() {
        try {
            if (persona == null) {
                if (AppLog.isEnabled()) {
                    AppLog.debug("task persona is null");
                }
                return (TaskTargeting) PluginContext.PluginStorage.getObject("taskPersonaKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return persona;
    }

    /**
     * Maps "sdk_native", "sdk_inter" and "sdk_banner" to the matching type in the control config.
     * Other locations, a missing config and negative values all give 0.
     */
    public int getTaskType(String locationType) {
        int taskType = 0;
        TaskDataManager dataManager = TaskDataManager.getInstance();
        TaskConfig config = dataManager.getControlConfig();
        if (config != null) {
            switch (locationType) {
                case "sdk_native":
                    taskType = config.getNativeTaskType();
                    break;
                case "sdk_inter":
                    taskType = config.getInterstitialTaskType();
                    break;
                case "sdk_banner":
                    taskType = config.getBannerTaskType();
                    break;
            }
            if (taskType < 0) {
                taskType = 0;
            }
        }
        return taskType;
    }

    public void setSpecifyRewardsTasks(ArrayList<Task> tasks) {
        if (PluginContext.PluginStorage != null) {
            PluginContext.PluginStorage.putObject("specifyRewardsTaskKey", tasks);
        }
    }

    /**
     * Null when storage is missing or nothing is stored. A stored value that is not an ArrayList
     * is caught and also gives null.
     */
    public ArrayList<Task> getSpecifyRewardsTasks() {
        if (PluginContext.PluginStorage == null) {
            return null;
        }
        Object result = PluginContext.PluginStorage.getObject("specifyRewardsTaskKey");
        if (result != null) {
            try {
                return (ArrayList<Task>) result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null task is saved as a new empty Task, so getExecuteTask afterwards returns that object
     * rather than null.
     */
    public void setExecuteTask(Task task) {
        if (PluginContext.PluginStorage != null) {
            if(task == null){
                task = new Task();
            }
            PluginContext.PluginStorage.putObject("executeTask", task);
        }
    }

    public Task getExecuteTask() {
        if (PluginContext.PluginStorage == null) {
            return null;
        }
        Object taskObject = PluginContext.PluginStorage.getObject("executeTask");
        // A stored value that is not a Task gives null.
        if (taskObject != null && taskObject instanceof Task) {
            return (Task) taskObject;
        }
        return null;
    }

    /**
     * Null when no control config is stored.
     */
    public HashMap<String, Integer> getTaskFollowMaxMap() {
        TaskDataManager dataManager = TaskDataManager.getInstance();
        TaskConfig config = dataManager.getControlConfig();
        return config != null ? config.getTaskFollowMaxMap() : null;
    }
}
