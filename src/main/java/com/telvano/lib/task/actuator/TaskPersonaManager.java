/*
 * Decides whether a task should be hidden for the current user profile, and builds that profile
 * from plugin configuration strings. createPersona turns configuration strings into lowercase
 * count maps via TaskUtils.splitToList and stores the result in TaskDataManager. getCachedPersona
 * reads it back and asks TaskGate to refresh when the profile is missing or has no tags while
 * PluginConfig.PERSONA_MSG is set. isTaskFiltered compares a task's TaskTactics against such a
 * profile in a fixed order of checks and stops at the first one that filters. The private helpers
 * lowercase the task side so it matches the lowercase keys built for the profile.
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskTactics;
import com.telvano.lib.task.model.TaskTargeting;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 画像管理类
 */
public class TaskPersonaManager {
    /**
     * Created on the first getInstance call and kept for the life of the class; getInstance takes
     * no lock.
     */
    private static TaskPersonaManager instance = null;

    private TaskPersonaManager() {
    }

    public static TaskPersonaManager getInstance() {
        if (instance == null) {
            instance = new TaskPersonaManager();
        }
        return instance;
    }

    /**
     * 检查过滤任务
     *
     * @return true 过滤    false 不过滤
     */
    public boolean isTaskFiltered(Task task, TaskTargeting persona) {
        // Missing input never filters: a null task, a null profile or null tactics means the task
        // is shown.
        if (task == null || persona == null) {
            return false;
        }
        TaskTactics tactics = task.getTaskTactics();
        if (tactics == null) {
            return false;
        }
        // The condition check comes first and needs no profile data; it passes the string to
        // ConditionEvaluator with the other three arguments null, and a true result hides the
        // task.
        if (!TextUtils.isEmpty(tactics.getCondition())) {
            String condition = tactics.getCondition();
            boolean result = ConditionEvaluator.evaluate(condition, null, null, null);
            if (result) {
                if (AppLog.isEnabled()) {
                    AppLog.log("filterTactics by condition,taskId:" + task.getId());
                }
                return true;
            }
        }

        // Category and age filter only when both the profile map and the task list are non-empty
        // and none of the task's entries is a key of the map; an empty side means no restriction.
        if (isNoneContained(persona.getCategoryMap(), tactics.getCategory())) {
            if (AppLog.isEnabled()) {
                AppLog.log("TaskPersonaManagerfilterTactics by category, taskId:" + task.getId());
            }
            return true;
        }

        if (isNoneContained(persona.getAgeMap(), tactics.getAge())) {
            if (AppLog.isEnabled()) {
                AppLog.log("TaskPersonaManagerfilterTactics by age, taskId:" + task.getId());
            }
            return true;
        }

        HashMap<String, Integer> tagMap = persona.getTagMap();
        // The tag checks run when the profile has tags, or when the task names no tags; a profile
        // without tags against a task with tags falls to the else branch and is filtered. Example:
        // profile tags {"sports":1,"news":2} and task tags "Music,News" pass, since "news" matches
        // after lowercasing.
        if ((tagMap != null && tagMap.size() > 0) || TextUtils.isEmpty(tactics.getTags())) {
            //如果全部的标签都不在tagMap中则不显示任务，有一个或者多个在就显示任务
            if (isNoneContained(tagMap, tactics.getTags())) {
                if (AppLog.isEnabled()) {
                    AppLog.log("TaskPersonaManagerfilterTactics by contain tag:" + task.getId());
                }
                return true;
            }

            //如果有任意一个存在标签不在画像标签中，则不显示这个任务
            if (hasMissingTag(tagMap, tactics.getExistTags())) {
                if (AppLog.isEnabled()) {
                    AppLog.log("TaskPersonaManagerfilterTactics by exist tag,taskId:" + task.getId());
                }
                return true;
            }

            //如果有任意一个排除标签在画像中存在，则过滤这个任务
            if (containsAnyTag(tagMap, tactics.getBanTags())) {
                if (AppLog.isEnabled()) {
                    AppLog.log("TaskPersonaManagerfilterTactics by ban tag,taskId:" + task.getId());
                }
                return true;
            }

            // Keywords follow the same any-match rule as tags, against the map built by
            // TaskUtils.buildKeywordsMap.
            if (isNoneContained(persona.getKeywordsMap(), tactics.getKeyWords())) {
                if (AppLog.isEnabled()) {
                    AppLog.log("TaskPersonaManagerfilterTactics by key words,taskId:" + task.getId());
                }
                return true;
            }

            // Package checks run only when the plugin context exists and reports a non-empty
            // package name; otherwise they are skipped and the task stays visible.
            if (PluginContext.instance != null) {
                String pkg = PluginContext.instance.getPackageName();
                if (!TextUtils.isEmpty(pkg)) {
                    //pkgname_in 为空则全部显示，不为空时宿主包名不在其中则不显示
                    if (isPackageNotListed(pkg, tactics)) {
                        if (AppLog.isEnabled()) {
                            AppLog.log("TaskPersonaManagerfilterTactics by pkgName_in, taskId:" + task.getId());
                        }
                        return true;
                    }
                    // pkgname_out 为空则全部显示，不为空时宿主包名在其中则不显示
                    if (isPackageBlocked(pkg, tactics)) {
                        if (AppLog.isEnabled()) {
                            AppLog.log("TaskPersonaManagerfilterTactics by pkgName_out, taskId:" + task.getId());
                        }
                        return true;
                    }
                }
            }
        } else {
            // Reached only when the profile has no tags but the task lists some.
            if (AppLog.isEnabled()) {
                AppLog.log("TaskPersonaManagerfilterTactics by persona msg is null,but tag not null\uff0ctaskId:"
                        + task.getId());
            }
            return true;
        }
        return false;
    }

