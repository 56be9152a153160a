/*
 * Builds the task lists the library works from. mergeTasks folds updated tasks into the cached
 * list and can reconcile it with the server's full list. updateTodayTasks produces the day's list
 * from pigTaskList and the previous today list, and serializeTasks turns a task or a task list
 * into JSON text. updateTodayTasks chooses between a fresh build, a rebuild after a date change
 * and a light same-day refresh, using the stored date and the shared TaskConstants.allComplete
 * flag, which it both reads and sets. The fresh build and the date-change rebuild cap follow tasks
 * per target through isBeyondFollowMax and finish with DefaultTaskFilter.filterTaskList over the
 * eligible follow tasks.
 */
package com.telvano.lib.task.actuator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.RemoteTaskParser;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskTargeting;
import com.telvano.lib.task.presenter.TaskActivityChecker;
import com.telvano.lib.task.presenter.DefaultTaskFilter;
import com.telvano.lib.task.presenter.TacticsTaskFilter;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

/**
 * Builds the task lists: the total list merged with the server's, today's list, and their JSON
 */
public class TaskListBuilder {
    
    private static final TaskListBuilder instance = new TaskListBuilder();
    
    private TaskListBuilder() {
        super();
    }
    
    public static TaskListBuilder getInstance() {
        return instance;
    }
    
    /**
     * Replacement runs before the merge, so the tasks from containerTasks are the cached copies
     * that then compete with allTasks on version and save time. If cachedTasks is empty,
     * replaceById returns null: the merge then returns allTasks unchanged, and without isAllTask
     * the method returns null.
     */
    public ArrayList<Task> mergeTasks(final ArrayList<Task> allTasks, 
                ArrayList<Task> cachedTasks, 
                ArrayList<Task> containerTasks,
                boolean isAllTask) {
        cachedTasks = replaceById(cachedTasks, containerTasks);
        
        if (isAllTask) {
            cachedTasks = mergeTaskLists(allTasks, cachedTasks);
        }

        return cachedTasks;
    }
    
    /**
     * 替换掉所有的相同id的task
     */
    private ArrayList<Task> replaceById(ArrayList<Task> targetList, final ArrayList<Task> replacementList) {
        //如果替换的是空或者长度是0
        if (replacementList == null || replacementList.size() <= 0) {
            // With nothing to replace, the target list comes back as the same object, not a copy.
            return targetList;
        }
        //如果被替换的是空或者长度是0
        if (targetList == null || targetList.size() <= 0) {
            // An empty target gives null rather than an empty list.
            return null;
        }
        
        // The output keeps targetList's order and length minus null entries; ids that appear only
        // in replacementList are not added.
        ArrayList<Task> allList = new ArrayList<Task>(targetList.size());
        //所有需要替换的id
        HashMap<String, Task> idMap = TaskUtils.toTaskMap(replacementList);
        
        //替换id相同的task
        for (Task cacheTask : targetList) {
            if (cacheTask == null) {
                continue;
            }
            String taskId = cacheTask.getId();
            // The replacement is taken whole, so a task in replacementList with an older version
            // still wins over the cached one. Duplicate ids in replacementList collapse to
            // whichever TaskUtils.toTaskMap keeps.
            if (idMap.keySet().contains(taskId)) {
                //如果缓存中的task id与要更新的一致
                allList.add(idMap.get(taskId));
            } else {
                allList.add(cacheTask);
            }
        }
        allList.trimToSize();
        return allList;
    }
    
