/*
 * Rebuilds the remote task list from the JSON string stored under "last_app_task" in plugin
 * storage. The stored value is an array of groups, each with an "ad_pubid" and a "tasks" array.
 * Each task object is turned into a Task, with content, tactics and reward branches, through the
 * BaseTaskParser helpers. Only tasks with positive weight, content and branches are kept. Null
 * means no storage, no stored string, bad JSON or no usable task.
 */
package com.telvano.lib.task.manager;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.actuator.LocalStrings;
import com.telvano.lib.task.actuator.TaskParser;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.model.TaskTactics;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTaskParser extends BaseTaskParser {
    public RemoteTaskParser() {
    }

    public ArrayList<Task> getLastAppTasks() {
        if (PluginContext.PluginStorage != null) {
            String lastTasks = PluginContext.PluginStorage.getString("last_app_task");
            if (!TextUtils.isEmpty(lastTasks)) {
                // Task control is refreshed before parsing. The specify-rewards tasks become an id
                // map so that branch parsing can look tasks up by id.
                TaskParser.getInstance().updateTaskControl();
                TaskDataManager taskDataManager = TaskDataManager.getInstance();
                ArrayList<Task> specifyTasks = taskDataManager.getSpecifyRewardsTasks();
                HashMap<String, Task> specifyTaskMaps = TaskUtils.toTaskMap(specifyTasks);
                return parseRemoteTasks(specifyTaskMaps, lastTasks);
            }
        }
        return null;
    }

    private ArrayList<Task> parseRemoteTasks(HashMap<String, Task> specifyTaskMaps, String lastTasks) {
        JSONArray taskArray = null;
        // Malformed JSON is logged and treated like an absent list, so null is returned.
        try {
            taskArray = new JSONArray(lastTasks);
        } catch (JSONException e) {
            AppLog.error(e);
        }
        if (taskArray == null) {
            return null;
        }
        int taskArrayLength = taskArray.length();
        if (taskArrayLength <= 0) {
            return null;
        }

        // Created lazily, so it stays null unless at least one task passes every check.
        ArrayList<Task> taskList = null;
        // The language is read once and used for the content and branches of every task.
        String lang = TaskUtils.getLanguage();
        for (int i = 0; i < taskArrayLength; i++) {
            JSONObject resultChild = taskArray.optJSONObject(i);
            if (resultChild == null) {
                continue;
            }
            JSONArray taskJsonArray = resultChild.optJSONArray("tasks");
            // optString gives an empty string when the group has no pubid, so its tasks get an
            // empty ad pub id.
            String pubId = resultChild.optString("ad_pubid");
            if (taskJsonArray == null) {
                continue;
            }
            int taskJsonArrayLength = taskJsonArray.length();
            if (taskJsonArrayLength <= 0) {
                continue;
            }
            for (int j = 0; j < taskJsonArrayLength; j++) {
                JSONObject taskJson = taskJsonArray.optJSONObject(j);
                if (taskJson == null) {
                    continue;
                }
                String lang_str = taskJson.optString("lang_str");
                // Each task carries its own localized strings in "lang_str". They are turned into
                // a key-value map for content and branch parsing.
                HashMap<String, String> stringMap = LocalStrings.getInstance().parseJsonToMap(lang_str);
                Task task = parseTask(taskJson);
                // A task that fails to parse, or has weight zero or less, is dropped before its
                // content is read.
                if (task != null && task.getWeight() > 0) {
                    task.setAdPubId(pubId);
                    TaskContent taskContent = parseContent(taskJson, stringMap, lang);
                    if (taskContent == null) {
                        continue;
                    }
                    // 任务策略
                    TaskTactics taskTactics = parseTactics(taskJson);
                    // 任务实例
                    ArrayList<TaskReward> taskBranch = parseBranches(specifyTaskMaps, taskJson, stringMap, lang, task.getId());
                    // Without branches the task is dropped, even though its content and tactics
                    // were already parsed.
                    if (taskBranch != null) {
                        setShareExperience(taskContent, taskBranch);
                        taskContent.setTaskBranch(taskBranch);
                        task.setTaskContentBean(taskContent);
                        task.setTaskTacticsBean(taskTactics);
                        if (taskList == null) {
                            // The capacity is the group count times this group's task count, so 3
                            // groups with 4 tasks gives 12. trimToSize shrinks it afterwards.
                            taskList = new ArrayList<>(taskArrayLength * taskJsonArrayLength);
                        }
                        taskList.add(task);
                        if (AppLog.isEnabled()) {
                            AppLog.debug("remoteTask,taskId:" + task.getId() + " weight:" + task.getWeight() + " taskType:" + taskContent.getTaskType());
                        }
                    }
                }
            }
            // This runs after each group, so the list is trimmed again whenever a later group adds
            // tasks.
            if (taskList != null && taskList.size() > 0) {
                taskList.trimToSize();
            }
        }
        return taskList;
    }

    /**
     * For "share" tasks every reward branch gets an experience time of 10. Branches of other task
     * types are left unchanged.
     */
    private void setShareExperience(TaskContent taskContent, ArrayList<TaskReward> taskBranch) {
        if (taskContent != null && "share".equals(taskContent.getTaskType())) {
            if (taskBranch != null && taskBranch.size() > 0) {
                for (TaskReward taskReward : taskBranch) {
                    taskReward.setExperienceTime(10L);
                }
            }
        }
    }
}
