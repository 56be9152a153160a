/*
 * Turns moments in a task's life into analytics events: the list being shown or closed, a task
 * being shown or closed, the detail or copy page, copying, start, install, running, complete,
 * rewards, and opening a target, web page or browser. Most public methods call prepareTaskEvent,
 * which reads the enter type, id, ad id, task type and target id from a Task and still sends an
 * event when the task or its content is null. The list and game-window methods call sendTaskEvent
 * directly with fixed values. sendTaskEvent maps the raw task type and enter type to codes through
 * TaskTypeMapper, fills in a default ad id, optionally logs, and passes the result to
 * DataAgent.trackTaskEvent. reportDetailPage also writes the copy enter and location types into
 * TaskConstants statics, which OfferModule.copyToClipboard reads.
 */
package com.telvano.lib.task.manager;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.data.DataAgent;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.task.actuator.TaskTypeMapper;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;

public class TaskEventTracker {

    private TaskEventTracker(){}

    /**
     * Created eagerly when the class loads; the private constructor means this is the only
     * instance.
     */
    private static final TaskEventTracker instance = new TaskEventTracker();

    public static TaskEventTracker getInstance(){
        return instance;
    }

    /**
     * 统计任务列表展示次数
     * @param tasks
     */
    public void reportTaskList(ArrayList<Task> tasks){
        // Every event this method sends uses the list enter type, read from the shared
        // TaskConstants field at call time.
        String enterType = TaskConstants.listEnterType;
        // A null list sends nothing, not even the summary event, while an empty list still sends
        // the "list_show" summary; three tasks give four events.
        if (tasks != null){
            String taskId = null;
            String adId = null;
            int length = tasks.size();
            for (int index = 0; index< length; index ++){
                Task task = tasks.get(index);
                 taskId = task.getId();
                 adId = task.getAdPubId();
                // Per-task event with event type "1" and page "1", with the task id passed both as
                // the tracked id and as the log trace id; target id and task type are null here.
                sendTaskEvent(enterType,"1", "1",
                        taskId,
                        null,
                        null,
                        adId,
                        "taskList",
                        taskId);
            }

            // The summary event is about the list, not one task: it gets the default ad id.
            sendTaskEvent(enterType,"1", "1",
                    "list_show",
                    null,
                    null,
                    null,
                    "taskList",
                    "list_show");
        }
    }

    /**
     * 统计任务列表关闭
     */
    public void reportTaskListClose(){
        String enterType = TaskConstants.listEnterType;
        String taskType = TaskConstants.listTaskType;
        // Uses the same event "14" and page "0" as reportTaskClose, but with the list enter and
        // task types instead of values taken from a task.
        sendTaskEvent(enterType,"14", "0",
                "list_close",
                null,
                taskType,
                null,
                "taskListClose",
                "list_close");

    }

    /**
     * 统计任务展示
     * @param task
     * @param enterType  附加在统计节点后的说明
     */
    public void reportTaskShow(Task task,String enterType){
        // The enterType argument only shapes the log label, e.g. "banner" gives "show banner"; the
        // enter type that is actually reported comes from task.getEnterType() in prepareTaskEvent.
        prepareTaskEvent(task,"1", "4","show " + enterType);
    }

    /**
     * 统计任务插屏关闭
     * @param task
     * @param enterType 附加在统计节点后的说明
     */
    public void reportTaskClose(Task task,String enterType){
        prepareTaskEvent(task,"14", "0","close " + enterType);
    }

    /**
     * 统计任务详情页展示
     * @param task
     */
    public void reportDetailPage(Task task){
        // Without a reward no event is sent at all.
        TaskReward reward = TaskUtils.getTaskReward(task);
        if (reward != null) {
            // A non-empty detail copy selects the copy page (event "11", page "3"); otherwise the
            // detail page (event "2", page "2"). The leading space in the label is kept because it
            // is appended to nothing.
            boolean isCopy = !TextUtils.isEmpty(reward.getDetailCopy());
            String taskDetail = isCopy? "11" : "2";
            String taskShow = isCopy? "3" : "2";
            String countNode = isCopy? " copy page" : " detail page";
            if (isCopy) {
                // Remembers which task the copy page belongs to in shared statics; showing another
                // copy task overwrites them, and copyToClipboard uses them to find the actuator
                // and restore the enter type.
                TaskConstants.copyEnterType = task.getEnterType();
                TaskConstants.copyLocationType = task.getShowLocationType();
            }
            prepareTaskEvent(task,taskDetail, taskShow,countNode);
        }
    }

    /**
     * 统计复制
     * @param task
     */
    public void reportCopyData(Task task){
        // Shares page code "3" with the copy page view sent by reportDetailPage.
        prepareTaskEvent(task,"4", "3","copy data");
    }

