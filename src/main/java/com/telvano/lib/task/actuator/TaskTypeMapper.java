/*
 * Converts between task type numbers, type keys, entry names and preview positions and the numeric
 * string codes they report as, using fixed switch and if tables where each lookup gives a fallback
 * instead of failing. getTargetByType picks a task's target from its content or reward by type
 * key. reportNativeTaskClose ties the classes together: it takes the task held by the "sdk_native"
 * actuator, finds the matching entry in TaskDataManager's today list, and sends a close event
 * through TaskEventTracker when that entry is still open.
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.util.TaskState;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;

public class TaskTypeMapper {
    /**
     * Built when the class initializes, so getInstance needs no locking and always returns this
     * one object.
     */
    private static final TaskTypeMapper instance = new TaskTypeMapper();

    private TaskTypeMapper() {
    }

    public static TaskTypeMapper getInstance() {
        return instance;
    }

    /**
     * Unknown types fall back to "allTask", the same key as type 0.
     */
    public String typeNameOf(int type) {
        // The start value matches the fallback, so the default case only breaks; for example
        // typeNameOf(2) gives "web" and typeNameOf(9) gives "allTask".
        String typeKey = "allTask";
        switch (type) {
            case 0:
                typeKey = "allTask";
                break;
            case 1:
                typeKey = "app";
                break;
            case 2:
                typeKey = "web";
                break;
            case 3:
                typeKey = "read";
                break;
            case 4:
                typeKey = "shop";
                break;
            case 5:
                typeKey = "share";
                break;
            case 6:
                typeKey = "follow";
                break;
            default:
                break;
        }
        return typeKey;
    }

    /**
     * Entry names map to numeric source codes as strings; several entry aliases share one code,
     * and unknown or empty names give "0".
     */
    public String getSourceCode(String entryName) {
        String srcCode = "0";
        // The empty check also stops a null name from reaching the String switch, which would
        // throw a NullPointerException.
        if (!TextUtils.isEmpty(entryName)) {
            // Matching is exact and case-sensitive, so "Offer" gives "0". Codes do not follow case
            // order: "sdk_interstitial" gives "102" and "sdk_banner" gives "103".
            switch (entryName) {
                case "un_know":
                    srcCode = "0";
                    break;
                case "offer":
                    srcCode = "1";
                    break;
                case "more":
                    srcCode = "2";
                    break;
                case "offer_on_more":
                    srcCode = "2";
                    break;
                case "oneTask":
                    srcCode = "3";
                    break;
                case "skd_icon":
                    srcCode = "4";
                    break;
                case "gameover":
                    srcCode = "5";
                    break;
                case "offer_on_gameover":
                    srcCode = "5";
                    break;
                case "gamestart":
                    srcCode = "6";
                    break;
                case "offer_on_gamestart":
                    srcCode = "6";
                    break;
                case "shop":
                    srcCode = "7";
                    break;
                case "offer_on_shop":
                    srcCode = "7";
                    break;
                case "sdk_native":
                    srcCode = "101";
                    break;
                case "sdk_banner":
                    srcCode = "103";
                    break;
                case "sdk_interstitial":
                    srcCode = "102";
                    break;
                default:
                    srcCode = "0";
                    break;
            }
        }
        return srcCode;
    }

    /**
     * Unknown or empty positions give "0".
     */
    public String getPreCode(String prePosition) {
        String previewCode = "0";
        if (!TextUtils.isEmpty(prePosition)) {
            // Known positions map into the 201 to 205 range, for example "Pre_ShowWindow" gives
            // "201" and "Pre_ShowWindow_NoTask" gives "205".
            switch (prePosition) {
                case "Pre_ClickClose":
                    previewCode = "204";
                    break;
                case "Pre_ClickVideo":
                    previewCode = "202";
                    break;
                case "Pre_ClickOffer":
                    previewCode = "203";
                    break;
                case "Pre_ShowWindow":
                    previewCode = "201";
                    break;
                case "Pre_ShowWindow_NoTask":
                    previewCode = "205";
                    break;
                case "unKnow":
                    previewCode = "0";
                    break;
                default:
                    previewCode = "0";
                    break;
            }
        }
        return previewCode;
    }

    /**
     * A "share" target comes from the reward copy; any type other than "web" or "share" uses the
     * content target id. typeKey must not be null, since a switch on a null String throws.
     */
    public String getTargetByType(Task task, TaskContent content, String typeKey) {
        String targetUrl = null;
        // With null content the switch is never reached, so the result is null whatever typeKey
        // is.
        if (content != null) {
            switch (typeKey) {
                case "web":
                    targetUrl = content.getWebUrl();
                    break;
                case "share":
                    // The share case reads only the task's reward and ignores content fields; a
                    // null reward leaves the result null.
                    TaskReward reward = TaskUtils.getTaskReward(task);
                    if (reward != null) {
                        targetUrl = reward.getDetailCopy();
                    }
                    break;
                default:
                    targetUrl = content.getTargetId();
                    break;
            }
        }
        return targetUrl;
    }

    /**
     * Codes here differ from typeNameOf's numbering: "allTask" is 7 here but type 0 there; unknown
     * keys give "0".
     */
    public String getTypeCode(String typeKey) {
        String srcType = "0";
        // Literal-first equals makes a null key give "0". Traced with typeNameOf: type 3 gives
        // "read" then "3", while type 0 gives "allTask" then "7".
        if ("app".equals(typeKey)) {
            srcType = "1";
        } else if ("web".equals(typeKey)) {
            srcType = "2";
        } else if ("read".equals(typeKey)) {
            srcType = "3";
        } else if ("shop".equals(typeKey)) {
            srcType = "4";
        } else if ("share".equals(typeKey)) {
            srcType = "5";
        } else if ("follow".equals(typeKey)) {
            srcType = "6";
        } else if ("allTask".equals(typeKey)) {
            srcType = "7";
        }
        return srcType;
    }

    /**
     * Reports a close for the current native-slot task only if today's list still holds it and it
     * is neither closed nor completed.
     */
    public void reportNativeTaskClose() {
        // A missing actuator or an actuator without a task ends the call with no report.
        TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator("sdk_native");
        if (actuator == null) return;
        Task entryTask = actuator.getTask();
        if (entryTask == null) return;
        String taskId = entryTask.getId();
        // The id is looked up in today's stored list rather than reusing the actuator's object, so
        // the state check and the enter type apply to the stored copy.
        ArrayList<Task> tasks = TaskDataManager.getInstance().getTodayTaskList();
        Task nativeTask = TaskDataManager.getInstance().findTaskById(tasks, taskId);
        if (nativeTask != null) {
            TaskState state = nativeTask.getTaskState();
            if (!TaskState.CLOSE.equals(state) && !TaskState.COMPLETED.equals(state)) {
                // Both sides are constants, so this always sets "sdk_native" and the else branch
                // never runs.
                if ("sdk_native".equals("sdk_native")) {
                    nativeTask.setEnterType("sdk_native");
                } else if ("sdk_banner".equals("sdk_native")) {
                    nativeTask.setEnterType("sdk_banner");
                }
                // The close is reported with "sdk_native" as its source argument.
                TaskEventTracker.getInstance().reportTaskClose(nativeTask, "sdk_native");
            }
        }
    }
}
