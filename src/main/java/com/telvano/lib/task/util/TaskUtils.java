package com.telvano.lib.task.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.telvano.lib.R;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.TaskShowLocationType;
import com.telvano.lib.task.actuator.TaskFollowFilter;
import com.telvano.lib.task.actuator.TaskPreloader;
import com.telvano.lib.task.actuator.TaskViewManager;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.util.ApiClient;
import com.telvano.lib.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the task module: reward branches, task checks, lists, time, parsing, resources and
 * device queries.
 */
public class TaskUtils {

    /** Follow tasks of one target feature shown at most this often without task_follow_maxcount. */
    private static final int DEFAULT_FOLLOW_MAX = 1;

    private static final String[] LANGUAGES = {"en", "de", "es", "fr", "in", "ja", "ko", "pt", "ru",
            "zh", "tw", "hi", "ar", "af", "th", "vi", "it", "ms", "tr"};

    private static final String[] BROWSERS = {"com.android.chrome", "org.mozilla.firefox",
            "com.opera.browser", "com.UCMobile.intl", "com.sec.android.app.sbrowser", "com.android.browser"};

    //============================== rewards ==============================

    /** The current reward branch of the task, or null. */
    public static TaskReward getTaskReward(Task task) {
        if (task == null || task.getTaskContent() == null) {
            return null;
        }
        return getBranch(task, task.getTaskContent().getCurrentTaskBranchIndex());
    }

    /** The first branch (INDEX_ONE, else the first in the list), or null. */
    public static TaskReward getFirstReward(Task task) {
        TaskReward first = getBranch(task, BranchIndex.INDEX_ONE);
        if (first == null && task != null && task.getTaskContent() != null) {
            ArrayList<TaskReward> branches = task.getTaskContent().getTaskBranch();
            if (branches != null && branches.size() > 0) {
                first = branches.get(0);
            }
        }
        return first;
    }

    public static TaskReward getBranch(Task task, BranchIndex index) {
        if (task == null || task.getTaskContent() == null || index == null) {
            return null;
        }
        ArrayList<TaskReward> branches = task.getTaskContent().getTaskBranch();
        if (branches != null) {
            for (TaskReward branch : branches) {
                if (branch != null && index.equals(branch.getBranchIndex())) {
                    return branch;
                }
            }
        }
        return null;
    }

    /** The branch with the highest index, or null. */
    public static TaskReward getLastBranch(Task task) {
        TaskReward last = null;
        if (task != null && task.getTaskContent() != null && task.getTaskContent().getTaskBranch() != null) {
            for (TaskReward branch : task.getTaskContent().getTaskBranch()) {
                if (branch != null && branch.getBranchIndex() != null
                        && (last == null || branch.getBranchIndex().compareTo(last.getBranchIndex()) > 0)) {
                    last = branch;
                }
            }
        }
        return last;
    }

    /**
     * Reward paid for the branch: rewards_count times rewards_rate times the platform rate that
     * task_offer_rewards gives the task's type (1 when absent), rounded.
     */
    public static int getRewardCount(Task task, TaskReward reward, TaskConfig config) {
        if (reward == null) {
            return 0;
        }
        double rate = reward.getRewardsRate();
        if (config != null && config.getOfferRewardsMsgMap() != null) {
            Double offerRate = config.getOfferRewardsMsgMap().get(getTaskTypeCode(task));
            if (offerRate != null) {
                rate *= offerRate;
            }
        }
        return (int) Math.round(reward.getRewardsCount() * rate);
    }

    /**
     * The remote weight scaled by show_frequency, a percentage (absent: -1, weight unchanged).
     * A frequency of 0 gives 0, which drops the task; any other frequency keeps at least 1.
     */
    public static float calculateWeight(Task task, int weight) {
        int frequency = task.getShow_frequency();
        if (frequency < 0) {
            return weight;
        }
        if (frequency == 0) {
            return 0;
        }
        return Math.max(1f, weight * frequency / 100f);
    }

    //============================== task checks ==============================

    /** Completed, or closed after its reward. */
    public static boolean isCompleteTask(Task task) {
        return task != null && (TaskState.COMPLETED.equals(task.getTaskState())
                || TaskState.CLOSE.equals(task.getTaskState()));
    }

    /**
     * An install task sent to the store whose app is not on the device yet: InstallCheckPresenter
     * checks its experience (from the install below API 24, on return above), not the launch.
     */
    public static boolean isTaskStarted(Task task) {
        return isInstallTask(task) && !isAppInstalled(getTargetPkgName(task));
    }

