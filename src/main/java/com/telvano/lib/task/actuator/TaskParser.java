/*
 * Turns remote task JSON into Task, TaskContent, TaskReward, TaskTactics and TaskConfig objects,
 * and builds a JSON object back out of a parsed Task. During parsing, image fields are stored raw
 * and passed to TaskResourceManager.setResourceUrl, while display text is resolved through
 * LocalStrings against a supplied string map and language. The JSON builder later turns stored
 * images into resource paths with TaskUtils. updateTaskControl reads the last stored app config
 * from PluginContext.PluginStorage, uses stored timestamps to skip a config it has already
 * handled, then passes it to parseTaskControl and to RemoteTaskParser. parseTemplate replaces the
 * cached default template when its URL or version changes.
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.task.manager.RemoteTaskParser;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskResourceManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskConfig;
import com.telvano.lib.task.model.TaskContent;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.model.TaskTactics;
import com.telvano.lib.task.model.TaskTemplate;
import com.telvano.lib.task.util.BranchIndex;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

public class TaskParser {

    /**
     * Eager singleton created at class load; with the private constructor, getInstance is the only
     * way to reach the parser and its updating flag.
     */
    private final static TaskParser INSTANCE = new TaskParser();
    /**
     * Set to true in updateTaskControl just before a stored config is parsed and not cleared
     * anywhere in this class, so within one process a stored config is parsed here at most once.
     */
    private boolean updating = false;

    private TaskParser() {
    }

    public static TaskParser getInstance() {
        return INSTANCE;
    }

    // 解析单个任务
    public Task parseTask(JSONObject jsonObject) {
        // A missing, zero or negative weight makes the method return null and skips every other
        // field, because optInt yields 0 for a missing key; callers must handle a null task.
        Task task = null;
        int weight = jsonObject.optInt("weight");
        if (weight > 0) {
            task = new Task();
            task.setId(jsonObject.optString("id"));
            task.setName(jsonObject.optString("name"));
            task.setVersion(jsonObject.optInt("version"));
            task.setTaskSaveTime(jsonObject.optLong("taskSaveTime"));
            // Flags go through readFlag so that both JSON true and numeric 1 count as set.
            task.setTopTask(readFlag(jsonObject, "isTopTask"));
            task.setPerfectTask(readFlag(jsonObject, "isPerfectTask"));
            task.setReliveTimes(jsonObject.optInt("reliveTimes"));
            task.setReliveInterval(jsonObject.optInt("reliveInterval"));
            task.setHolidaySale(readFlag(jsonObject, "isHolidaySale"));
            task.setMarketingTime(jsonObject.optString("marketingTime"));
            task.setExpireTime(jsonObject.optString("expireTime"));
            task.setSetReferrer(readFlag(jsonObject, "isSetReferrer"));
            task.setReferrer(jsonObject.optString("referrer"));
            task.setButtonStart(readFlag(jsonObject, "isButtonStart"));
            // A missing show_frequency is stored as -1, so an explicit 0 from the server stays
            // distinguishable from "not sent".
            if (jsonObject.has("show_frequency")) {
                task.setShow_frequency(jsonObject.optInt("show_frequency"));
            } else {
                task.setShow_frequency(-1);
            }

            String show_location = jsonObject.optString("show_location");
            // An empty value, or the literal text null in any letter case, falls back to the
            // single location "all" before being split into the location list.
            boolean isDefault = TextUtils.isEmpty(show_location) || show_location.equalsIgnoreCase("null");
            task.setLocationTypeList(TaskUtils.splitToList(isDefault ? "all" : show_location));

            if (AppLog.isEnabled()) {
                if (weight > 0) {
                    AppLog.log("remote weight:" + weight + " taskId:" + task.getId());
                }
            }
            // TaskUtils.calculateWeight adjusts the remote weight for this task; the float result
            // is truncated toward zero by the int cast, so 12.9 becomes 12.
            float newWeight = TaskUtils.calculateWeight(task, weight);
            task.setWeight((int) newWeight);
        }
        return task;
    }

    /**
     * Returns true when the key is present and optBoolean reads it as true, or optInt reads it as
     * 1. Examples: {"isTopTask":1} gives optBoolean false, then optInt 1, so true; {"isTopTask":0}
     * gives false; a missing key, empty key or null object gives false.
     */
    private boolean readFlag(JSONObject jsonObject, String key) {
        boolean outCome = false;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            if (jsonObject.has(key)) {
                outCome = jsonObject.optBoolean(key);
                if (!outCome) {
                    if (jsonObject.optInt(key) == 1) {
                        outCome = true;
                    }
                }
            }
        }
        return outCome;
    }

    /**
     * The task_content value is itself a JSON string nested inside the outer object and is parsed
     * separately. A missing key gives "", which the JSONObject constructor rejects, so both a
     * missing and a malformed value make the method return null.
     */
    public TaskContent parseTaskContent(JSONObject taskTotalJsonObj, HashMap<String, String> localStrings, String language) {
        TaskContent taskConent = null;
        LocalStrings localStringsInstance = LocalStrings.getInstance();
        String taskContentStr = taskTotalJsonObj.optString("task_content");

        JSONObject taskContentJson = null;
        try {
            taskContentJson = new JSONObject(taskContentStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (taskContentJson != null) {
            taskConent = new TaskContent();
            String icon = taskContentJson.optString("icon");
            // Each image field is stored as received and also passed to setResourceUrl while
            // parsing; putContentFields later maps the stored value with TaskUtils.toResourcePath.
            taskConent.setIcon(icon);
            //setResourceUrl
            TaskResourceManager.getInstance().setResourceUrl(icon);

            String icon_tips = taskContentJson.optString("icon_tips");
            taskConent.setIconTips(icon_tips);
            //setResourceUrl icon_tips
            TaskResourceManager.getInstance().setResourceUrl(icon_tips);

            String promote_img = taskContentJson.optString("promote_img");
            taskConent.setPromoteImg(promote_img);
            //setResourceUrl promote_img
            TaskResourceManager.getInstance().setResourceUrl(promote_img);

            String targetIcon = taskContentJson.optString("target_icon");
            taskConent.setTargetIcon(targetIcon);
            //setResourceUrl targetIcon
            TaskResourceManager.getInstance().setResourceUrl(targetIcon);

            //竖屏
            String sdk_inter_portrait_img = taskContentJson.optString("sdk_inter_portrait_img");
            taskConent.setSdkIntersPortraitImg(sdk_inter_portrait_img);
            //setResourceUrl sdk_inter_portrait_img
            TaskResourceManager.getInstance().setResourceUrl(sdk_inter_portrait_img);

            //横屏
            String sdk_inter_landscape_img = taskContentJson.optString("sdk_inter_landscape_img");
            taskConent.setSdkIntersLandscapeImg(sdk_inter_landscape_img);
            //setResourceUrl sdk_inter_landscape_img
            TaskResourceManager.getInstance().setResourceUrl(sdk_inter_landscape_img);

            //图文，正方形
            String sdk_inter_square_img = taskContentJson.optString("sdk_inter_square_img");
            taskConent.setSdkIntersPhotosTextImg(sdk_inter_square_img);
            //setResourceUrl sdk_inter_square_img
            TaskResourceManager.getInstance().setResourceUrl(sdk_inter_square_img);

            String sdk_native_promote_img = taskContentJson.optString("sdk_native_promote_img");
            taskConent.setSdkNativePromoteImg(sdk_native_promote_img);
            //setResourceUrl sdk_native_promote_img
            TaskResourceManager.getInstance().setResourceUrl(sdk_native_promote_img);

            String title = taskContentJson.optString("title");
            // Text fields go through resolveLocalized with the caller's string map and language,
            // whereas image and link fields below are stored without it.
            title = localStringsInstance.resolveLocalized(localStrings, title, language);
            taskConent.setTitle(title);

            String promote = taskContentJson.optString("promote");
            promote = localStringsInstance.resolveLocalized(localStrings, promote, language);
            taskConent.setPromote(promote);

            String promoteVideo = taskContentJson.optString("promote_video");
            promoteVideo = localStringsInstance.resolveLocalized(localStrings, promoteVideo, language);
            taskConent.setPromoteVideo(promoteVideo);

            String sDes = taskContentJson.optString("sdesc");
            sDes = localStringsInstance.resolveLocalized(localStrings, sDes, language);
            taskConent.setsDesc(sDes);

            // Type, target, link and store fields are copied as plain strings; only isRunByWebView
            // goes through readFlag.
            taskConent.setTaskType(taskContentJson.optString("tasktype"));
            //target_feature
            taskConent.setTargetFeature(taskContentJson.optString("target_feature"));
            //target_pkgname
            taskConent.setTargetPkgName(taskContentJson.optString("target_pkgname"));
            taskConent.setTargetId(taskContentJson.optString("target_id"));
            taskConent.setUri(taskContentJson.optString("uri"));
            taskConent.setWebUrl(taskContentJson.optString("webUrl"));
            taskConent.setBrowser(taskContentJson.optString("browser"));
            taskConent.setAppStore(taskContentJson.optString("appstore"));
            taskConent.setRunByWebView(readFlag(taskContentJson, "isRunByWebView"));
            taskConent.setAppStoreUri(taskContentJson.optString("appstore_uri"));
            taskConent.setAppStoreName(taskContentJson.optString("appstoreName"));
            taskConent.setSdkInterStyle(taskContentJson.optString("sdk_inter_style"));
            taskConent.setSdkNativeStyle(taskContentJson.optString("sdk_native_style"));
        }
        return taskConent;
    }

    /**
     * 根据保存的最后配置更新任务控制数据
     */
    public void updateTaskControl() {
        // Without PluginStorage the method does nothing, so control data and templates stay as
        // they were.
        if (PluginContext.PluginStorage != null) {
            long updateTempTime = PluginContext.PluginStorage.getLong("tempUpdateTime");
            long updateTime = PluginContext.PluginStorage.getLong("update_data_time");
            if (AppLog.isEnabled()) {
                long intervalTime = System.currentTimeMillis() / 1000 - updateTempTime;
                AppLog.log("task fantasy " + "update taskControl msg " + "tempTime:" + updateTempTime + " updateTime:" + updateTime + " intervalTime:" + intervalTime + " time:" + PluginConfig.time + " isUpdate:" + updating);
            }
            // A positive update_data_time equal to the recorded tempUpdateTime means this config
            // was already handled. For example, with both at 500 the method returns here.
            if (updateTime > 0 && updateTempTime == updateTime) {
                return;
            }
            // The new time is recorded before parsing, so a second call with the same value
            // returns at the check above even if this pass skips parsing or the stored config is
            // missing or malformed; a time of -1 is never recorded.
            if (updateTime != -1) {
                PluginContext.PluginStorage.putLong("tempUpdateTime", updateTime);
            }

            if (!updating) {
                String configStr = PluginContext.PluginStorage.getString("last_app_cfg");
                JSONObject data = null;
                try {
                    // A missing config string is skipped; a malformed one makes the JSONObject
                    // constructor throw and the error is logged. Control data then stays as it
                    // was.
                    if (configStr != null) data = new JSONObject(configStr);
                } catch (JSONException e) {
                    AppLog.error(e);
                }
                if (data != null) {
                    if (AppLog.isEnabled()) {
                        AppLog.log("task fantasy " + "update taskControl msg");
                    }
                    // The flag is set before parsing, so a call made while or after this parse
                    // runs skips the block.
                    updating = true;
                    // The same parsed config feeds both the control settings and
                    // RemoteTaskParser.parseTemplate.
                    TaskConfig taskConfig = parseTaskControl(data);
                    TaskDataManager.getInstance().setControlConfig(taskConfig);
                    new RemoteTaskParser().parseTemplate(data);
                }
            }
        }
    }

    public ArrayList<TaskReward> parseBranches(HashMap<String, Task> taskList, JSONObject taskJsonObj, HashMap<String, String> localStrings, String language, String taskId) {
        LocalStrings localStringsInstance = LocalStrings.getInstance();
        String taskContentStr = taskJsonObj.optString("task_content");

        JSONObject taskContentJson = null;
        try {
            taskContentJson = new JSONObject(taskContentStr);
        } catch (JSONException e) {
            AppLog.error(e);
        }
        if (taskContentJson == null) {
            return null;
        }
        String todoStr = taskContentJson.optString("todo");
        JSONObject todoJson = null;
        try {
            todoJson = new JSONObject(todoStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (todoStr == null) {
            return null;
        }
        ArrayList<String> todoList = TaskUtils.getKeyList(todoJson);
        if (todoList == null) {
            return null;
        }
        // Capacity is set from the key count, but steps whose value is not valid JSON are skipped,
        // so the list is trimmed at the end.
        ArrayList<TaskReward> branches = new ArrayList<>(todoList.size());

        for (String todoStep : todoList) {
            String todoInfo = todoJson.optString(todoStep);
            JSONObject todoJsonObj = null;
            try {
                todoJsonObj = new JSONObject(todoInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (todoJsonObj != null) {
                TaskReward task_reward = new TaskReward();
                String rule = todoJsonObj.optString("rule");
                // Every text field of a step is resolved through resolveLocalized, in the same way
                // as in parseTaskContent.
                rule = localStringsInstance.resolveLocalized(localStrings, rule, language);
                task_reward.setRule(rule);

                String action_name = todoJsonObj.optString("action_name");
                action_name = localStringsInstance.resolveLocalized(localStrings, action_name, language);
                task_reward.setActionName(action_name);

                String detail_copy = todoJsonObj.optString("detail_copy");
                detail_copy = localStringsInstance.resolveLocalized(localStrings, detail_copy, language);
                task_reward.setDetailCopy(detail_copy);

                String detailDes = todoJsonObj.optString("detail_describe");
                detailDes = localStringsInstance.resolveLocalized(localStrings, detailDes, language);
                task_reward.setDetailDescribe(detailDes);

                String rewards_name = todoJsonObj.optString("rewards_name");
                rewards_name = localStringsInstance.resolveLocalized(localStrings, rewards_name, language);
                task_reward.setRewardsName(rewards_name);

                String detail_describe_title = todoJsonObj.optString("detail_describe_title");
                detail_describe_title = localStringsInstance.resolveLocalized(localStrings, detail_describe_title, language);
                task_reward.setDetailDescribeTitle(detail_describe_title);

                String verification = todoJsonObj.optString("verification");
                verification = localStringsInstance.resolveLocalized(localStrings, verification, language);
                task_reward.setVerification(verification);

                String detail_guide_img = todoJsonObj.optString("detail_guide_img");
                TaskResourceManager.getInstance().setResourceUrl(detail_guide_img);
                task_reward.setDetail_Guide_img(detail_guide_img);

                String detail_describe_img = todoJsonObj.optString("detail_describe_img");
                // detail_describe_img holds several images in one string; each item split out by
                // splitToList is registered, while the unsplit string is what gets stored and is
                // later converted by TaskUtils.toResourcePaths.
                ArrayList<String> detailDescribeImgList = TaskUtils.splitToList(detail_describe_img);
                if (detailDescribeImgList != null && detailDescribeImgList.size() > 0) {
                    for (String detail_describe_img_item : detailDescribeImgList) {
                        TaskResourceManager.getInstance().setResourceUrl(detail_describe_img_item);
                    }
                }
                task_reward.setDetailDescribeImg(detail_describe_img);

                String rewards_icon = todoJsonObj.optString("rewards_icon");
                TaskResourceManager.getInstance().setResourceUrl(rewards_icon);
                task_reward.setRewardsIcon(rewards_icon);

                task_reward.setDetailTemplet(todoJsonObj.optString("detail_templet"));
                task_reward.setAppStoreWebUrl(todoJsonObj.optString("appstore_webUrl"));
                // The key is spelled exprienceTime both here and when putRewardFields writes it
                // back, so a rename has to change both places.
                task_reward.setExperienceTime(todoJsonObj.optLong("exprienceTime"));
                task_reward.setRewardsCount(todoJsonObj.optInt("rewards_count"));

                // Defaults to 1.0 when rewards_rate is absent, and also when it is present but not
                // numeric, because optDouble then returns NaN. For example, "abc" yields NaN and
                // is replaced by 1.0.
                double rewards_rate = 1.0d;
                if (todoJsonObj.has("rewards_rate")) {
                    rewards_rate = todoJsonObj.optDouble("rewards_rate");
                    if (Double.isNaN(rewards_rate)) {
                        rewards_rate = 1.0d;
                    }
                }
                task_reward.setRewardsRate(rewards_rate);

                task_reward.setShowDetail(readFlag(todoJsonObj, "isShowDetail"));
                task_reward.setShowRule(readFlag(todoJsonObj, "isShowRule"));
                task_reward.setStartTime(todoJsonObj.optLong("startTime"));
                task_reward.setVerificationByApp(readFlag(todoJsonObj, "isVerificationByApp"));
                task_reward.setVerificationByWeb(readFlag(todoJsonObj, "isVerificationByWeb"));

                // Step keys "0", "1" and "2" map to the first three branch indexes; any other key
                // sets no branch index.
                switch (todoStep) {
                    //第一步
                    case "0":
                        task_reward.setBranchIndex(BranchIndex.INDEX_ONE);
                        break;
                    //第二步
                    case "1":
                        task_reward.setBranchIndex(BranchIndex.INDEX_TWO);
                        break;
                    //第三步
                    case "2":
                        task_reward.setBranchIndex(BranchIndex.INDEX_THREE);
                        break;
                }
                // applyRewardsDefaults
                applyRewardsDefaults(taskList,task_reward,taskId,localStringsInstance);
                branches.add(task_reward);
            }
        }
        branches.trimToSize();
        return branches;
    }

    /**
     * Takes reward name, count, icon and rate from the first reward of the task already in
     * taskList under taskId, or from TaskConstants when there is no such task or reward. A value
     * replaces the branch's own only if the name or icon is non-empty, or the count or rate is
     * positive. Example: if the source count is 0 and the branch count is 5, the branch keeps 5.
     * If both counts are 0, the name becomes the start label.
     */
    private void applyRewardsDefaults(HashMap<String, Task> taskList, TaskReward branch, String taskId, LocalStrings localStringsInstance) {
        String rewardsName = null;
        int rewardsCount = branch.getRewardsCount();
        String rewardsIcon = null;
        boolean exist = false;
        double rewardsRate = 0d;
        if (taskList != null && taskList.size() > 0) {
            if (taskList.containsKey(taskId)) {
                Task mTask = taskList.get(taskId);
                TaskReward firstTaskReward = TaskUtils.getFirstReward(mTask);
                if (firstTaskReward != null) {
                    exist = true;
                    rewardsName = firstTaskReward.getRewardsName();
                    // When an existing reward is found, its count replaces the branch's count read
                    // at the top of the method, so the branch's own count is only kept through the
                    // check below.
                    rewardsCount = firstTaskReward.getRewardsCount();
                    rewardsIcon = firstTaskReward.getRewardsIcon();
                    rewardsRate = firstTaskReward.getRewardsRate();
                }
            }
        }
        //不存在时读取默认值
        if (!exist) {
            rewardsName = TaskConstants.defaultRewardsName;
            rewardsCount = TaskConstants.defaultRewardsCount;
            rewardsIcon = TaskConstants.defaultRewardsIcon;
            rewardsRate = TaskConstants.defaultRewardsRate;
        }

        if (!TextUtils.isEmpty(rewardsName)) {
            branch.setRewardsName(rewardsName);
        }
        if (!TextUtils.isEmpty(rewardsIcon)) {
            branch.setRewardsIcon(rewardsIcon);
            //setresource url
            TaskResourceManager.getInstance().setResourceUrl(rewardsIcon);
        }
        if (rewardsCount > 0) {
            branch.setRewardsCount(rewardsCount);
        }
        // When neither the branch nor the source has a positive count, the reward name is replaced
        // by the localized start label.
        if (branch.getRewardsCount() <= 0 && rewardsCount <= 0) {
            branch.setRewardsName(localStringsInstance.getStartLabel());
        }
        if (rewardsRate > 0d) {
            branch.setRewardsRate(rewardsRate);
        }
    }


    /**
     * Returns null when user_strategy is empty or not valid JSON; otherwise every field is copied
     * as a string, and a missing field becomes "".
     */
    public TaskTactics parseUserStrategy(JSONObject taskJsonObj) {

        TaskTactics taskTactics = null;
        String strategyStr = taskJsonObj.optString("user_strategy");
        if (!TextUtils.isEmpty(strategyStr)) {
            TaskTactics tactics = new TaskTactics();
            JSONObject strategyJson = null;
            try {
                strategyJson = new JSONObject(strategyStr);
            } catch (JSONException exception) {
                AppLog.error(exception);
            }
            if (strategyJson != null) {
                tactics.setCondition(strategyJson.optString("condition"));
                tactics.setAge(strategyJson.optString("age"));
                tactics.setSex(strategyJson.optString("sex"));
                tactics.setTags(strategyJson.optString("tags"));
                tactics.setKeyWords(strategyJson.optString("keyword"));
                tactics.setBanTags(strategyJson.optString("ban_tags"));
                tactics.setExistTags(strategyJson.optString("exist_tags"));
                tactics.setCategory(strategyJson.optString("category"));
                tactics.setPkgnameIn(strategyJson.optString("pkgname_in"));
                tactics.setPkgnameOut(strategyJson.optString("pkgname_out"));
                taskTactics = tactics;
            }
        }
        return taskTactics;
    }

    /**
     * Always returns a new TaskConfig; each helper reads its own section, and a missing section
     * leaves the corresponding TaskConfig fields as the TaskConfig constructor sets them.
     */
    public TaskConfig parseTaskControl(JSONObject taskConfig) {
        TaskConfig config = new TaskConfig();
        parseAppTaskTypes(config, taskConfig);
        parseTaskLimits(config, taskConfig);
        parseFollowMax(config, taskConfig);
        return config;
    }

    /**
     * Besides filling the config, it saves a type name for each ad slot through
     * TaskUtils.saveTaskTypeName; a missing key gives type 0, which is still mapped and saved.
     */
    private void parseAppTaskTypes(TaskConfig config, JSONObject taskConfig) {
        JSONObject taskTypeConfig = taskConfig.optJSONObject("app");
        if (taskTypeConfig != null) {
            // parse values
            int interTaskType = taskTypeConfig.optInt("interstitialTaskType");
            int bannerTaskType = taskTypeConfig.optInt("bannerTaskType");
            int nativeTaskType = taskTypeConfig.optInt("nativeadTaskType");

            TaskTypeMapper typeMapper = TaskTypeMapper.getInstance();
            TaskUtils.saveTaskTypeName("sdk_banner", typeMapper.typeNameOf(bannerTaskType));
            TaskUtils.saveTaskTypeName("sdk_inter", typeMapper.typeNameOf(interTaskType));
            TaskUtils.saveTaskTypeName("sdk_native", typeMapper.typeNameOf(nativeTaskType));
            // 记录 保存
            config.setBannerTaskType(bannerTaskType);
            config.setNativeTaskType(nativeTaskType);
            config.setInterstitialTaskType(interTaskType);
        }
    }

    private void parseTaskLimits(TaskConfig config, JSONObject taskConfig) {
        JSONObject adCtrl = taskConfig.optJSONObject("adtype_ctrl");
        if (adCtrl != null) {
            // The maximum task count is 75 unless task_max_number is positive.
            int maxCount = 75;
            int maxCountTemp = adCtrl.optInt("task_max_number");
            if (maxCountTemp > 0) {
                maxCount = maxCountTemp;
            }
            // A positive max_task_daily is capped at 500 and written to the static
            // TaskConstants.taskMaxDaily, so later configs without the key reuse it. For example,
            // 800 becomes 500; 0 or a missing key takes the last stored static value.
            int dailyMax = 500;
            int dailyMaxTemp = adCtrl.optInt("max_task_daily");
            if (dailyMaxTemp > 0) {
                dailyMax = dailyMaxTemp;
                if (dailyMax > 500) {
                    dailyMax = 500;
                }
                TaskConstants.taskMaxDaily = dailyMax;
            } else {
                dailyMax = TaskConstants.taskMaxDaily;
            }
            int delayTime = adCtrl.optInt("task_delay");
            long offerShowDelay = adCtrl.optLong("task_offer_show_delay");
            String taskRewardsMsg = adCtrl.optString("task_offer_rewards");
            if(AppLog.isEnabled()){
                AppLog.log("task fantasy "+"taskRewardsMsg:"+taskRewardsMsg+" offerDelay:"+offerShowDelay+" delayTime:"+delayTime+" dailyMax:"+dailyMax);
            }
            // The task_offer_rewards string is parsed by TaskUtils into a map, which replaces the
            // config's map.
            config.setOfferRewardsMsgMap(TaskUtils.parseOfferRewardsMsg(taskRewardsMsg));
            config.setTaskMaxCount(maxCount);
            config.setTaskMaxDaily(dailyMax);
            config.setTaskDelayTime(delayTime);
            config.setTaskOfferShowDelay(offerShowDelay);
        }
    }


    /**
     * Reads task_follow_maxcount from adtype_ctrl, splits it into entries and merges each one into
     * a map through TaskUtils.putFollowMax. The config's map is set only when at least one entry
     * exists.
     */
    private void parseFollowMax(TaskConfig config, JSONObject json) {
        JSONObject adType = json.optJSONObject("adtype_ctrl");
        if (adType == null) {
            return;
        }
        String taskFollowMax = adType.optString("task_follow_maxcount");
        if (AppLog.isEnabled()) {
            AppLog.log("followMaxMsg:" + taskFollowMax);
        }
        ArrayList<String> followMaxList = TaskUtils.splitToList(taskFollowMax);
        if(followMaxList != null && followMaxList.size()>0){
            HashMap<String,Integer> localFollowData = new HashMap<>(followMaxList.size());

            for(String followMax:followMaxList){
                // putFollowMax returns the map to keep using, so its result is reassigned on every
                // entry.
                localFollowData = TaskUtils.putFollowMax(localFollowData,followMax);
            }
            config.setTaskFollowMaxMap(localFollowData);
        }
    }

    /*
    * build task json
    * */
    public JSONObject buildTaskJson(Task task, TaskConfig config) {
        JSONObject resultObj = new JSONObject();
        if (task != null) {
            /*put common fields*/
            putCommonFields(task,resultObj);
            /*put basic fields*/
            putBasicFields(task,resultObj);

            /**put content fields*/
            putContentFields(task,resultObj);

            /*put reward fields*/
            putRewardFields(task,resultObj,config);

        }
        return resultObj;
    }

    private void putCommonFields(Task task, JSONObject resultObj) {
        LocalStrings localStringsInstance = LocalStrings.getInstance();
        TaskUtils.putTaskInfo(task,resultObj);

        try {
            // putOpt skips a null label, whereas put with a null value removes the key from the
            // object.
            resultObj.putOpt("earnRewards", localStringsInstance.getEarnLabel());
            resultObj.put("TaskDescTips", localStringsInstance.getTaskDescriptionLabel());
            resultObj.put("TaskPicDescTips", localStringsInstance.getTaskPictureDescriptionLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void putBasicFields(Task task, JSONObject resultObj) {
        try {
            resultObj.putOpt("id", task.getId());
            resultObj.putOpt("isTopTask", task.isTopTask());
            resultObj.putOpt("isPerfectTask", task.isPerfectTask());
            resultObj.putOpt("isHolidaySale", task.isHolidaySale());
            resultObj.putOpt("marketingTime", TaskUtils.toJsonValue(task.getMarketingTime()));
            resultObj.putOpt("enterType", TaskUtils.toJsonValue(task.getShowLocationType()));

            resultObj.putOpt("isButtonStart", task.isButtonStart());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void putContentFields(Task task, JSONObject resultObj) {
        TaskContent taskContent = task.getTaskContent();
        // Content keys are written only when the task has a TaskContent; images are turned into
        // resource paths and text is passed through TaskUtils.toJsonValue.
        if (taskContent != null) {

            String icon = taskContent.getIcon();
            icon = TaskUtils.toResourcePath(icon);

            try {
                resultObj.putOpt("icon", icon);
                resultObj.putOpt("target_icon", TaskUtils.toResourcePath(taskContent.getTargetIcon()));
                resultObj.putOpt("icon_tips", TaskUtils.toResourcePath(taskContent.getIconTips()));
                resultObj.putOpt("promote_img", TaskUtils.toResourcePath(taskContent.getPromoteImg()));

                resultObj.putOpt("sdk_inter_portrait_img", TaskUtils.toResourcePath(taskContent.getSdkIntersPortraitImg()));
                resultObj.putOpt("sdk_inter_landscape_img", TaskUtils.toResourcePath(taskContent.getSdkIntersLandscapeImg()));
                resultObj.putOpt("sdk_inter_square_img", TaskUtils.toResourcePath(taskContent.getSdkIntersPhotosTextImg()));
                resultObj.putOpt("sdk_native_promote_img", TaskUtils.toResourcePath(taskContent.getSdkNativePromoteImg()));

                resultObj.putOpt("promote", TaskUtils.toJsonValue(taskContent.getPromote()));
                resultObj.putOpt("promote_video", TaskUtils.toJsonValue(taskContent.getPromoteVideo()));
                resultObj.putOpt("sdesc", TaskUtils.toJsonValue(taskContent.getsDesc()));
                resultObj.putOpt("title", TaskUtils.toJsonValue(taskContent.getTitle()));

                resultObj.putOpt("tasktype", TaskUtils.toJsonValue(taskContent.getTaskType()));

                resultObj.putOpt("target_feature", TaskUtils.toJsonValue(taskContent.getTargetFeature()));
                resultObj.putOpt("target_pkgname", TaskUtils.toJsonValue(taskContent.getTargetPkgName()));
                resultObj.putOpt("target_id", TaskUtils.toJsonValue(taskContent.getTargetId()));
                resultObj.putOpt("webUrl", TaskUtils.toJsonValue(taskContent.getWebUrl()));
                resultObj.putOpt("appstore", TaskUtils.toJsonValue(taskContent.getAppStore()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void putRewardFields(Task task, JSONObject resultObj, TaskConfig config) {
        // Only the first reward is used; with none, no reward keys are written.
        TaskReward reward = TaskUtils.getFirstReward(task);
        if(reward == null)return;
            try {
            resultObj.putOpt("rewards_icon", TaskUtils.toResourcePath(reward.getRewardsIcon()));

            resultObj.putOpt("detail_guide_img", TaskUtils.toResourcePath(reward.getDetail_Guide_img()));

            String realDetailUrl = reward.getDetailDescribeImg();
            // The multi-image string stored in parseBranches is converted as a whole by
            // toResourcePaths.
            realDetailUrl = TaskUtils.toResourcePaths(realDetailUrl);
            AppLog.log("task detail url:"+realDetailUrl);
            resultObj.putOpt("detail_describe_img", realDetailUrl);

            resultObj.putOpt("action_name", TaskUtils.toJsonValue(reward.getActionName()));
            resultObj.putOpt("rule", TaskUtils.toJsonValue(reward.getRule()));
            resultObj.putOpt("exprienceTime", reward.getExperienceTime());
            resultObj.putOpt("rewards_name", TaskUtils.toJsonValue(reward.getRewardsName()));
            resultObj.put("isShowRule", reward.isShowRule());
            resultObj.putOpt("detail_describe_title", TaskUtils.toJsonValue(reward.getDetailDescribeTitle()));
            resultObj.putOpt("detail_describe", TaskUtils.toJsonValue(reward.getDetailDescribe()));
            resultObj.putOpt("detail_copy", TaskUtils.toJsonValue(reward.getDetailCopy()));

            // The written count comes from TaskUtils.getRewardCount, using the task, the reward
            // and the config, rather than from the reward's raw count.
            int rewardsCount = TaskUtils.getRewardCount(task,reward,config);

            // A count of zero or less replaces the rewards_name written above with the start
            // label, mirroring applyRewardsDefaults.
            if (rewardsCount <= 0) {
                resultObj.putOpt("rewards_name", LocalStrings.getInstance().getStartLabel());
            }
            resultObj.putOpt("rewards_count", rewardsCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the template URL and version from adtype_ctrl and trims them. A new default template
     * is saved when none is cached, when the cached path is non-empty and differs, or otherwise
     * when the cached version is non-empty and differs. Example: cached ("a","1") and new
     * ("a","2") gives a save. A cached template whose path and version are both empty is kept.
     */
    public void parseTemplate(TaskCache cache, JSONObject taskJsonObj) {
        if (taskJsonObj == null) {
            return;
        }
        String templateUrl = null;
        String templateVersion = null;

        JSONObject adType = taskJsonObj.optJSONObject("adtype_ctrl");
        if (adType != null) {
            templateUrl = adType.optString("task_page_template_url");
            templateVersion = adType.optString("task_page_template_version");
            if (AppLog.isEnabled()) {
                AppLog.log("TaskParseManager template version:" + templateVersion);
            }
        }
        if (!TextUtils.isEmpty(templateUrl)) {
            templateUrl = templateUrl.trim();
        }
        if (!TextUtils.isEmpty(templateVersion)) {
            templateVersion = templateVersion.trim();
        }
        TaskTemplate taskTemplate = (TaskTemplate) cache.getObject("defaultTemplateKey");
        if (taskTemplate == null) {
            // When adtype_ctrl is missing, the URL and version are still null here and are saved
            // that way.
            saveDefaultTemplate(cache, templateUrl, templateVersion);
        } else {
            String templatePath = taskTemplate.getTemplatePath();
            if (!TextUtils.isEmpty(templatePath) && !templatePath.equals(templateUrl)) {
                saveDefaultTemplate(cache, templateUrl, templateVersion);
            } else {
                String templateVer = taskTemplate.getTemplateVersion();
                if (!TextUtils.isEmpty(templateVer) && !templateVer.equals(templateVersion)) {
                    saveDefaultTemplate(cache, templateUrl, templateVersion);
                }
            }
        }
    }

    /**
     * The new template is marked with updateTemplate true and replaces whatever was stored under
     * defaultTemplateKey.
     */
    private void saveDefaultTemplate(TaskCache cache, String templateUrl, String templateVersion) {
        TaskTemplate taskTemplate = new TaskTemplate();
        taskTemplate.setUpdateTemplate(true);
        taskTemplate.setTemplatePath(templateUrl);
        taskTemplate.setTemplateVersion(templateVersion);
        // save or update template
        cache.putObject("defaultTemplateKey", taskTemplate);
    }


}
