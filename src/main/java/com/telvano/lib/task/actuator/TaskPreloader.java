/*
 * Prepares the tasks shown in each display slot for today. preload asks TaskDataManager to refresh
 * today's tasks and builds a map holding a filtered list for the list scene plus one randomly
 * chosen task for each of four SDK slots. It then saves that map back through saveShowTaskMap.
 * pickTask exposes the same two selection routines for a single scene on demand, and both paths
 * work on copies made by TaskUtils.copyTasks.
 */
package com.telvano.lib.task.actuator;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 任务预加载器，刷新今日数据并按位置预选任务
 */
public class TaskPreloader {
    /**
     * Created eagerly when the class loads.
     */
    private static final TaskPreloader instance = new TaskPreloader();

    private TaskPreloader() {
    }

    public static TaskPreloader getInstance() {
        return instance;
    }

    public void preload() {
        TaskDataManager taskDataManager = TaskDataManager.getInstance();
        taskDataManager.refreshTodayTasks();
        ArrayList<Task> tasks = taskDataManager.getTodayTaskList();
        HashMap<String, Object> preList = buildPreloadMap(tasks);
        taskDataManager.saveShowTaskMap(preList);
    }


    /**
     * 按位置预选任务
     */
    private HashMap<String, Object> buildPreloadMap(ArrayList<Task> source) {
        if (AppLog.isEnabled()) {
            AppLog.log("start preload task!");
        }
        // The map always gets five keys, "list" plus four SDK slot keys, and any value may be null
        // when no task qualifies.
        HashMap<String, Object> preList = new HashMap<String, Object>(5);
        ArrayList<Task> tasks = TaskUtils.copyTasks(source);
        ArrayList<Task> taskList = filterTasksForScene(tasks, TaskConstants.LIST);
        preList.put("list", taskList);

        //横幅
        Task task = pickRandomTask(tasks, TaskConstants.SDK_BANNER_SCENE, "sdk_banner");
        preList.put("sdk_banner", task);

        //添加插屏
        task = pickRandomTask(tasks, TaskConstants.SDK_INTER_SCENE, "sdk_inter");
        preList.put("sdk_inter", task);

        //原生图文
        task = pickRandomTask(tasks, TaskConstants.SDK_NATIVE_SCENE, "sdk_native");
        preList.put("sdk_native", task);

        //SDK普通
        task = pickRandomTask(tasks, TaskConstants.SDK_SCENE, TaskConstants.SDK_SCENE_KEY);
        preList.put(TaskConstants.SDK_SCENE_KEY, task);
        return preList;
    }

    /**
     * 根据位置取任务
     */
    public Object pickTask(ArrayList<Task> source, boolean useList, String scene, String type) {
        // Returns an ArrayList of tasks when useList is true and a single Task otherwise, either
        // of which may be null, so callers must cast to match the flag they passed.
        ArrayList<Task> tasks = TaskUtils.copyTasks(source);
        if (useList) {
            return filterTasksForScene(tasks, scene);
        } else {
            return pickRandomTask(tasks, scene, type);
        }
    }

    /**
     * Keeps active tasks whose location types do not include "none" and whose content matches the
     * scene; completed and closed tasks are set aside without any scene check and re-added
     * afterwards. Returns null for a null or empty source.
     */
    private ArrayList<Task> filterTasksForScene(ArrayList<Task> source, String scene) {
        if (source != null && source.size() > 0) {
            ArrayList<Task> items = new ArrayList<Task>(source.size());
            ArrayList<Task> endTasks = new ArrayList<Task>(source.size());
            for (Task task : source) {
                TaskState state = task.getTaskState();
                if (TaskState.COMPLETED.equals(state) || TaskState.CLOSE.equals(state)) {
                    endTasks.add(task);
                    continue;
                }
                ArrayList<String> locationTypes = task.getLocationTypeList();
                if (locationTypes != null && locationTypes.size() > 0 && locationTypes.contains("none")) {
                    continue;
                } else if (!TaskUtils.isContentMatch(task.getTaskContent(), scene)) {
                    continue;
                }

                items.add(task);
            }
            // insert ended tasks at position N-1 of the items
            if (endTasks.size() > 0) {
                // With active A, B, C and ended X the result is A, B, X, C; with no active tasks
                // position 0 gives just X.
                int position = items.size() > 0 ? items.size() - 1 : items.size();
                items.addAll(position, endTasks);
            }
            items.trimToSize();
            return items;
        }
        return null;
    }

    /**
     * Collects at most five candidates in source order, so later matching tasks are never
     * considered, then returns one of them at random, or null when none qualify.
     */
    private Task pickRandomTask(ArrayList<Task> source, String scene, String locationType) {
        if (source != null && source.size() > 0) {
            ArrayList<Task> page = new ArrayList<Task>(source.size());
            for (Task task : source) {
                if (page.size() >= 5) {
                    break;
                }

                TaskState state = task.getTaskState();
                if (TaskState.COMPLETED.equals(state) || TaskState.CLOSE.equals(state)) {
                    continue;
                }

                TaskContent content = task.getTaskContent();
                // Null or empty location types need only a content match; any "none" excludes the
                // task; a single "list" excludes it from every slot; a single "all" needs only a
                // content match. Otherwise the slot key must be among the types, so
                // ["list","sdk_banner"] qualifies for the "sdk_banner" slot when the content
                // matches.
                ArrayList<String> locationTypes = task.getLocationTypeList();
                if (locationTypes == null) {
                    if (TaskUtils.isContentMatch(content, scene)) {
                        page.add(task);
                    }
                    continue;
                } else if (locationTypes.size() == 0) {
                    // just detect content
                    if (TaskUtils.isContentMatch(content, scene)) {
                        page.add(task);
                    }
                    continue;
                } else if (locationTypes.contains("none")) {
                    continue;
                } else {
                    if (locationTypes.size() == 1) {
                        if (locationTypes.contains("list")) {
                            continue;
                        } else if (locationTypes.contains("all")) {
                            if (TaskUtils.isContentMatch(content, scene)) {
                                page.add(task);
                            }
                            continue;
                        }
                    }

                    // Otherwise locationType, the slot key, must appear among the location types.
                    if (locationTypes.contains(locationType)) {
                        if (TaskUtils.isContentMatch(content, scene)) {
                            page.add(task);
                        }
                    }
                }
            }
            try {
                if (page.size() > 0) {
                    // A new Random is made per call, and nextInt gives an index from 0 to size
                    // minus one, each equally likely.
                    Random random = new Random();
                    int index = random.nextInt(page.size());
                    if (index >= page.size()) {
                        return page.get(page.size() - 1);
                    } else if (page.size() > 0) {
                        return page.get(index);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
