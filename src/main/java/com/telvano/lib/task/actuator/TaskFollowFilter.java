/*
 * Caps how many follow-type tasks reach a displayed list, counting shows per follow target as
 * resolved by TaskUtils.getTargetFeature from "facebook", "youtube" and "googleplus", and also
 * offers single-task checks for opening, persona filtering and expiry. filterTasks walks the
 * update list once. It passes non-follow tasks straight through and admits follow tasks while
 * their target is under its limit. The same per-target count map then goes to pickFollowTasks, so
 * tasks drawn from the cache share one budget with those already admitted. Limits come from the
 * control config held by TaskDataManager, and all counting state lives in the locals of one
 * filterTasks call.
 */
package com.telvano.lib.task.actuator;

import java.util.ArrayList;
import java.util.HashMap;

import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.model.TaskTargeting;
import com.telvano.lib.task.util.BranchIndex;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

/**
 * 处理follow类的task的数量
 *
 */
public class TaskFollowFilter {
    
    private static final TaskFollowFilter instance = new TaskFollowFilter();
    
    private TaskFollowFilter() {
        super();
    }
    
    public static TaskFollowFilter getInstance() {
        return instance;
    }
    
    /**
     * 过滤follow类的task，达到follow频次限制的不添加，
     * 非标准的follow task由缓存中的tasks补充
     */
    public ArrayList<Task> filterTasks(ArrayList<Task> cacheTasks, 
            ArrayList<Task> updateTasks) {
        // A null or empty update list yields null rather than an empty list, so callers must check
        // for null.
        if (updateTasks == null || updateTasks.size() <= 0) {
            return null;
        }
        // With no cache to draw replacements from, the update list is returned as is, so no follow
        // limit is applied in this case.
        if (cacheTasks == null || cacheTasks.size() <= 0) {
            return updateTasks;
        }
        //最后显示的结果
        ArrayList<Task> result = new ArrayList<Task>(updateTasks.size());
        //follow task的最大数量控制
        HashMap<String, Integer> followMaxMap = null;
        HashMap<String, Integer> followCountMap = new HashMap<String, Integer>(updateTasks.size());
        
        int topShowCount = 0;
        //follow类控制配置
        TaskConfig config = TaskDataManager.getInstance().getControlConfig();
        // With no control config loaded, followMaxMap stays null and is passed as null to
        // TaskUtils.getFollowMax.
        if (config != null) {
            followMaxMap = config.getTaskFollowMaxMap();
        }
        
        for (Task task : updateTasks) {
            if (task == null) {
                continue;
            }
            //非follow类的task直接添加
            if (!TaskUtils.isFollowTask(task)) {
                result.add(task);
                continue;
            }
            //顶置task也受频次限制
            if (task.isTopTask()) {
                if (!exceedsFollowLimit(followCountMap, followMaxMap, task)) {
                    result.add(task);
                }
                continue;
            }
            
            if (TaskUtils.isStandard(task)) {
                //确定最终显示的task
                if (!exceedsFollowLimit(followCountMap, followMaxMap, task)) {
                    result.add(task);
                }
            } else {
                // Non-standard follow tasks are dropped from the update list; only their number
                // survives, and that many replacements are later drawn from the cache.
                topShowCount++;
            }
        }
        //非标准的follow task用缓存中的task补充
        if (topShowCount > 0) {
            // followCountMap already holds the shows admitted above, so replacements share the
            // same per-target budget. Example: with a youtube max of 2 and two standard youtube
            // tasks admitted, no cached youtube task can be picked.
            ArrayList<Task> topShowTasks = 
                    pickFollowTasks(followCountMap, followMaxMap, cacheTasks, topShowCount);
            if (topShowTasks != null && topShowTasks.size() > 0) {
                result.addAll(topShowTasks);
            }
        }
        
        result.trimToSize();
        
        return result;
    }
    
    /**
     * 判断follow task是否超过当前设定的最大频次展示
     */
    private boolean exceedsFollowLimit(HashMap<String, Integer> followCountMap, 
            HashMap<String, Integer> followMaxMap, Task task) {
        //目标
        String targetFeature = TaskUtils.getTargetFeature(task, new String[]{
                "facebook", 
                "youtube", 
                "googleplus"
            });
        //该目标的设定的最大显示次数
        int maxCount = TaskUtils.getFollowMax(followMaxMap, targetFeature);
        //如果以前有过该task
        if (followCountMap.containsKey(targetFeature)) {
            //当前次数
            int showCount = followCountMap.get(targetFeature);
            // A target is counted only when a task is admitted; a rejection leaves the map
            // unchanged. Example: with a max of 2, the first call stores 1, the second stores 2,
            // and the third finds 2 >= 2 and returns true.
            if (showCount >= maxCount) {
                return true;
            } else {
                followCountMap.put(targetFeature, showCount + 1);
            }
        } else {
            followCountMap.put(targetFeature, 1);
        }
        return false;
    }
    