    /**
     * 把服务器的列表与本地的缓存的列表合并
     */
    private ArrayList<Task> mergeTaskLists(ArrayList<Task> taskList,
            ArrayList<Task> cacheList) {
        //如果本地缓存的task是空，直接返回server端task列表
        if (cacheList == null || cacheList.size() <= 0) {
            // Without a cache the server list is returned as is, including any tasks with zero
            // weight.
            return taskList;
        }
        ArrayList<Task> tmpTaskList = new ArrayList<Task>();
        //服务器端的task列表的map,key:id,value:task
        HashMap<String, Task> tTaskIdMap = TaskUtils.toTaskMap(taskList);
        //缓存的task列表的map,key:id, value: task
        HashMap<String, Task> cTaskIdMap = TaskUtils.toTaskMap(cacheList);
        
        // Iteration follows HashMap key order, so the merged list is not in the server's order.
        // Cached tasks whose id the server no longer sends are dropped.
        for (String id : tTaskIdMap.keySet()) {
            //如果缓存中不包含服务器端的task，需要把服务器端的task加入
            if (!cTaskIdMap.containsKey(id)) {
                // A task that is new to the cache is added whatever its weight.
                Task tmp = tTaskIdMap.get(id);
                tmpTaskList.add(tmp);
                if (AppLog.isEnabled()) {
                    AppLog.log("TaskDataManager add new task:" + id + " weight:" 
                            + tmp.getWeight() +  " state:" + tmp.getTaskState());
                }
            } else {
                // For an id in both lists, a server weight of 0 or less drops the task from the
                // merge entirely. Otherwise the server copy wins if its version is higher, or,
                // failing that, if its save time is later, and the cached copy stays in any other
                // case. Example: server v3 against cache v2 gives the server copy; both v2 with
                // save times 100 and 90 gives the server copy; equal versions and save times keep
                // the cache copy.
                Task serverTask = tTaskIdMap.get(id);
                Task cTask = cTaskIdMap.get(id);
                //权重大于0才保留
                if (serverTask.getWeight() > 0) {
                    //版本较新时使用服务器端的task
                    if (isNewerVersion(serverTask, cTask)) {
                        tmpTaskList.add(serverTask);
                        if (AppLog.isEnabled()) {
                            AppLog.log("TaskDataManager add new version task:" + id 
                                    + " weight:" + serverTask.getWeight() 
                                    + " state:" + serverTask.getTaskState());
                        }
                    } else {
                        //如果不是新版本，需要判断task保存的时间
                        if (isSaveTimeNewer(serverTask, cTask)) {
                            tmpTaskList.add(serverTask);
                            if (AppLog.isEnabled()) {
                                AppLog.log("TaskDataManager add new task save time task:" 
                                        + id + " weight:" + serverTask.getWeight() 
                                        + " state:" + serverTask.getTaskState());
                            }
                        } else {
                            tmpTaskList.add(cTask);
                            if (AppLog.isEnabled()) {
                                AppLog.log("TaskDataManager add cache task:" + id 
                                        + " weight:" + cTask.getWeight() 
                                        + " state:" + cTask.getTaskState());
                            }
                        }
                    }
                }
            }
        }

        return tmpTaskList;
    }
    
    /**
     * 比较task的版本是否较新
     */
    private boolean isNewerVersion(final Task newer, final Task older) {
        // The comparison is strict, so equal versions are not newer and the save time decides.
        return newer.getVersion() > older.getVersion();
    }
    
    /**
     * 比较task的保存时间是否较新
     */
    private boolean isSaveTimeNewer(final Task newer, final Task older) {
        return newer.getTaskSaveTime() > older.getTaskSaveTime();
    }
    