    /**
     * 创建用户画像
     */
    public TaskTargeting createPersona() {
        // Builds a fresh profile on each call and replaces the one held by TaskDataManager, which
        // getCachedPersona then reads; sex is left null, tags, category and age come from
        // PluginConfig strings, and keywords come from the plugin context.
        TaskTargeting persona = new TaskTargeting();
        //性别
        persona.setSexMap(null);
        //标签
        persona.setTagMap(buildCountMap(PluginConfig.TAGS));
        if (AppLog.isEnabled()) {
            AppLog.log("task tag:" + PluginConfig.TAGS);
        }
        //兴趣
        persona.setCategoryMap(buildCountMap(PluginConfig.CATEGORY));
        if (AppLog.isEnabled()) {
            AppLog.log("task category:" + PluginConfig.CATEGORY);
        }
        //年龄
        persona.setAgeMap(buildCountMap(PluginConfig.AGE));
        //keyword
        persona.setKeywordsMap(TaskUtils.buildKeywordsMap(PluginContext.instance));
        TaskDataManager.getInstance().setPersona(persona);
        return persona;
    }

    /**
     * Counts how often each lowercase item occurs, so items A, b, a give {"a":2,"b":1}; empty
     * items are skipped, and null is returned when the split yields nothing, which isNoneContained
     * treats as no restriction.
     */
    private HashMap<String, Integer> buildCountMap(String tags) {
        ArrayList<String> items = TaskUtils.splitToList(tags);
        HashMap<String, Integer> tagMap = null;
        if (items != null && items.size() > 0) {
            tagMap = new HashMap<String, Integer>(items.size());
            for (String tag : items) {
                if (!TextUtils.isEmpty(tag)) {
                    String key = tag.toLowerCase();
                    if (tagMap.containsKey(key)) {
                        int count = tagMap.get(key);
                        tagMap.put(key, count + 1);
                    } else {
                        tagMap.put(key, 1);
                    }
                }
            }
        }
        return tagMap;
    }

    /**
     * 获取画像缓存
     */
    public TaskTargeting getCachedPersona() {
        // Returns null once a refresh has been requested: either no profile is cached or the
        // cached one has no tags, and PluginConfig.PERSONA_MSG is non-empty. Without PERSONA_MSG
        // the cached value, possibly null, is returned as is.
        TaskTargeting persona = TaskDataManager.getInstance().getPersona();
        if (persona == null && !TextUtils.isEmpty(PluginConfig.PERSONA_MSG)) {
            TaskGate.getInstance().refreshTaskList();
        } else if (persona != null) {
            HashMap<String, Integer> tagMap = persona.getTagMap();
            if ((tagMap == null || tagMap.size() <= 0) && !TextUtils.isEmpty(PluginConfig.PERSONA_MSG)) {
                TaskGate.getInstance().refreshTaskList();
                return null;
            }
        }
        return persona;
    }

