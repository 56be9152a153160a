/*
 * Shows a task as an interstitial dialog. showTask binds the shared task views through
 * TaskViewBinder, adds the portrait or landscape image for the "photo" style, records the actuator
 * under the task's location, shows the dialog and reports the show. onStop and recycle both go
 * through close, which acts only after a completed show and only the first time: it clears
 * TaskConstants.taskShowing, reports the interstitial close and tells the listener. recycle then
 * drops the task, actuator and listener.
 */
package com.telvano.lib.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.telvano.lib.R;
import com.telvano.lib.task.TaskViewListener;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.TaskPresenterImpl;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

/**
 * The task as an SDK interstitial ("sdk_inter"): the portrait or landscape image in the "photo"
 * style, then icon, title, description, reward and a button that runs the task, with a close
 * control. Shares TaskConstants.taskShowing with the pop window.
 */
public class TaskInterstitial extends Dialog {

    private final Activity activity;
    private Task task;
    private TaskActuator actuator;
    private TaskViewListener listener;
    /**
     * Together these keep close to one run between a completed show and the end, so onStop after
     * recycle, or recycle after onStop, reports only once.
     */
    private boolean shown;
    private boolean closed;

    public TaskInterstitial(Activity activity, int style, Task task, TaskActuator actuator, TaskViewListener listener) {
        super(activity, style);
        this.activity = activity;
        this.task = task;
        this.actuator = actuator;
        this.listener = listener;
    }

    public void showTask() {
        // A null task or a finishing activity ends here, and taskShowing is cleared so the flag is
        // not left set with no dialog on screen.
        if (task == null || activity.isFinishing()) {
            TaskConstants.taskShowing = false;
            return;
        }
        setContentView(R.layout.telvano_task_dialog);
        TaskViewBinder.bind(activity, getWindow().getDecorView(), task, actuator, null);
        TaskContent content = task.getTaskContent();
        if (content != null && "photo".equals(content.getSdkInterStyle())) {
            ImageView image = findViewById(R.id.telvano_task_image);
            image.setVisibility(View.VISIBLE);
            // The orientation is read once, when the dialog shows; a later rotation keeps the
            // image chosen here.
            TaskViewBinder.loadImage(TaskUtils.isPortrait(activity) ? content.getSdkIntersPortraitImg() : content.getSdkIntersLandscapeImg(), image);
        }
        findViewById(R.id.telvano_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The actuator is saved under the task's location, the key WebActivity reads from
        // "locationTypeKey" to find the task again.
        TaskActuatorManager.getInstance().saveTaskActuator(task.getShowLocationType(), actuator);
        show();
        // shown is set only after show(), so a dialog that returned early never reports a close.
        shown = true;
        TaskEventTracker.getInstance().reportTaskShow(task, "sdk_inter");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        close();
    }

    private void close() {
        if (!shown || closed) {
            return;
        }
        closed = true;
        TaskConstants.taskShowing = false;
        // task is not null here: shown is only true past the null check in showTask, and recycle
        // clears task only after its own close call.
        TaskPresenterImpl.getInstance().reportIntersClose(task.getShowLocationType());
        if (listener != null) {
            listener.onClose();
        }
    }

    public void recycle() {
        close();
        task = null;
        actuator = null;
        listener = null;
    }
}