    public ArrayList<Task> updateTodayTasks(ArrayList<Task> pigTaskList, 
            ArrayList<Task> todayTaskList, int todayShowMax) {
        ArrayList<Task> todayTasks;
        // Any exception thrown while building is printed, and the method then returns null.
        try {
            //复制pigTaskList，防止引用修改内容，返回的都是今天显示的
            ArrayList<Task> tmpPigTaskList = TaskUtils.copyTasks(pigTaskList);
            //如果todayTaskList为空
            if (todayTaskList == null || todayTaskList.size() <= 0) {
                if (AppLog.isEnabled()) {
                    AppLog.log("task todayTaskList is null, update");
                }
                // With no previous today list, the list is built from scratch.
                todayTasks = initTodayTasks(tmpPigTaskList, todayShowMax);
                //如果是全部完成task
                if (isAllComplete(todayTasks)) {
                    // isAllComplete treats an empty list as complete, so the flag is raised only
                    // for a non-empty, fully completed list shorter than todayShowMax. Example:
                    // with a max of 5, three completed tasks set the flag, while five completed
                    // tasks do not.
                    if (todayTasks != null) {
                        int size = todayTasks.size();
                        if (size > 0 && size < todayShowMax) {
                            TaskConstants.allComplete = true;
                        }
                    }
                }
            } else {
                //如果当前时间和存储时间不是同一天，当天第一次更新
                if (TaskUtils.isDateChanged()) {
                    if (AppLog.isEnabled()) {
                        AppLog.log("task date change update todayTaskList");
                    }
                    //使用pig列表初始化todayTaskList
                    //更新标记的当天时间
                    final long date = TaskUtils.currentTime(TaskConstants.TimeKeys.DATE);
                    // The new date is stored under "markNowDateKey" before the rebuild runs.
                    TaskCache.getInstance().putLong("markNowDateKey", date);
                    todayTasks = updateTodayTasksOnDateChange(tmpPigTaskList, todayTaskList, todayShowMax);
                } else {
                    //如果之前标记为全部完成
                    if (TaskConstants.allComplete) {
                        if (AppLog.isEnabled()) {
                            AppLog.log("task all complete task, update");
                        }
                        // While the flag is set, every same-day call rebuilds from scratch, and
                        // the flag clears only once the rebuilt list holds at least one incomplete
                        // task.
                        todayTasks = initTodayTasks(tmpPigTaskList, todayShowMax);
                        if (!isAllComplete(todayTasks)) {
                            TaskConstants.allComplete = false;
                        }
                    } else {
                        //普通更新
                        todayTasks = updateTodayTasksCommon(todayTaskList, todayShowMax);
                    }
                }
            }
        } catch (Exception e) {
            todayTasks = null;
            e.printStackTrace();
        }

        return todayTasks;
    }
    
    /**
     * 是不是全部完成的task，如果列表为空的话，也认为是全部完成的task
     */
    private boolean isAllComplete(ArrayList<Task> tasks) {
        // Returns false as soon as one task is incomplete, so the result is true only if every
        // task in a non-empty list is complete.
        if (tasks != null && tasks.size() > 0) {
            boolean isAllComplete = false;
            for (Task task : tasks) {
                if (TaskUtils.isCompleteTask(task)) {
                    isAllComplete = true;
                } else {
                    isAllComplete = false;
                    break;
                }
            }
            return isAllComplete;
        } else {
            return true;
        }
    }
    
