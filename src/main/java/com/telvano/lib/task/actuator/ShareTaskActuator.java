/*
 * Runs a share task. It takes the share text and the image list from the task's reward, tries a
 * direct share to a timeline screen inside the target package, and falls back to a system share
 * chooser when that share is not started. The target package is kept only when it is installed;
 * otherwise it becomes null and the chooser is not tied to a package. Image URLs become local
 * files through TaskUtils.getLocalFilePath, and any entry without a local path is dropped.
 * checkTask sets the reward's experience time to 10 and records the task with TaskDataManager as
 * the executing task.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.util.TaskUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareTaskActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean checking) {
        if (super.executeTask(activity, checking)) {
            return true;
        }
        Task task = getTask();
        if (task == null) {
            return false;
        }
        TaskContent taskContent = task.getTaskContent();
        TaskReward reward = TaskUtils.getTaskReward(task);
        // Unlike the read, shop and web tasks, a share task also needs a reward, because both the
        // share text and the images come from it.
        if (taskContent == null || activity == null || reward == null) {
            return false;
        }
        if (AppLog.isEnabled()) {
            AppLog.debug("Task_Dev share executeTask, taskId:" + task.getId() + " taskType:"+ taskContent.getTaskType());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            allowFileUriExposure();
        }
        shareTask(activity, task, taskContent, reward);
        // Returns false even after a share has started; only the base class's true result
        // short-circuits.
        return false;
    }

    private void shareTask(Activity activity, Task task, TaskContent taskContent, TaskReward reward) {
        String copy = reward.getDetailCopy();
        String feature = taskContent.getTargetFeature();
        String targetPkgName = taskContent.getTargetPkgName();
        ArrayList<String> uris = TaskUtils.splitToList(reward.getDetailDescribeImg());
        // An absent app turns the package into null. shareToWeChat then fails its install check,
        // and the chooser paths skip setPackage.
        targetPkgName = TaskUtils.isAppInstalled(targetPkgName) ? targetPkgName : null;
        if (shareToWeChat(activity, uris, feature, targetPkgName, copy)) {
            // 朋友圈分享，上报打开结果
            TaskEventTracker.getInstance().reportOpenTarget(task);
        } else {
            // Only the first resolved image reaches the chooser. For example, with three URLs
            // where the first has no local path, the second URL's file is shared. toFiles returns
            // null for an empty list, which is why the null check is needed.
            ArrayList<File> imgFiles = toFiles(uris);
            File imgFile = imgFiles == null || imgFiles.size() <= 0 ? null : imgFiles.get(0);
            shareWithChooser(activity, task, copy, targetPkgName, imgFile);
        }
    }

    private boolean shareToWeChat(Activity activity, ArrayList<String> uris, String feature, String pkg, String copy) {
        boolean shared = false;
        // Every condition must hold for a direct share: the feature equals "wechat", the package
        // is installed, there is at least one image URL, and at least one URL resolves to a local
        // file.
        if ("wechat".equals(feature) && TaskUtils.isAppInstalled(pkg)) {
            if (uris != null && uris.size() > 0) {
                ArrayList<File> imgFiles = toFiles(uris);
                // imgFiles is non-null here because uris is non-empty. It can still be empty when
                // no URL resolves to a path.
                if (imgFiles.size() > 0) {
                    shared = shareToTimeline(activity, pkg, copy, imgFiles);
                }
            }
        }
        return shared;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns a list in input order that may
     * be shorter than the input, because entries without a local path are skipped.
     */
    private ArrayList<File> toFiles(ArrayList<String> uris) {
        ArrayList<File> imgFiles = null;
        if (uris != null && uris.size() > 0) {
            imgFiles = new ArrayList<>(uris.size());
            for (String uri : uris) {
                String filePath = TaskUtils.getLocalFilePath(uri);
                if (!TextUtils.isEmpty(filePath)) {
                    imgFiles.add(new File(filePath));
                }
            }
        }
        return imgFiles;
    }

    private void shareWithChooser(Activity activity, Task task, String copy, String pkg, File imgFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(copy)) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, copy);
        }
        try {
            if (imgFile != null && imgFile.exists()) {
                String imgPath = imgFile.getPath();
                String imgName = imgFile.getName();
                // Inserts the file into the MediaStore images collection and shares the returned
                // content URL instead of the file path. Each call adds a new entry.
                String url= MediaStore.Images.Media.insertImage(activity.getContentResolver(),imgPath,imgName,"");
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
            }
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null or empty package leaves the chooser open to any app that handles the intent.
            if (!TextUtils.isEmpty(pkg) && TaskUtils.isAppInstalled(pkg)) {
                shareIntent.setPackage(pkg);
            }
            activity.startActivity(Intent.createChooser(shareIntent, "分享到"));

            // The open is reported only after startActivity returns without throwing.
            TaskEventTracker.getInstance().reportOpenTarget(task);
        } catch (Exception e) {
            // Any exception, from insertImage, Uri.parse or startActivity, sends the same inputs
            // to shareFallback, which shares the raw file URI. The error is logged after the
            // fallback has run.
            shareFallback(activity, task, copy, pkg, imgFile);
            AppLog.error("TaskActuator share task is error: " + e.getMessage());

        }
    }

    /**
     * Differs from shareWithChooser in three ways: it shares Uri.fromFile instead of a MediaStore
     * entry, it sets the package whenever the package is non-empty without checking again that it
     * is installed, and it catches only ActivityNotFoundException, so any other exception
     * propagates up through shareWithChooser.
     */
    private void shareFallback(Activity activity, Task task, String copy, String pkg, File imgFile) {
        // 系统分享弹窗
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(copy)) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, copy);
        }
        if (imgFile != null && imgFile.exists()) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        }
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(pkg)) {
            shareIntent.setPackage(pkg);
        }
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "分享到"));

            TaskEventTracker.getInstance().reportOpenTarget(task);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppLog.error("TaskActuator share task is error: " + e.getMessage());

        }
    }

    /**
     * 分享到微信朋友圈
     */
    private boolean shareToTimeline(Activity activity, String pkg, String copy, List<File> imgFiles) {
        // Targets an explicit activity class inside pkg. If pkg has no such class, startActivity
        // throws ActivityNotFoundException, this method returns false, and shareTask uses the
        // chooser.
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(pkg, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(componentName);
        intent.setPackage(pkg);
        if (imgFiles != null && imgFiles.size() > 0) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (File img : imgFiles) {
                Uri u = Uri.fromFile(img);
                imageUris.add(u);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        if (!TextUtils.isEmpty(copy)) {
            // The share text goes under the custom "Kdescription" extra, not EXTRA_TEXT.
            intent.putExtra("Kdescription", copy);
        }
        boolean res = false;
        try {
            activity.startActivity(intent);
            // res turns true only when startActivity returns. No open is reported here; shareTask
            // reports it from the return value.
            res = true;
        } catch (ActivityNotFoundException e) {
            AppLog.error("TaskActuator share task is error: " + e.getMessage());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        Task mTask = getTask();
        if (mTask != null) {
            TaskReward reward = TaskUtils.getTaskReward(mTask);
            if (reward != null) {
                // Every check overwrites the reward's default experience time of 2 with 10, then
                // stores the task as the executing one. A task without a reward is neither changed
                // nor stored.
                reward.setExperienceTime(10);
                TaskDataManager.getInstance().setExecuteTask(mTask);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void allowFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
}
