/*
 * Answers whether a task of a given type can be shown at a given location right now. The checks
 * run in a fixed order: the display gate, then the cached template, and only then today's task
 * list, which is refreshed before it is scanned. A task counts only if its content type matches,
 * its location is eligible, and TaskActivityChecker reports it active.
 */
package com.telvano.lib.task.presenter;

import java.util.ArrayList;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

public class TaskCheckPresenter extends TaskPresenterBase {

    private static final TaskCheckPresenter INSTANCE = new TaskCheckPresenter();

    private TaskCheckPresenter(){

    }

    public static TaskCheckPresenter getInstance(){
        return INSTANCE;
    }

    /**
     * Returns false as soon as one stage fails, and true at the first task that passes all three
     * checks.
     */
    public boolean hasTask(String taskType, String showLocation, boolean isMulti) {
        boolean hasTask;
        // The gate comes first, so outside the allowed time neither the template nor the task list
        // is touched.
        boolean arrival = isArrivalTime();
        if(!arrival) {
            hasTask = false;
            if(AppLog.isEnabled()){
                AppLog.log("task hasTask:" + hasTask + ",because not arrival delay time");
            }
        } else if(!isTemplateReady()) {
            hasTask = false;
            if(AppLog.isEnabled()){
                AppLog.log("task hasTask:" + hasTask + ",because template not exist");
            }
            // A missing template starts a resource preload, so a later call can pass this stage.
            // This call still returns false.
            TaskResourceManager.getInstance().preloadResources();
        } else {
            // The list is refreshed before it is read, so the scan sees today's entries and not an
            // older list.
            refreshTodayTasks();
            ArrayList<Task> todayTaskList = TaskDataManager.getInstance().getTodayTaskList();
            hasTask = false;
            if(todayTaskList != null && todayTaskList.size() > 0) {
                for(Task task : todayTaskList){
                    // Null entries are skipped, not treated as a failure.
                    if(task == null) continue;

                    TaskContent taskContent = task.getTaskContent();
                    boolean typeMatch = TaskUtils.isContentMatch(taskContent,taskType);
                    if(!typeMatch){
                        continue;
                    }
                    boolean locationMatch = isTaskEligible(task, showLocation, isMulti);
                    if(!locationMatch){
                        continue;
                    }
                    TaskState state = task.getTaskState();
                    TaskActivityChecker taskChecker = TaskActivityChecker.getInstance();
                    boolean active = taskChecker.isTaskActive(task,state);
                    // The first active match ends the scan. Later tasks are not checked.
                    if(active){
                        hasTask = true;
                        break;
                    }
                }
            } else {
                if(AppLog.isEnabled()){
                    AppLog.log("task task hasTask:" + hasTask + ",because todayTaskList is null");
                }
            }
        }
        return hasTask;
    }

}
