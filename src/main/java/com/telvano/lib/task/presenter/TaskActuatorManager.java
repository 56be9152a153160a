/*
 * Thin layer over TaskDataManager's holders keyed by location type: saving logs and stores an
 * actuator, getting reads one, and binding swaps the task on the actuator already stored at a
 * location and then stores it again.
 */
package com.telvano.lib.task.presenter;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;

public class TaskActuatorManager {

    private TaskActuatorManager(){}

    private static final TaskActuatorManager instance = new TaskActuatorManager();

    public static TaskActuatorManager getInstance(){
        return instance;
    }

    //保存指定位置绑定的执行器
    public void saveTaskActuator(String locationType,TaskActuator actual){
        // Empty when there is no actuator or task; the value is used only in the log line.
        String taskId = "";
        if (actual != null) {
            Task task = actual.getTask();
            if (task != null) {
                taskId = task.getId();
            }
        }
        if (AppLog.isEnabled()) {
            AppLog.log("TaskActuatorImpl saveTaskActuator, locationType:" + locationType + " taskId:" + taskId);
        }
        TaskDataManager.getInstance().putTaskHolder(locationType,actual);
    }

    public TaskActuator getTaskActuator(String locationType){
        return TaskDataManager.getInstance().getTaskHolder(locationType);
    }

    //根据任务实体更新对应任务的执行器任务数据
    public void bindTaskToActuator(Task task,String locationType){
        TaskActuator actuator = getTaskActuator(locationType);
        // With no actuator at the location the task is not bound and no actuator is created.
        if (actuator != null){
            actuator.setTask(task);
            // Stores the same actuator again under the same key, which also logs the newly bound
            // task id.
            TaskActuatorManager.getInstance().saveTaskActuator(locationType,actuator);

        }
    }

}
