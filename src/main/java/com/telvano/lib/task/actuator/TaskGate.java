/*
 * Singleton holding the checks and preparations used before a task is shown. shouldShowTask gates
 * display on the time since the app came to the foreground and on how long the app has been in
 * use. Once both delays pass, it latches TaskAgent.outDelay so later calls skip the timing. The
 * two prepare methods queue missing creative images for download through TaskResourceManager, and
 * fall back to the default style when the image name is empty. isLocationMatch decides whether a
 * task may appear at a given slot, and refreshTaskList hands a persona rebuild to TaskPresenter.
 */
package com.telvano.lib.task.actuator;

import android.content.Context;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.data.DataAgent;
import com.telvano.lib.task.TaskAgent;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.presenter.TaskPresenter;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

import java.util.ArrayList;

public class TaskGate {

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final TaskGate instance = new TaskGate();

    private TaskGate() {

    }

    public static TaskGate getInstance() {
        return instance;
    }

    /**
     * Returns false on the very first call, because that call only records the foreground time. A
     * missing config lets the task through without setting outDelay, so the timing is checked
     * again on the next call.
     */
    public boolean shouldShowTask() {


        boolean isShow = true;
        if (!TaskAgent.outDelay) {//当延迟时间条件跳出过，就可以一直返回true
            long appTime = System.currentTimeMillis();//单位毫秒
            if (TaskConstants.foregroundTime <= 0) {//记录第一次游戏或app返回前台的时间
                TaskConstants.foregroundTime = appTime;
                isShow = false;
                return isShow;
            }
            TaskConfig config = TaskDataManager.getInstance().getControlConfig();
            if (null == config) {
                //未取到配置时不拦截
                return isShow;
            }
            long delayTime = config.getTaskDelayTime();//接口返回的延迟时间，单位秒
            // Whole seconds by integer division: 2999 ms after the recorded time gives 2, so with
            // a delay of 3 the task stays hidden.
            long intervalTime = (appTime - TaskConstants.foregroundTime) / 1000;//计算游戏或app返回前台到现在的时间间隔，单位秒
            if (AppLog.isEnabled()) {
                AppLog.log("delayTime:" + delayTime + " intervalTime:" + intervalTime);
            }

            if (intervalTime < 0) {
                //返回前台时间戳大于跳转时间戳时，可能报错，所以重置返回前台时间戳
                TaskConstants.foregroundTime = appTime;
                isShow = false;
            } else if (intervalTime < delayTime) {
                isShow = false;
            } else {

                isShow = isOfferDelayPassed(config);//判断是否已经过了启动对积分墙延迟时间
                if(isShow){
                    TaskAgent.outDelay = true;//游戏或app进入后台，并台再回前台并且跳出了延迟时间条件，此后不再进行延迟时间判断，准备弹出任务列表时直接弹出
                }
            }

        }
        return isShow;
    }

    /**
     * True once the app use time reported by DataAgent reaches the configured offer delay; equal
     * values pass, e.g. use time 60 with delay 60 gives 0.
     */
    private boolean isOfferDelayPassed(TaskConfig config) {
        long offerShowDelayTime = config.getTaskOfferShowDelay();//接口返回的距离游戏启动多长时间开始对积分墙的尝试弹出，单位：秒
        long appTime = DataAgent.getAppUseTime();
        if (AppLog.isEnabled()) {
            AppLog.log("task offerShowDelayTime:" + offerShowDelayTime + " appTime:" + appTime);
        }
        long pastDelay = appTime - offerShowDelayTime;
        return pastDelay >= 0;
    }

    /**
     * 准备插屏图片
     */
    public void prepareInterstitialImage(Context activity, Task task) {
        if (null == task) {
            return;
        }
        TaskContent taskContent = task.getTaskContent();
        if (null == taskContent) {
            return;
        }
        // Only the photo style needs a prefetched image; any other style returns without touching
        // the content.
        if ("photo".equals(taskContent.getSdkInterStyle())) {//判断创意承载样式
            String imgName;
            // Orientation decides which of the two image names is used.
            boolean isLong = TaskUtils.isPortrait(activity);
            if (isLong) {//竖屏
                imgName = taskContent.getSdkIntersPortraitImg();
            } else {//横屏
                imgName = taskContent.getSdkIntersLandscapeImg();
            }
            if (TextUtils.isEmpty(imgName)) {//插屏创意图素材图片地址为空，转姿态为默认样式
                taskContent.setSdkInterStyle("default");
            }

            // A download is requested only when the HTTP client has no cached copy.
            boolean isDown = TaskResourceManager.getInstance().getHttpClient().isCached(imgName);
            if (!isDown) {
                TaskResourceManager.getInstance().setResourceUrl(imgName);
            }
        }
    }

    /**
     * 原生预下载图片资源
     *
     * @param task
     */
    public void prepareNativeImage(Task task) {
        if (null == task) {
            return;
        }
        TaskContent taskContent = task.getTaskContent();
        if (null == taskContent) {
            return;
        }
        // Same steps as prepareInterstitialImage, but with a single promote image and no choice by
        // orientation.
        if ("photo".equals(taskContent.getSdkNativeStyle())) {
            //当判断为顶部图片样式，预先下拉图片
            String imgName = taskContent.getSdkNativePromoteImg();
            if (TextUtils.isEmpty(imgName)) {//原生创意图素材图片地址为空，转姿态为默认样式
                taskContent.setSdkNativeStyle("default");
            }
            //判断图片资源缓存是否存在
            boolean isDown = TaskResourceManager.getInstance().getHttpClient().isCached(imgName);
            if (!isDown) {//不存在则进行下拉操作
                TaskResourceManager.getInstance().setResourceUrl(imgName);
            }
        }
    }

    /**
     * 重新调取任务接口，刷新任务数据
     */
    public void refreshTaskList() {
        // The rebuild itself is done by RefreshRunnable, handed to TaskPresenter.execute.
        TaskPresenter.execute(new RefreshRunnable(this));

    }

    /**
     * 判断位置是否匹配
     *
     * @param task         任务
     * @param showLocation 当前使用积分获取点位置
     * @param isMulti      true 多任务- 点位可合用，false 单任务 - 点位不可合用
     * @return true：匹配；false：不匹配
     */
    public boolean isLocationMatch(Task task, String showLocation, boolean isMulti) {
        // Rules, checked in order. No locations matches every slot, and a list containing none
        // never matches. A list view matches any other list. A single slot must appear in the
        // list, or all must be present, and a list holding only list is rejected. Example: [list,
        // sdk_inter] with showLocation sdk_inter and isMulti false gives true.
        ArrayList<String> locationsList = task.getLocationTypeList();
        boolean isTrue = false;
        if (locationsList == null || locationsList.size() <= 0) {
            //未设置点位时匹配所有点位
            isTrue = true;
        } else {
            if (!locationsList.contains("none")) {
                if (isMulti) {//列表任务
                    isTrue = true;
                } else if (!(locationsList.size() == 1 && locationsList.contains("list"))) {//单任务类型点位不可合用，完全匹配点位
                    // "all" (what the parser gives a task without show_location) matches every slot.
                    isTrue = locationsList.contains(showLocation) || locationsList.contains("all");
                }
            }
        }
        return isTrue;
    }


}