    /** The current step is verified by its web page (isVerificationByWeb). */
    public static boolean isTaskFromTemplate(Task task) {
        TaskReward reward = getTaskReward(task);
        return reward != null && reward.isVerificationByWeb();
    }

    /** The current step is verified by the target app itself (isVerificationByApp). */
    public static boolean isTaskExecutable(Task task) {
        TaskReward reward = getTaskReward(task);
        return reward != null && reward.isVerificationByApp();
    }

    /** The task's target app is on the device. */
    public static boolean isTaskRunning(Task task) {
        return isAppInstalled(getTargetPkgName(task));
    }

    /** The task is running and already has a start time. */
    public static boolean isTimed(Task task) {
        return task != null && TaskState.RUNNING.equals(task.getTaskState()) && task.getStartTaskTime() > 0;
    }

    /** The task opens a target app package. */
    public static boolean isAppJump(Task task) {
        return isValidString(getTargetPkgName(task));
    }

    /** An "app" (install) task. */
    public static boolean isInstallTask(Task task) {
        return "app".equals(getTaskTypeCode(task));
    }

    /** Positive weight and not expired. */
    public static boolean isEffective(Task task) {
        return task != null && task.getWeight() > 0 && !TaskFollowFilter.getInstance().isExpired(task);
    }

    /** Content of a known type and a current reward branch. */
    public static boolean isValidTask(Task task) {
        String type = getTaskTypeCode(task);
        return getTaskReward(task) != null && ("app".equals(type) || "web".equals(type) || "read".equals(type)
                || "shop".equals(type) || "share".equals(type) || "follow".equals(type));
    }

    /** No content, or closed after its reward. */
    public static boolean isTaskUnavailable(Task task) {
        return task == null || task.getTaskContent() == null || TaskState.CLOSE.equals(task.getTaskState());
    }

    /** Every task but a default (placeholder) one. */
    public static boolean isStandard(Task task) {
        return task != null && !task.isDefaultTask();
    }

    public static boolean isFollowTask(Task task) {
        return "follow".equals(getTaskTypeCode(task));
    }

    /** The task is the one being executed now. */
    public static boolean isLocked(Task task) {
        Task executing = TaskDataManager.getInstance().getExecuteTask();
        return task != null && executing != null && task.getId() != null && task.getId().equals(executing.getId());
    }