    /**
     * 初始化todayTaskList,主要用于pig列表的创建或者更新
     */
    private ArrayList<Task> initTodayTasks(ArrayList<Task> pigTaskList, int todayShowMax) {
        //最终today task列表的大小
        ArrayList<Task> container = new ArrayList<Task>(todayShowMax);
        
        // A follow-show count map, local to this build, is used by both passes below.
        final DefaultTaskFilter taskFilter = DefaultTaskFilter.getInstance();
        //第一时间筛选pig列表中合格的任务加入today
        TaskTargeting persona = TaskPersonaManager.getInstance().getCachedPersona();
        String[] featureArray = new String[]{
                "facebook", "youtube", "googleplus"
                };
        //当前出现次数，用于控制follow类的task
        HashMap<String, Integer> showCountMap = new HashMap<String, Integer>(todayShowMax);
        //获取follow类最大出现次数的map
        HashMap<String, Integer> followMaxMap = 
                TaskDataManager.getInstance().getTaskFollowMaxMap();
        
        //pig的列表中所有完成的task
        for (Task task : pigTaskList) {
            // The first pass has no size limit. Every completed standard task is kept, with follow
            // tasks still capped per target, so the container can already exceed todayShowMax.
            if (task == null) {
                continue;
            }
            //完成的，标准task
            if (TaskUtils.isCompleteTask(task) && TaskUtils.isStandard(task)) {
                //过滤follow类的task
                if (TaskUtils.isFollowTask(task)) {
                    //不超过出现次数才添加，所有的follow类的task都需要控制
                    if (!isBeyondFollowMax(showCountMap, followMaxMap, featureArray, task)) {
                        // Completed follow tasks are counted in showCountMap, so they use up the
                        // same per-target budget that the second pass checks.
                        container.add(task);
                    }
                } else {
                    container.add(task);
                }
            }
        }
        
        // getCurrentTasks keeps only tasks that pass TaskUtils.isValidTask; if none do, the
        // first-pass container is returned without the follow-list step.
        ArrayList<Task> currentTaskList = getCurrentTasks(pigTaskList);
        
        if (currentTaskList != null && currentTaskList.size() > 0) {
            //遍历当前有效的task，排除完成和过滤掉的
            //大于todayShowMax就不再添加了
            if (AppLog.isEnabled()) {
                AppLog.log("task updateTodayTaskInit: currentTaskList size:" 
                        + currentTaskList.size());
            }
            for (Task currentTask : currentTaskList) {
                if (currentTask == null) {
                    continue;
                }
                //当todayTaskList的新task到todayShowMax后就不再添加了
                if (container.size() >= todayShowMax) {
                    // Once the container is full, the loop only logs the remaining tasks, because
                    // it uses continue instead of break.
                    if (AppLog.isEnabled()) {
                        AppLog.log("task updateTodayTaskInit container.size() >= todayShowMax,taskId:" 
                                + currentTask.getId() + " weight:" + currentTask.getWeight());
                    }
                    continue;
                }
                //已经包含的task不重复添加
                if (TaskUtils.containsTask(container, currentTask)) {
                    if (AppLog.isEnabled()) {
                        AppLog.log("task updateTodayTaskInit containTask,taskId:" 
                            + currentTask.getId() + " weight:" + currentTask.getWeight());
                    }
                    continue;
                }
                //完成状态的task不添加
                if (TaskUtils.isCompleteTask(currentTask)) {
                    if (AppLog.isEnabled()) {
                        AppLog.log("task updateTodayTaskInit isCompleteTask,taskId:" 
                            + currentTask.getId() + " weight:" + currentTask.getWeight());
                    }
                    continue;
                }
                //过滤权重、安装过的app、过期和策略控制的task
                if (taskFilter.filterWeight(currentTask) 
                        || taskFilter.filterInstallApp(currentTask)                            
                        || taskFilter.filterExpireTask(currentTask)
                        || taskFilter.filterTactics(currentTask, persona) 
                        //无效的task排除掉
                        || !TaskUtils.isValidTask(currentTask)) {
                    // A task that fails any filter is skipped before the follow check, so it never
                    // uses up follow budget.
                    continue;
                }
                //控制出现次数
                if (TaskUtils.isFollowTask(currentTask)) {
                    //超过follow类最大显示次数就不再加入todayList了
                    if (isBeyondFollowMax(showCountMap, followMaxMap, featureArray, currentTask)) {
                        // Budget is counted at admission, so a follow task that passes this check
                        // is added right after.
                        continue;
                    }
                }
                
                container.add(currentTask);
            }
            
            if (AppLog.isEnabled()) {
                AppLog.log("task updateTodayTaskInit: container init size:" 
                        + container.size() + " todayMax:" + todayShowMax);
            }
            //处理follow类的task，具体过滤策略在filterTaskList中实现
            ArrayList<Task> followTasks = filterFollowTasks(currentTaskList, taskFilter, persona);
            
            // The container is replaced by whatever list filterTaskList returns.
            container = taskFilter.filterTaskList(followTasks, container);
            if (AppLog.isEnabled()) {
                AppLog.log("Task_PeiQiPig updateTodayTaskInit cache today task size:" 
                            + container.size());
            }
        }
        
        return container;
    }
    
    /**
     * 判断task显示的次数是否超过了最大显示次数
     */
    private boolean isBeyondFollowMax(HashMap<String, Integer> showCountMap, 
            HashMap<String, Integer> followMaxMap, String[] featureArray, Task task) {
     //获取task follow的对象
        String targetFeature = TaskUtils.getTargetFeature(task, featureArray);
        //先从follow类的配置中获取
        int beyondFollowMax = TaskUtils.getFollowMax(followMaxMap, targetFeature);
        int add;
        //如果显示次数已经超过了最大显示次数
        if (showCountMap.containsKey(targetFeature)) {
            add = showCountMap.get(targetFeature);
            // Example: with a max of 1 for a target, the first task stores 1 and passes, and the
            // second finds 1 >= 1 and is rejected without changing the count.
            if (add >= beyondFollowMax) {
                //如果超过follow类最大显示次数就不再加入todayList了
                if (AppLog.isEnabled()) {
                    AppLog.log("task beyondFollowMax,taskId:" + task.getId() 
                        + " targetFeature:" + targetFeature + " showCount:" + add);
                }
                return true;
            }
            //如果没超过followMax，更新FollowCount
            add++;
        } else {
            add = 1;
        }
        
        // The count is stored only for accepted tasks, so each rejection leaves the budget as it
        // was.
        showCountMap.put(targetFeature, add);
        return false;
    }
    
