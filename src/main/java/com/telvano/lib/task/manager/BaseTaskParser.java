/*
 * Abstract base whose methods pass task JSON work to the TaskParser singleton. That work covers
 * parsing a task, its localized content, its reward branches and its tactics, building JSON from a
 * task and a config, and parsing templates against TaskCache. RemoteTaskParser calls the
 * package-level helpers in turn for each task object it reads.
 */
package com.telvano.lib.task.manager;

import com.telvano.lib.task.actuator.TaskParser;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.model.TaskTactics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseTaskParser {

    Task parseTask(JSONObject taskJson) {
        return TaskParser.getInstance().parseTask(taskJson);
    }

    TaskContent parseContent(JSONObject taskJson, HashMap<String, String> stringMap, String langStr) {
        return TaskParser.getInstance().parseTaskContent(taskJson, stringMap, langStr);
    }

    /**
     * taskMaps holds tasks keyed by id and taskId names the task whose branches are read.
     * RemoteTaskParser builds the map from TaskDataManager's specify-rewards list.
     */
    ArrayList<TaskReward> parseBranches(HashMap<String, Task> taskMaps, JSONObject taskJson, HashMap<String, String> stringMap, String lang, String taskId) {
        return TaskParser.getInstance().parseBranches(taskMaps, taskJson, stringMap, lang, taskId);
    }

    TaskTactics parseTactics(JSONObject taskJson) {
        return TaskParser.getInstance().parseUserStrategy(taskJson);
    }

    public JSONObject toJson(Task task, TaskConfig config) {
        return TaskParser.getInstance().buildTaskJson(task, config);
    }

    /**
     * The shared TaskCache singleton is passed to the parser together with the template JSON.
     */
    public void parseTemplate(JSONObject taskJson) {
        TaskCache cache = TaskCache.getInstance();
        TaskParser.getInstance().parseTemplate(cache, taskJson);
    }
}
