package com.telvano.lib.task.util;

/**
 * Life cycle of a task: new tasks are INACTIVITY, shown ones ACTIVITY, a launched one RUNNING,
 * COMPLETED once checked and CLOSE after the reward is paid.
 */
public enum TaskState {
    INACTIVITY,
    ACTIVITY,
    RUNNING,
    COMPLETED,
    CLOSE
}
