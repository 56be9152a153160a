/*
 * Shows a task in a dialog. showTask binds the shared views with the reward's rule as the
 * description, shows the promote image when there is one, saves the actuator under the task's
 * location, marks a banner task's rule with TaskConstants.isShowBannerRule, shows the dialog and
 * reports the show under that location. onStop and recycle both call close, which acts once and
 * only after a show, clearing taskShowing and reporting the close. recycle then drops the task and
 * actuator.
 */
package com.telvano.lib.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telvano.lib.R;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

/**
 * A task in a dialog (TaskAgent.showTaskByDialog, and the rule of a banner task): promote image,
 * icon, title, the task's rule, reward and a button that runs the task. Only one task dialog shows
 * at a time (TaskConstants.taskShowing), until this one closes.
 */
public class TaskPopWindow extends Dialog {

    private final Activity activity;
    private Task task;
    private TaskActuator actuator;
    private boolean shown;
    private boolean closed;

    public TaskPopWindow(Activity activity, int theme, Task task, TaskActuator actuator) {
        super(activity, theme);
        this.activity = activity;
        this.task = task;
        this.actuator = actuator;
    }

    public void showTask() {
        // A null task or a finishing activity ends here, and taskShowing is cleared so the flag is
        // not left set with no dialog on screen.
        if (task == null || activity.isFinishing()) {
            TaskConstants.taskShowing = false;
            return;
        }
        setContentView(R.layout.telvano_task_dialog);
        View root = getWindow().getDecorView();
        TaskReward reward = TaskUtils.getTaskReward(task);
        // With no reward or an empty rule, TaskViewBinder falls back to the short description,
        // else the promote text.
        TaskViewBinder.bind(activity, root, task, actuator, reward == null ? null : reward.getRule());
        TaskContent content = task.getTaskContent();
        if (content != null && !TextUtils.isEmpty(content.getPromoteImg())) {
            ImageView image = findViewById(R.id.telvano_task_image);
            image.setVisibility(View.VISIBLE);
            TaskViewBinder.loadImage(content.getPromoteImg(), image);
        }
        findViewById(R.id.telvano_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String location = task.getShowLocationType();
        TaskActuatorManager.getInstance().saveTaskActuator(location, actuator);
        // Only a task at the "sdk_banner" location sets this flag, and nothing in this class
        // clears it.
        if ("sdk_banner".equals(location)) {
            TaskConstants.isShowBannerRule = true;
        }
        show();
        shown = true;
        TaskEventTracker.getInstance().reportTaskShow(task, location);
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
        // task is not null here: shown is only true past the null check, and recycle clears task
        // only after its own close call.
        TaskEventTracker.getInstance().reportTaskClose(task, task.getShowLocationType());
    }

    public void recycle() {
        close();
        task = null;
        actuator = null;
    }
}
