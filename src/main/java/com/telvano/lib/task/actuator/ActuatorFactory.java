/*
 * Creates the TaskActuator subclass that matches a task's type code and returns it without a task
 * set. The codes are the lowercase TaskType names, for example TaskType.APP gives "app".
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.util.TaskUtils;

public class ActuatorFactory {

    public static TaskActuator createActuator(Task entity) {
        String taskTypeCode = TaskUtils.getTaskTypeCode(entity);
        TaskActuator taskActuator = null;
        // An empty or unmatched code leaves the result null, so callers must check it before
        // calling setTask.
        if (!TextUtils.isEmpty(taskTypeCode)) {
            switch (taskTypeCode) {
                case "app":
                    taskActuator = new AppTaskActuator();
                    break;
                case "web":
                    taskActuator = new WebTaskActuator();
                    break;
                case "read":
                    taskActuator = new ReadTaskActuator();
                    break;
                case "shop":
                    taskActuator = new ShopTaskActuator();
                    break;
                case "share":
                    taskActuator = new ShareTaskActuator();
                    break;
                case "follow":
                    taskActuator = new FollowTaskActuator();
                    break;
            }
        }
        return taskActuator;
    }

}
