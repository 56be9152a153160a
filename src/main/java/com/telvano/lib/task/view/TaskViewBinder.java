package com.telvano.lib.task.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.LocalStrings;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.TaskPresenter;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;
import com.telvano.lib.util.ApiClient;

/**
 * Fills the views the task layouts share (icon, title, description, reward, action button) and
 * makes the button run the task through its actuator.
 */
final class TaskViewBinder {

    private TaskViewBinder() {
    }

    static void bind(final Activity activity, View root, Task task, final TaskActuator actuator, String description) {
        TaskContent content = task.getTaskContent();
        TaskReward reward = TaskUtils.getTaskReward(task);
        TextView title = root.findViewById(R.id.telvano_task_title);
        TextView desc = root.findViewById(R.id.telvano_task_desc);
        TextView rewardView = root.findViewById(R.id.telvano_task_reward);
        TextView action = root.findViewById(R.id.telvano_task_action);
        if (content != null) {
            loadImage(content.getIcon(), root.findViewById(R.id.telvano_task_icon));
            title.setText(content.getTitle());
            if (TextUtils.isEmpty(description)) {
                description = TextUtils.isEmpty(content.getsDesc()) ? content.getPromote() : content.getsDesc();
            }
        }
        desc.setText(description);
        String startLabel = LocalStrings.getInstance().getStartLabel();
        // A reward of zero or less shows the start label, as the offer wall does.
        int count = reward == null ? 0 : TaskUtils.getRewardCount(task, reward, TaskDataManager.getInstance().getControlConfig());
        rewardView.setText(count > 0 ? "+" + count + " " + reward.getRewardsName() : startLabel);
        action.setText(reward != null && !TextUtils.isEmpty(reward.getActionName()) ? reward.getActionName() : startLabel);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskConstants.isExecuting = true;
                TaskPresenter.getInstance().executeTask(activity, actuator, true);
            }
        });
    }

    /** Shows a task image (cached or downloaded in the background); an empty url keeps the placeholder. */
    static void loadImage(String url, ImageView view) {
        if (!TextUtils.isEmpty(url) && view != null) {
            ApiClient.getInstance().loadImage(url, view);
        }
    }
}