    /** The offer-wall list has no task. */
    public static boolean isListUnavailable() {
        Object list = TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(),
                true, TaskConstants.listTaskType, TaskShowLocationType.LIST);
        return list == null || ((ArrayList<?>) list).isEmpty();
    }

    /** Today's list holds tasks to write back into the total list. */
    public static boolean needRefresh() {
        ArrayList<Task> today = TaskDataManager.getInstance().getTodayTaskList();
        return today != null && today.size() > 0;
    }

    /** Today differs from the date marked under "markNowDateKey". */
    public static boolean isDateChanged() {
        return currentTime(TaskConstants.TimeKeys.DATE) != TaskCache.getInstance().getLong("markNowDateKey");
    }

    //============================== types ==============================

    /** The task's tasktype (app, web, read, shop, share, follow), or null. */
    public static String getTaskTypeCode(Task task) {
        return task == null || task.getTaskContent() == null ? null : task.getTaskContent().getTaskType();
    }

    /** The content's tasktype is the given type, or the type is "allTask" (or empty). */
    public static boolean isContentMatch(TaskContent content, String type) {
        if (content == null) {
            return false;
        }
        return TextUtils.isEmpty(type) || "allTask".equals(type) || type.equals(content.getTaskType());
    }

    /** The app the task is about: target_id for an install task, else target_pkgname. */
    public static String getTargetPkgName(Task task) {
        if (task == null || task.getTaskContent() == null) {
            return null;
        }
        TaskContent content = task.getTaskContent();
        if (isInstallTask(task) && isValidString(content.getTargetId())) {
            return content.getTargetId();
        }
        return content.getTargetPkgName();
    }

    /** Not empty and not the text "null". */
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim()) && !"null".equalsIgnoreCase(value.trim());
    }

    //============================== follow caps ==============================

    /** The feature of the list that the task's target_feature names, else its own feature (lower case). */
    public static String getTargetFeature(Task task, String[] features) {
        String feature = task == null || task.getTaskContent() == null ? null : task.getTaskContent().getTargetFeature();
        if (TextUtils.isEmpty(feature)) {
            return "";
        }
        feature = feature.toLowerCase();
        if (features != null) {
            for (String item : features) {
                if (feature.contains(item)) {
                    return item;
                }
            }
        }
        return feature;
    }

    public static int getFollowMax(HashMap<String, Integer> followMaxMap, String feature) {
        if (followMaxMap != null && followMaxMap.containsKey(feature)) {
            return followMaxMap.get(feature);
        }
        return DEFAULT_FOLLOW_MAX;
    }

    /** Adds one "feature:count" entry of task_follow_maxcount. */
    public static HashMap<String, Integer> putFollowMax(HashMap<String, Integer> followMaxMap, String entry) {
        if (followMaxMap == null) {
            followMaxMap = new HashMap<>();
        }
        if (entry != null) {
            int colon = entry.indexOf(':');
            if (colon > 0) {
                try {
                    followMaxMap.put(entry.substring(0, colon).trim().toLowerCase(),
                            Integer.parseInt(entry.substring(colon + 1).trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return followMaxMap;
    }

    /** A random task of the list, or null. */
    public static Task pickTask(ArrayList<Task> tasks) {
        if (tasks == null || tasks.size() <= 0) {
            return null;
        }
        return tasks.get(Utils.randomInt(tasks.size()));
    }

    //============================== lists ==============================

    /** Tasks by id; empty for a null list. */
    public static HashMap<String, Task> toTaskMap(ArrayList<Task> tasks) {
        HashMap<String, Task> map = new HashMap<>();
        if (tasks != null) {
            for (Task task : tasks) {
                if (task != null) {
                    map.put(task.getId(), task);
                }
            }
        }
        return map;
    }

    public static ArrayList<Task> copyTasks(ArrayList<Task> tasks) {
        return tasks == null ? null : new ArrayList<Task>(tasks);
    }

    /** The list holds a task with the same id. */
    public static boolean containsTask(ArrayList<Task> tasks, Task task) {
        return task != null && toTaskMap(tasks).containsKey(task.getId());
    }

    //============================== time ==============================

    /** TimeKeys.DATE: local midnight of today in ms; TimeKeys.MINUTES: now in minutes. */
    public static long currentTime(int key) {
        if (key == TaskConstants.TimeKeys.DATE) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
        return System.currentTimeMillis() / 60000;
    }

    /**
     * A time ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", or epoch seconds or ms) in
     * minutes; 0 for empty or unreadable text, which means never.
     */
    public static long parseTime(String time) {
        if (!isValidString(time)) {
            return 0;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time) && time.length() <= 13) {
            long value = Long.parseLong(time);
            return time.length() > 10 ? value / 60000 : value / 60;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime() / 60000;
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    //============================== parsing ==============================

    /** Language code of the device as the string tables use it ("in", "tw", ...); "en" by default. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if ("id".equals(lang)) {
            lang = "in";
        }
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                lang = "tw";
            }
        }
        for (String code : LANGUAGES) {
            if (code.equals(lang)) {
                return lang;
            }
        }
        return "en";
    }

    /** Comma list to a list of trimmed items; null when empty. */
    public static ArrayList<String> splitToList(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ArrayList<String> items = new ArrayList<>();
        for (String item : text.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                items.add(item.trim());
            }
        }
        return items.size() > 0 ? items : null;
    }

    /** The keys of the object, sorted; null when it has none. */
    public static ArrayList<String> getKeyList(JSONObject json) {
        if (json == null || json.length() <= 0) {
            return null;
        }
        ArrayList<String> keys = new ArrayList<>(json.length());
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        Collections.sort(keys);
        return keys;
    }

    /** Records the task type name of a slot (sdk_banner, sdk_inter, sdk_native). */
    public static void saveTaskTypeName(String locationType, String typeName) {
        if ("sdk_banner".equals(locationType)) {
            TaskConstants.bannerPage = typeName;
        } else if ("sdk_inter".equals(locationType)) {
            TaskConstants.interstitialPage = typeName;
        } else if ("sdk_native".equals(locationType)) {
            TaskConstants.nativePage = typeName;
        }
    }

    /** task_offer_rewards, a JSON object or a "type:rate" comma list, to rates by task type; null when empty. */
    public static HashMap<String, Double> parseOfferRewardsMsg(String text) {
        if (!isValidString(text)) {
            return null;
        }
        HashMap<String, Double> rates = new HashMap<>();
        try {
            if (text.trim().startsWith("{")) {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    rates.put(key, json.getDouble(key));
                }
            } else {
                for (String entry : splitToList(text)) {
                    int colon = entry.indexOf(':');
                    if (colon > 0) {
                        rates.put(entry.substring(0, colon).trim(), Double.parseDouble(entry.substring(colon + 1).trim()));
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return rates.size() > 0 ? rates : null;
    }

    /** Name, state and completion of the task, for the pages. */
    public static void putTaskInfo(Task task, JSONObject json) {
        try {
            json.put("name", toJsonValue(task.getName()));
            json.put("taskState", task.getTaskState() == null ? "" : task.getTaskState().name());
            json.put("isComplete", isCompleteTask(task));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The text, or "" for null, so the pages always get the key. */
    public static Object toJsonValue(String value) {
        return value == null ? "" : value;
    }

    /** Inserts text at index; an index outside the text appends it. */
    public static String insertString(String text, String insert, int index) {
        if (text == null) {
            return insert;
        }
        if (index < 0 || index > text.length()) {
            return text + insert;
        }
        return text.substring(0, index) + insert + text.substring(index);
    }

    //============================== resources and files ==============================

    /** The prefetched copy of a resource as a file:// url, else its remote url; "" when empty. */
    public static String toResourcePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String localPath = getLocalFilePath(url);
        return localPath != null ? "file://" + localPath : TaskResourceManager.toResourceUrl(url);
    }

    /** toResourcePath of each item of a comma list, joined by commas. */
    public static String toResourcePaths(String urls) {
        ArrayList<String> items = splitToList(urls);
        if (items == null) {
            return "";
        }
        ArrayList<String> paths = new ArrayList<>(items.size());
        for (String item : items) {
            paths.add(toResourcePath(item));
        }
        return TextUtils.join(",", paths);
    }

    /** Local file of a prefetched resource, or null when it is not cached. */
    public static String getLocalFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = ApiClient.getCachedPath(TaskResourceManager.toResourceUrl(url));
        return path != null && new File(path).exists() ? path : null;
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    /** Extension of a zip entry name, "" without one. */
    public static String getEntryType(String entryName) {
        int dot = entryName.lastIndexOf('.');
        return dot > entryName.lastIndexOf('/') ? entryName.substring(dot + 1) : "";
    }

    /** Zip entry name without its extension. */
    public static String getEntryBaseName(String entryName) {
        int dot = entryName.lastIndexOf('.');
        return dot > entryName.lastIndexOf('/') ? entryName.substring(0, dot) : entryName;
    }

    //============================== urls and device ==============================

    /**
     * The launch url of a task: the given url trimmed; for an empty store url, the store page of
     * target_id with this app as referrer.
     */
    public static String buildUrl(Activity activity, TaskContent content, String url, boolean isStore) {
        if (isValidString(url)) {
            return url.trim();
        }
        if (isStore && content != null && isValidString(content.getTargetId())) {
            String store = "market://details?id=" + content.getTargetId().trim();
            return activity == null ? store : store + "&referrer=" + Uri.encode("utm_source=" + activity.getPackageName());
        }
        return url;
    }

    /** Browser packages to try in order: the task's own browser first. */
    public static ArrayList<String> getBrowserList(String browser) {
        ArrayList<String> browsers = new ArrayList<>();
        if (isValidString(browser)) {
            browsers.add(browser.trim());
        }
        for (String item : BROWSERS) {
            if (!browsers.contains(item)) {
                browsers.add(item);
            }
        }
        return browsers;
    }

    /** Package of the app that opens web links by default, or null. */
    public static String getDefaultBrowser(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || !isValidString(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg.trim(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String pkg) {
        return isAppInstalled(PluginContext.context, pkg);
    }

    /** The packages installed on the device, for keyword targeting. */
    public static HashMap<String, Integer> buildKeywordsMap(Context context) {
        if (context == null) {
            return null;
        }
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        HashMap<String, Integer> keywords = new HashMap<>(apps.size());
        for (ApplicationInfo app : apps) {
            keywords.put(app.packageName.toLowerCase(), 1);
        }
        return keywords;
    }

    /** Dialog theme of the task interstitial. */
    public static int getInterstitialStyle(Task task) {
        return R.style.telvano_task_full_dialog;
    }

    /** Location of the dialog whose page asks for its task: the pop window's, else "sdk_inter". */
    public static String getIntersLocationType() {
        if (TaskViewManager.getInstance().isPopWindowShown() && !TextUtils.isEmpty(TaskConstants.popWindowLocationType)) {
            return TaskConstants.popWindowLocationType;
        }
        return TaskShowLocationType.SDK_INTERSTITIAL;
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("task", text));
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Anything but landscape counts as portrait. */
    public static boolean isPortrait(Context context) {
        return context == null
                || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