    /**
     * 从cacheTasks中筛选outputCount个符合follow类task频次要求的task
     */
    private ArrayList<Task> pickFollowTasks(HashMap<String, Integer> followCountMap, 
            HashMap<String, Integer> followMaxMap, 
            ArrayList<Task> cacheTasks, int outputCount) {
        //临时为了存储
        ArrayList<Task> tempTasks = new ArrayList<Task>();
        // Picked tasks are removed from this copy, so the caller's cache list is left unchanged.
        tempTasks.addAll(cacheTasks);
        //最后显示的结果
        ArrayList<Task> result = new ArrayList<Task>(outputCount);

        String[] featureArray = new String[]{
                "facebook", "youtube", "googleplus"
                };
        
        // The loop is bounded by the cache size and rejected picks use up iterations too, so fewer
        // than outputCount tasks may come back.
        for (int i = 0; i < cacheTasks.size(); i++) {
            if (result.size() >= outputCount) {
                break;
            }
            //选出tempTasks中的一个加到output
            Task instantTask = TaskUtils.pickTask(tempTasks);
            //该follow task的target
            String targetFlw = TaskUtils.getTargetFeature(instantTask, featureArray);
            //该目标的设定的最大显示次数
            int maxCount = TaskUtils.getFollowMax(followMaxMap, targetFlw);
            //该task是否第一次显示，如果不是第一次显示才检查是否超过显示频率
            if (followCountMap.containsKey(targetFlw)) {
                //当前次数
                int showCount = followCountMap.get(targetFlw);
                //在大于最大显示次数时，去选下一个
                if (showCount >= maxCount) {
                    // A rejected task stays in tempTasks, so it remains a candidate for later
                    // TaskUtils.pickTask calls.
                    continue;
                } else {
                    followCountMap.put(targetFlw, showCount + 1);
                }
            } else {
                followCountMap.put(targetFlw, 1);
            }
            tempTasks.remove(instantTask);
            if (instantTask != null) {
                result.add(instantTask);
            }
        }
        return result;
    }
    
    /**
     * 判断task是否适合打开
     */
    public boolean canOpenTask(Task task) {
        // Only tasks whose content type is "app" can be opened; the remaining checks require the
        // task to be idle, unlocked, on branch index one and with its target app installed.
        if (!"app".equals(task.getTaskContent().getTaskType())) {
            return false;
        }
        //如果task正在执行或者是被锁状态时
        if (TaskState.RUNNING.equals(task.getTaskState()) || TaskUtils.isLocked(task)) {
            return false;
        }
        //branchIndex需要是1
        if (!isBranchIndexOne(task)) {
            return false;
        }
        if (!isTargetInstalled(task)) {
            return false;
        }
        return true;
    }

    /**
     * True only when a reward exists and its branch index equals BranchIndex.INDEX_ONE; a missing
     * reward fails the check.
     */
    private boolean isBranchIndexOne(Task task) {
        TaskReward reward = TaskUtils.getTaskReward(task);
        if (reward != null) {
            BranchIndex branchIndex = reward.getBranchIndex();
            return BranchIndex.INDEX_ONE.equals(branchIndex);
        }
        return false;
    }
    
    private boolean isTargetInstalled(Task task) {
        return TaskUtils.isAppInstalled(task.getTaskContent().getTargetId());
    }
    
    /**
     * 使用persona判断task的过滤结果
     */
    public boolean isTaskFiltered(Task task, TaskTargeting persona) {
        return TaskPersonaManager.getInstance().isTaskFiltered(task, persona);
    }
    
    /**
     * 判断该任务是否过期
     */
    public boolean isExpired(Task task) {
        //过期时间
        long expiredTime = TaskUtils.parseTime(task.getExpireTime());
        // An expire time that parses to 0 means the task never expires; otherwise it counts as
        // expired once the current time, read with the MINUTES key, reaches that value.
        return expiredTime != 0 && 
                TaskUtils.currentTime(TaskConstants.TimeKeys.MINUTES) >= expiredTime;
    }
}