    /**
     * 统计任务开始
     * @param task
     */
    public void reportStart(Task task){
        // The lifecycle events below all use page "0" and differ only in event code: start 3,
        // install 5, running 6, openWeb 7, openTarget 8, complete 9, rewards 10, openBrowser 12,
        // system browser 13.
        prepareTaskEvent(task,"3", "0","start");
    }

    /**
     * 统计任务开始安装
     * @param task
     */
    public void reportInstall(Task task){
        prepareTaskEvent(task,"5", "0","install");
    }

    /**
     * 统计任务运行
     * @param task
     */
    public void reportRunning(Task task){
        prepareTaskEvent(task,"6", "0","running");
    }

    /**
     * 统计任务完成
     * @param task
     */
    public void reportComplete(Task task){
        prepareTaskEvent(task,"9", "0","complete");
    }

    /**
     * 任务领取奖励
     * @param task
     */
    public void reportRewards(Task task){
        prepareTaskEvent(task,"10", "0","rewards");
    }

    /**
     * 统计通过包名拉起应用
     * @param task
     */
    public void reportOpenTarget(Task task){
        prepareTaskEvent(task,"8", "0","openTarget");
    }

    /**
     * 统计通过URL拉起应用
     * @param task
     */
    public void reportOpenWeb(Task task){
        prepareTaskEvent(task,"7", "0","openWeb");
    }

    /**
     * 统计打开浏览器
     * @param task
     */
    public void reportOpenBrowser(Task task){
        prepareTaskEvent(task,"12", "0","openBrowser");
    }
    /**
     * 统计系统自带浏览器打开
     * @param task
     */
    public void reportOpenSystemBrowser(Task task){
        prepareTaskEvent(task,"13", "0","openSystemBrowser");
    }

    /**
     * 统计游戏窗口入口展示
     * @param enterType
     */
    public void reportGameWindowEnter(String enterType){
        // Here the event type is not fixed but is the pre-code for the given enter type, while the
        // enter type passed on is null, so the source code sent is getSourceCode(null).
        String eventType = TaskTypeMapper.getInstance().getPreCode(enterType);
        sendTaskEvent(null,eventType, "0", "enter_show",
                null,
                null,
                null,
                "gameWindowEvent",
                "enter_show");

    }

    /**
     * 准备 需要统计的数据
     * @param task
     * @param eventType
     * @param page
     * @param countNode
     */
    private void prepareTaskEvent(Task task,String eventType,String page,String countNode){
        // Every field starts as null, so a null task or a task without content still produces an
        // event carrying only eventType, page and countNode.
        String enterType = null;
        String taskType = null;
        String taskId = null;
        String adId = null;
        String targetId = null;
        if (task != null) {
            enterType = task.getEnterType();
             taskId = task.getId();
             adId = task.getAdPubId();
            TaskContent content = task.getTaskContent();
            if (content != null) {
                  taskType = content.getTaskType();
                  // The target id is resolved only when content exists, from the task, the content
                  // and the raw task type.
                  targetId = TaskTypeMapper.getInstance().getTargetByType(task, content, taskType);
            }
        }
        sendTaskEvent(enterType,eventType, page, taskId,
                targetId,
                taskType,
                adId,
                countNode,
                taskId);
    }

    /**
     * 发送统计数据
     * @param enterType
     * @param eventType
     * @param page
     * @param taskId
     * @param targetId
     * @param taskType
     * @param adId
     * @param countNode
     */
    private void sendTaskEvent(String enterType,String eventType,String page,String taskId,String targetId,String taskType,String adId,String countNode,String traceTaskId){
        // Callers always pass raw task and enter types; they are turned into codes only here, and
        // the log shows the codes.
        String taskTypeCode = TaskTypeMapper.getInstance().getTypeCode(taskType);
        String enter = TaskTypeMapper.getInstance().getSourceCode(enterType);
        // A null or empty ad id is replaced by the plugin default, which is what the list summary,
        // list close and game-window events always get.
        if (TextUtils.isEmpty(adId)){
            adId = PluginConfig.defaultAdPubId;
        }
         // The log string is only built when logging is on.
         if (AppLog.isEnabled()){
             AppLog.log("Task_PeiQiPig countNode:"+countNode+ "  enterType:"+enter+"  eventType:"+eventType+ "  page:"
                    +page + "  targetId:"+  targetId+"  taskType:"+ taskTypeCode +"  taskId:"+traceTaskId + " adPubId:"+adId);
        }
       // countNode and traceTaskId only reach the log; the tracked event carries the other seven
       // values.
       DataAgent.trackTaskEvent(enter,eventType,page,taskId,targetId,taskTypeCode,adId);
    }
}
