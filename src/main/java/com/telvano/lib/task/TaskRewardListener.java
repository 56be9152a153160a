package com.telvano.lib.task;

import android.content.Context;

/**
 * Receives reward notifications for completed tasks.
 */
public interface TaskRewardListener {
    /**
     * task reward callback
     * @param applicationContext
     * @param taskId ,a unique string to identify each task
     * @param taskType type of the rewarded task
     */
    void onReward(final Context applicationContext, String taskId, int taskType);

}
