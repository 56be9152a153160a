package com.telvano.lib.task.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvano.lib.task.model.Task;

/**
 * Short messages of the task views, and the task completed last (kept until the host's next
 * TaskAgent.selfOnResume).
 */
public class TaskShowMsg {

    private static final TaskShowMsg instance = new TaskShowMsg();

    public static Task showRewardsTask;

    private TaskShowMsg() {
    }

    public static TaskShowMsg getInstance() {
        return instance;
    }

    public void showCopySuccessMsg(Activity activity, String msg) {
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
