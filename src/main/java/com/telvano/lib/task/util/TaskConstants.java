package com.telvano.lib.task.util;

import com.telvano.lib.task.model.Task;

/**
 * Process-wide task settings and state flags, shared by the task classes and views.
 */
public class TaskConstants {

    /** Keys for TaskUtils.currentTime. */
    public static class TimeKeys {
        /** Local midnight of today, in milliseconds. */
        public static final int DATE = 0;
        /** Now, in minutes. */
        public static final int MINUTES = 1;
    }

    /** Task type ("scene") of the preloaded lists and slots; "allTask" matches every type. */
    public static final String LIST = "allTask";
    public static final String SDK_BANNER_SCENE = "allTask";
    public static final String SDK_INTER_SCENE = "allTask";
    public static final String SDK_NATIVE_SCENE = "allTask";
    public static final String SDK_SCENE = "allTask";
    /** Key of the general SDK slot in the preloaded map. */
    public static final String SDK_SCENE_KEY = "sdk";
    /** Task type of the list looked up by id (TaskDataManager.findTaskFromCache). */
    public static final String TASK_LIST_TYPE = "allTask";

    /** Tasks shown per day; max_task_daily of the last config (at most 500). */
    public static int taskMaxDaily = 500;

    /** Skips the template download (TaskResourceManager.preloadResources). */
    public static boolean SKIP_TEMPLATE_LOAD = false;
    /** Folder of the offer-wall templates (zip and unpacked pages); set by TaskAgent.initData. */
    public static String templateDir;
    /** A template download is running (TaskTemplateManager.downloadTemplate). */
    public static volatile boolean templateLoading;

    /** Host reward defaults (TaskAgent.setCoinUnit, setCoinCurrency, setRewardsIcon, setRewardsCount). */
    public static String defaultRewardsName;
    public static double defaultRewardsRate;
    public static String defaultRewardsIcon;
    public static int defaultRewardsCount;
    public static boolean offerShowCoins = true;
    public static boolean isOpenRemindDialog;

    /** Task type names of the SDK slots (TaskUtils.saveTaskTypeName). */
    public static String bannerPage = "allTask";
    public static String nativePage = "allTask";
    public static String interstitialPage = "allTask";

    /** Task type and entry of the open offer-wall list. */
    public static String listTaskType = "allTask";
    public static String listEnterType;
    public static boolean listShowReported;

    public static boolean taskDisabled;
    public static boolean allComplete;
    public static long foregroundTime;

    /** Views shown: they hold back the banner check (TaskAgent.hasBannerTaskData). */
    public static boolean isShowingNative;
    public static boolean isShowingDetail;
    public static boolean isShowBannerRule;
    public static boolean isExecuting;
    public static boolean isShowingTaskList;
    /** A pop window or interstitial is showing; only one shows at a time. */
    public static boolean taskShowing;

    /** Page and location of the last pop window. */
    public static String popWindowPage;
    public static String popWindowLocationType;

    /** Where the copy page was opened from (TaskEventTracker.reportDetailPage). */
    public static String copyEnterType;
    public static String copyLocationType;

    public static long timeStamp;
    public static long lastResetTime;

    /** Pages shown before a task ran (TaskExecutionManager.updateShownFlag). */
    public static boolean listShown;
    public static boolean interstitialShown;
    public static Task bannerTask;
    public static String bannerTaskId;
    public static boolean detailFlag;
    public static boolean markTaskListExecute;
    public static boolean taskListClosed;
}