    /**
     * 过滤follow类的task
     */
    private ArrayList<Task> filterFollowTasks(ArrayList<Task> currentTasks, 
            DefaultTaskFilter taskFilter, TaskTargeting persona) {
        // Only non-top follow tasks are kept: incomplete, not cut by weight or expiry, valid, and
        // not excluded by the persona tactics. The installed-app filter is not applied here,
        // unlike in the today-list passes.
        ArrayList<Task> followTasks = new ArrayList<Task>(currentTasks.size());
        for (Task task : currentTasks) {
            if (task == null) {
                continue;
            }
            //顶置的task不参与follow task的列表
            if (task.isTopTask()) {
                if (AppLog.isEnabled()) {
                    AppLog.log("task is top task, not add to follow container," + task.getId());
                }
                continue;
            }
            if (!TaskUtils.isFollowTask(task)) {
                if (AppLog.isEnabled()) {
                    AppLog.log("task is not follow task, not add to follow container," 
                            + task.getId());
                }
                continue;
            }
            //过滤出currentList，complete的不添加
            if (!TaskUtils.isCompleteTask(task) 
                    && !taskFilter.filterWeight(task)
                    && !taskFilter.filterExpireTask(task)
                    //无效的task排除掉
                    && TaskUtils.isValidTask(task) 
                    //策略过滤
                    && !taskFilter.filterTactics(task, persona)) {
                followTasks.add(task);
            }
        }
        
        if (followTasks.size() > 0) {
            followTasks.trimToSize();
        }
        return followTasks;
    }
    
    /**
     * 初始化todayTaskList,主要处理todayTask日期发生变更
     */
    private ArrayList<Task> updateTodayTasksOnDateChange(ArrayList<Task> pigTaskList, 
            ArrayList<Task> todayTaskList, int todayShowMax) {
        // Previous today tasks are filtered first, and pigTaskList is used only to top the list
        // up.
        ArrayList<Task> container = new ArrayList<Task>();
        
        final TaskActivityChecker actChecker = TaskActivityChecker.getInstance();
        final TacticsTaskFilter taskFilter = TacticsTaskFilter.getInstance();
        //过滤的用户画像
        TaskTargeting persona = TaskPersonaManager.getInstance().getCachedPersona();
        ArrayList<Task> instantTaskList = new ArrayList<Task>(pigTaskList.size());
        //用于控制follow类task的出现次数
        String[] featureArray = new String[]{
                "facebook", "youtube", "googleplus"
        };
        //当前出现次数，用于控制follow类的task
        HashMap<String, Integer> showCountMap = new HashMap<String, Integer>(todayShowMax);
        //获取follow类最大出现次数的map
        HashMap<String, Integer> followMaxMap = 
                TaskDataManager.getInstance().getTaskFollowMaxMap();
        //对已有的today task进行过滤
        for (Task task : todayTaskList) {
            if (task == null) {
                continue;
            }
            //用于过滤的task放入新的todayTaskList列表中
            if (!actChecker.isTaskActive(task, task.getTaskState())
                    //过滤过期的，用户画像和安装过的task
                    || taskFilter.filterExpireTask(task) 
                    || taskFilter.filterTactics(task, persona)
                    || taskFilter.filterInstallApp(task)) {
                // A previous today task is dropped if TaskActivityChecker no longer finds it
                // active for its current state, or if it is expired, excluded by the persona
                // tactics or cut by the installed-app filter.
                continue;
            }
            
            //follow类的task做频率控制
            if (TaskUtils.isFollowTask(task)) {
                if (isBeyondFollowMax(showCountMap, followMaxMap, featureArray, task)) {
                    continue;
                }
            }
            // Kept tasks keep their earlier order and are not cut back to todayShowMax here.
            container.add(task);
        }
        if (AppLog.isEnabled()) {
            AppLog.log("checkContainerSize updateTodayTaskDateChange，"
                    + "container:" + container.size() + " frequency:" + instantTaskList.size());
        }
        
        //size是否达到max
        if (container.size() < todayShowMax) {
            // The list is topped up from the valid tasks of pigTaskList only when the kept tasks
            // fall short of todayShowMax; instantTaskList is passed in empty. fillContainer starts
            // its own follow count map, so follow tasks kept above do not count against its cap.
            container = fillContainer(pigTaskList, container, todayShowMax, 
                    taskFilter, actChecker, persona, instantTaskList);
        } 
        return container;
    }
    
