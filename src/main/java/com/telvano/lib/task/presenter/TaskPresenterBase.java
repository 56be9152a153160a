/*
 * Shared checks used by TaskCheckPresenter. They cover the display gate, whether the default
 * template file is cached locally, today's task refresh, and location matching. Each one delegates
 * to a singleton manager and keeps no state of its own.
 */
package com.telvano.lib.task.presenter;

import com.telvano.lib.task.actuator.TaskGate;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskTemplateManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskTemplate;

public abstract class TaskPresenterBase {


    boolean isArrivalTime(){
        return TaskGate.getInstance().shouldShowTask();
    }

    /**
     * The template is read from the cache under "defaultTemplateKey". Its path is resolved to a
     * local path and checked for a cached file. With no template stored, this returns false.
     */
    public boolean isTemplateReady(){
        TaskTemplate template = (TaskTemplate) TaskCache.getInstance().getObject("defaultTemplateKey");
        boolean flag = false;
        if (template != null) {
            String url = template.getTemplatePath();
            String path = TaskTemplateManager.getInstance().resolveLocalPath(url);
            flag = TaskTemplateManager.getInstance().isTemplateCached(path);
        }
        return flag;
    }

    void refreshTodayTasks(){
        TaskDataManager.getInstance().refreshTodayTasks();
    }

    boolean isTaskEligible(Task task, String showLocation, boolean isMulti){
        return TaskGate.getInstance().isLocationMatch(task, showLocation, isMulti);
    }

}
