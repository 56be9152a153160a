package com.telvano.lib.task.presenter;

import android.app.Activity;

import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.util.TaskConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs task work in the background and tasks from the offer-wall pages.
 */
public class TaskPresenter {

    private static final TaskPresenter INSTANCE = new TaskPresenter();

    /** One daemon thread, so background work runs in order and never keeps the process alive. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "telvano-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskPresenter() {
    }

    public static TaskPresenter getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** The offer-wall list is on screen (false while its detail page or rule shows). */
    public void setListVisible(boolean visible) {
        TaskConstants.isShowingTaskList = visible;
    }

    /** Runs the actuator's task; checking first shows its rule or detail page when it has one. */
    public void executeTask(Activity activity, TaskActuator actuator, boolean checking) {
        if (actuator != null) {
            actuator.executeTask(activity, checking);
        }
    }
}