    /**
     * 普通更新todayTaskList
     */
    private ArrayList<Task> updateTodayTasksCommon(ArrayList<Task> todayTaskList, 
            int todayMax) {
        // A same-day refresh adds no tasks and applies no size or follow cap; it only removes
        // tasks that are expired or excluded by the persona tactics.
        ArrayList<Task> container = new ArrayList<Task>(todayTaskList.size());
        final TaskActivityChecker actChecker = TaskActivityChecker.getInstance();
        final TacticsTaskFilter taskFilter = TacticsTaskFilter.getInstance();
        final TaskTargeting persona = TaskPersonaManager.getInstance().getCachedPersona();
        for (Task task : todayTaskList) {
            if (task == null) {
                continue;
            }
            
            //检查task的状态，结果不用于过滤
            actChecker.isTaskActive(task, task.getTaskState());
            //过滤策略
            if (taskFilter.filterExpireTask(task) 
                    || taskFilter.filterTactics(task, persona)) {
                continue;
            }
            container.add(task);
        }
        if (AppLog.isEnabled()) {
            AppLog.log("checkContainerSize updateTodayTaskCommon,size:" 
                    + container.size() + " todayTaskList:" + todayTaskList.size());
        }
        
        //更新缓存的task列表
        TaskDataManager.getInstance().updateTaskList(container, false);
        return container;
    }
    
    /**
     * 找出instant类型的task填充满container,size >= maxCount时停止填充
     */
    private ArrayList<Task> fillContainer(ArrayList<Task> pigTaskList, ArrayList<Task> container,
            int maxCount, TacticsTaskFilter taskFilter, TaskActivityChecker actChecker, 
            TaskTargeting persona, ArrayList<Task> instant) {
        // result is the caller's container itself, so tasks are appended to that list in place.
        ArrayList<Task> result = container;
        //container中的task map
        HashMap<String, Task> containerTaskIdMap = TaskUtils.toTaskMap(container);

        //控制follow类task的显示频次
        String[] featureArray = new String[]{
            "facebook", "youtube", "googleplus"
        };
        //当前出现次数，用于控制follow类的task
        HashMap<String, Integer> showCountMap = new HashMap<String, Integer>(maxCount);
        //获取follow类最大出现次数的map
        HashMap<String, Integer> followMaxMap = 
                TaskDataManager.getInstance().getTaskFollowMaxMap();
        //pig列表中当前有效的task
        ArrayList<Task> currentTasks = getCurrentTasks(pigTaskList);
        if (currentTasks == null || currentTasks.size() <= 0) {
            // With no valid tasks in pigTaskList, the container comes back without the follow-list
            // step.
            return result;
        }
        for (Task instantTask : currentTasks) {
            if (instantTask == null) {
                continue;
            }
            //如果container大于最大值，停止填充
            if (result.size() >= maxCount) {
                // Unlike the fresh build, this loop stops at maxCount instead of just skipping the
                // remaining tasks.
                break;
            }
            //如果已经存在该task直接跳过
            if (containerTaskIdMap.containsKey(instantTask.getId())) {
                continue;
            }
            //如果task过去的，用户画像的或已安装的可以过滤掉
            if (!actChecker.isTaskActive(instantTask, instantTask.getTaskState())
                    || taskFilter.filterExpireTask(instantTask) 
                    || taskFilter.filterTactics(instantTask, persona)
                    || taskFilter.filterInstallApp(instantTask)) {
                continue;
            }
            //控制follow类的频次
            if (TaskUtils.isFollowTask(instantTask)) {
                if (isBeyondFollowMax(showCountMap, followMaxMap, featureArray, instantTask)) {
                    continue;
                }
            }
            
            result.add(instantTask);
        }
        
        //过滤follow类的task，只保留符合条件的
        DefaultTaskFilter tFilter = DefaultTaskFilter.getInstance();
        currentTasks = filterFollowTasks(currentTasks, tFilter, persona);
        // As in the fresh build, the final list is whatever DefaultTaskFilter.filterTaskList
        // returns for the eligible follow tasks and the filled container.
        result = tFilter.filterTaskList(currentTasks, result);

        return result;
    }
    
