/*
 * Decides whether a task may be shown by trying four checks in order and stopping at the first
 * true: already ACTIVITY or RUNNING, INACTIVITY promoted to ACTIVITY,
 * TaskBranchManager.activateNextBranch, then TaskBranchManager.tryRelive.
 */
package com.telvano.lib.task.presenter;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator.TaskBranchManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.util.TaskState;

/**
 * 判断任务是否处于活跃状态
 */
public class TaskActivityChecker {

    private static final TaskActivityChecker instance = new TaskActivityChecker();

    private TaskActivityChecker(){}

    public static TaskActivityChecker getInstance(){
        return instance;
    }

    /**
     * 任务是否活跃，是否可以显示
     * @param task 任务
     * @param originState 任务实际状态
     * @return
     */
    public boolean isTaskActive(Task task,TaskState originState){
        // Short-circuiting matters: activateInactiveTask changes the task's state, so it runs only
        // when the state is not already active, and the branch checks run only if both earlier
        // checks fail.
        boolean active = isActiveState(originState) || activateInactiveTask(task, originState) || checkControllerState(task, originState) || checkRecordState(task, originState);
        if  (AppLog.isEnabled() && !active){
            AppLog.log("task unActivity task,taskId:" + task.getId());
        }
        return active;
    }

    /**
     * 激活不活跃的任务
     * @param task
     * @param state
     * @return
     */
    public boolean activateInactiveTask(Task task,TaskState state){
        if (TaskState.INACTIVITY.equals(state)){
            // Changes the task object itself, so the promotion lasts beyond this call, and returns
            // true so the task counts as active.
            task.setTaskState(TaskState.ACTIVITY);
            return true;
        }
        return false;
    }

    /**
     * 通过记录器判断任务是否活跃
     * @param task
     * @param state
     * @return
     */
    public boolean checkControllerState(Task task,TaskState state){
        return TaskBranchManager.getInstance().activateNextBranch(task,state);
    }

    /**
     * 通过记录器判断任务是否可以复活
     * @param task
     * @param state
     * @return
     */
    public boolean checkRecordState(Task task,TaskState state){
        return TaskBranchManager.getInstance().tryRelive(task,state);
    }

    /**
     * 任务状态是否是活跃状态
     * @param state
     * @return
     */
    public boolean isActiveState(TaskState state){
        return TaskState.ACTIVITY.equals(state) || TaskState.RUNNING.equals(state);
    }
}
