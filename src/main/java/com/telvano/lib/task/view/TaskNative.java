/*
 * Shows a task inline as a native view. The constructor inflates the layout; showTask binds the
 * shared views, adds the promote image for the "photo" style, saves the actuator under the task's
 * location and reports the show. TaskConstants.isShowingNative follows the view's attachment to a
 * window: set on attach, cleared on detach, where the native close is reported and the listener
 * told. showTask reads the task with no null check, so the caller must pass one.
 */
package com.telvano.lib.task.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvano.lib.R;
import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.TaskTypeMapper;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.util.TaskConstants;

/**
 * The task in the SDK native slot ("sdk_native"): the promote image in the "photo" style, then
 * icon, title, description, reward and a button that runs the task. While it is in a window,
 * banner tasks are held back (TaskConstants.isShowingNative).
 */
public class TaskNative extends FrameLayout {

    private final Activity activity;
    private final Task task;
    private final TaskActuator actuator;
    private final TaskViewListener listener;

    public TaskNative(Activity activity, Task task, TaskActuator actuator, TaskViewListener listener) {
        super(activity);
        this.activity = activity;
        this.task = task;
        this.actuator = actuator;
        this.listener = listener;
        LayoutInflater.from(activity).inflate(R.layout.telvano_task_native, this, true);
    }

    public void showTask() {
        // A null description makes TaskViewBinder use the short description, or the promote text
        // when that is empty.
        TaskViewBinder.bind(activity, this, task, actuator, null);
        TaskContent content = task.getTaskContent();
        if (content != null && "photo".equals(content.getSdkNativeStyle())) {
            ImageView image = findViewById(R.id.telvano_task_image);
            image.setVisibility(View.VISIBLE);
            // Only the "photo" style shows the image; any other style, or no content, leaves it in
            // its layout state.
            TaskViewBinder.loadImage(content.getSdkNativePromoteImg(), image);
        }
        TaskActuatorManager.getInstance().saveTaskActuator(task.getShowLocationType(), actuator);
        TaskEventTracker.getInstance().reportTaskShow(task, "sdk_native");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TaskConstants.isShowingNative = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the flag and reports a close on every detach, even when showTask never
        // ran, unlike the dialogs, which guard close with shown.
        TaskConstants.isShowingNative = false;
        TaskTypeMapper.getInstance().reportNativeTaskClose();
        if (listener != null) {
            listener.onClose();
        }
    }
}