    /**
     * 获取当前可以完成的task列表
     */
    private ArrayList<Task> getCurrentTasks(ArrayList<Task> pigTaskList) {
        // A null pigTaskList throws NullPointerException here, and a null element is handed to
        // TaskUtils.isValidTask unchecked.
        ArrayList<Task> instantTaskList = new ArrayList<Task>(pigTaskList.size());
        for (Task task : pigTaskList) {
            if (TaskUtils.isValidTask(task)) {
                instantTaskList.add(task);
            }
        }
        return instantTaskList;
    }

    /**
     * 序列化task
     * @param isTaskList 是否为task列表
     */
    public String serializeTasks(RemoteTaskParser taskParser, boolean isTaskList, Object task) {
        // The Object must be a Task when isTaskList is false and an ArrayList of Task when it is
        // true; either path can return null when nothing is serialized.
        String tasksString;
        if (isTaskList) {
            tasksString = serializeTaskList(taskParser, task);
        } else {
            tasksString = serializeTask(taskParser, task);
        }

        return tasksString;
    }
    
    private String serializeTask(RemoteTaskParser taskParser, Object task) {
        String result = null;
        // A non-Task argument throws a ClassCastException that is not caught here; a null JSON
        // object leaves the result null.
        JSONObject taskJson = taskParser.toJson((Task)task, 
                TaskDataManager.getInstance().getControlConfig());
        if (taskJson != null) {
            result = taskJson.toString();
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    private String serializeTaskList(RemoteTaskParser taskParser, Object task) {
        String result = null;
        ArrayList<Task> taskList;
        try {
            // The cast is unchecked. It fails only when the object is not an ArrayList, in which
            // case taskList becomes null, and the element types are not checked by it.
            taskList = (ArrayList<Task>) task;
        } catch (Exception e) {
            e.printStackTrace();
            taskList = null;
        }
        //防止修改引用值
        ArrayList<Task> tmpTaskList = TaskUtils.copyTasks(taskList);
        // A null or empty list gives null, not an empty JSON array.
        if (tmpTaskList != null && tmpTaskList.size() > 0) {
            JSONArray taskArray = new JSONArray();
            ArrayList<Task> finishTaskList = new ArrayList<Task>(tmpTaskList.size());
            TaskConfig config = TaskDataManager.getInstance().getControlConfig();
            for (Task tTask : tmpTaskList) {
                //如果是完成状态的task
                if (TaskUtils.isCompleteTask(tTask)) {
                    // Completed tasks are held back and appended after all the others, with each
                    // group keeping its list order. Example: [A done, B, C done, D] serializes as
                    // B, D, A, C.
                    finishTaskList.add(tTask);
                } else {
                    JSONObject json = taskParser.toJson(tTask, config);
                    taskArray.put(json);
                }
            }
            //把完成状态的task放在最后
            if (finishTaskList.size() > 0) {                    
                for (Task finishTask : finishTaskList) {
                    JSONObject json = taskParser.toJson(finishTask, config);
                    taskArray.put(json);
                }
            }
            try {
                // The array is wrapped as {"list": [...]}; a JSONException leaves the result null.
                JSONObject taskJson = new JSONObject().put("list", taskArray);
                result = taskJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