    /**
     * 判断都不包含
     */
    private boolean isNoneContained(HashMap<String, Integer> map, String content) {
        // Returns false, meaning keep the task, when either side is empty; it returns true only
        // when at least one non-empty item exists and no item is a map key.
        if (map == null || map.size() <= 0 || TextUtils.isEmpty(content)) {
            return false;
        }
        // Items are lowercased to match the lowercase keys from buildCountMap; content such as
        // ",," splits to nothing and also returns false.
        ArrayList<String> items = splitToLowerList(content);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                if (!TextUtils.isEmpty(item) && map.containsKey(item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 检查存在标签是否都在画像中
     *
     * @param tagMap    画像中的标签
     * @param existTags 任务定义的存在标签
     * @return true if task tags not all exist in tagMap
     */
    private boolean hasMissingTag(HashMap<String, Integer> tagMap, String existTags) {
        // 检查存在标签
        if (!TextUtils.isEmpty(existTags)) {
            // A non-empty exist list against an empty profile always reports a missing tag.
            if (tagMap == null || tagMap.size() <= 0) {
                return true;
            } else {
                ArrayList<String> items = splitToLowerList(existTags);
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i);
                        if (!TextUtils.isEmpty(item) && !tagMap.containsKey(item)) {
                            return true;
                        }
                    }
                }
            }
        }
        // return false if all tasks's exist tag contains in user's tag map
        return false;
    }

    /**
     * 检查排除标签是否有匹配
     */
    private boolean containsAnyTag(HashMap<String, Integer> tagMap, String banTags) {
        // 检查排除标签
        if (!TextUtils.isEmpty(banTags) && tagMap != null && tagMap.size() > 0) {
            // Needs both a ban list and profile tags; without profile tags nothing can be banned.
            ArrayList<String> items = splitToLowerList(banTags);
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i);
                    if (!TextUtils.isEmpty(item) && tagMap.containsKey(item)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * 检查应用是否不在 pkgname_in 里面
     */
    private boolean isPackageNotListed(String currentPkg, TaskTactics tactics) {
        String includePkgNames = tactics.getPkgnameIn();
        if (!TextUtils.isEmpty(includePkgNames)) {
            ArrayList<String> items = TaskUtils.splitToList(includePkgNames);
            // Package lists are split by TaskUtils.splitToList and compared exactly, without
            // lowercasing, to the host package name; an include list that splits to nothing does
            // not filter.
            if (items != null && items.size() > 0 && !items.contains(currentPkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查应用是否在 pkgname_out 里面
     */
    private boolean isPackageBlocked(String currentPkg, TaskTactics tactics) {
        String excludePkgNames = tactics.getPkgnameOut();
        if (!TextUtils.isEmpty(excludePkgNames)) {
            ArrayList<String> items = TaskUtils.splitToList(excludePkgNames);
            // The exclude list hides the task only on an exact match with the host package name.
            if (items != null && items.size() > 0 && items.contains(currentPkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把字符串以","来拆分并以小写转换成 ArrayList<String>
     *
     * @return ArrayList<String> that each item in lowercase
     */
    private ArrayList<String> splitToLowerList(String contents) {
        ArrayList<String> items = null;
        if (!TextUtils.isEmpty(contents)) {
            // String.split drops trailing empty strings, so "," gives an empty array and the
            // method returns null; entries are not trimmed, so "a, b" yields "a" and " b".
            String[] array = contents.split(",");
            if (array.length > 0) {
                items = new ArrayList<String>(array.length);
                for (int i = 0; i < array.length; i++) {
                    String str = array[i];
                    // Empty pieces from input like "a,,b" are skipped, giving ["a","b"].
                    if (!TextUtils.isEmpty(str)) {
                        items.add(str.toLowerCase());
                    }
                }
            }
        }
        return items;
    }
}
