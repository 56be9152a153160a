package com.telvano.lib.task.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.presenter.TaskActuatorManager;

/**
 * The task in the SDK banner slot ("sdk_banner"): icon, title, description, reward and a button
 * that runs the task. Shown when {@link #showTask()} fills it, closed when it leaves the window.
 */
public class TaskBanner extends FrameLayout {

    private final Activity activity;
    private final TaskActuator actuator;
    private final TaskViewListener listener;

    /**
     * @param contentSize lines the description may take (the ad slot passes 1 or 2)
     */
    public TaskBanner(Activity activity, TaskActuator actuator, int contentSize, TaskViewListener listener) {
        super(activity);
        this.activity = activity;
        this.actuator = actuator;
        this.listener = listener;
        LayoutInflater.from(activity).inflate(R.layout.telvano_task_banner, this, true);
        if (contentSize > 0) {
            ((TextView) findViewById(R.id.telvano_task_desc)).setMaxLines(contentSize);
        }
    }

    public void showTask() {
        Task task = actuator.getTask();
        if (task == null) {
            return;
        }
        TaskViewBinder.bind(activity, this, task, actuator, null);
        // The offer pages and the detail page find the banner's task under its location.
        TaskActuatorManager.getInstance().saveTaskActuator(task.getShowLocationType(), actuator);
        TaskEventTracker.getInstance().reportTaskShow(task, "sdk_banner");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Task task = actuator.getTask();
        if (task != null) {
            TaskEventTracker.getInstance().reportTaskClose(task, "sdk_banner");
        }
        if (listener != null) {
            listener.onClose();
        }
    }
}
