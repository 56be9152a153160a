/*
 * Holds one task's configuration and runtime state as a serializable bean: its content, state,
 * ranking and relive settings, display and referrer settings, and timing and statistics fields. A
 * new Task starts in TaskState.INACTIVITY, with weight 50, a relive interval of 3600, statistics
 * running and a show frequency of 100. The actuators read the content through getTaskContent and
 * treat null as nothing to run. No setter checks its value.
 */
package com.telvano.lib.task.model;

import com.telvano.lib.task.util.TaskState;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务
 */
public class Task implements Serializable {

    private ArrayList<String> locationTypeList;
    private String expireTime;
    private boolean isHolidaySale;
    private String marketingTime;
    private String enterType;
    /**
     * Every actuator reads this before dispatching; null makes executeTask return false without
     * opening anything.
     */
    private TaskContent taskContent;
    /**
     * Set to INACTIVITY by the constructor. setTaskState accepts null and stores it as given.
     */
    private TaskState taskState;
    private String id;
    private String name;
    /**
     * Defaults to 50 when the data sets no weight. getWeight returns it boxed as an Integer.
     */
    private int weight = 50;
    private boolean isTopTask = false;
    private boolean isPerfectTask = false;
    private int reliveTimes = 0;
    /**
     * Defaults to 60 * 60 = 3600. This class does not state its unit.
     */
    private int reliveInterval = 60 * 60;
    /**
     * Starts at 0 and changes only through its setter; nothing here compares it with reliveTimes.
     */
    private int alreadyRelivedCount = 0;
    private int version = 0;
    /**
     * Settable only through setTaskTacticsBean; the getter and the setter have different names.
     */
    private TaskTactics taskTactics;
    private long taskSaveTime;
    private boolean isDefaultTask = false;
    private boolean isButtonStart;
    private String interstitialPage;
    private String openBrowserPkg;
    /* 任务展示/关闭 统计 */
    private long startTaskTime;
    private long closeTaskTime;
    private String showLocationType;
    /**
     * True by default, so statistics run for a task until setStatisticRunning(false) is called.
     */
    private boolean statisticRunning = true;

    private String referrer;
    private boolean isSetReferrer;

    //是否开启PopWindow
    private boolean bannerPopWindow;
    private String adPubId;     //获取广告公用id

    //任务展示频次
    private int show_frequency = 100;

    /**
     * The state is the only field the constructor sets; every other field keeps its declared
     * default.
     */
    public Task() {
        taskState = TaskState.INACTIVITY;
    }


    public boolean isStatisticRunning() {
        return statisticRunning;
    }

    public void setStatisticRunning(boolean statisticRunning) {
        this.statisticRunning = statisticRunning;
    }

    public boolean isBannerPopWindow() {
        return bannerPopWindow;
    }

    public void setBannerPopWindow(boolean bannerPopWindow) {
        this.bannerPopWindow = bannerPopWindow;
    }

    public String getInterstitialPage() {
        return interstitialPage;
    }

    public void setInterstitialPage(String interstitialPage) {
        this.interstitialPage = interstitialPage;
    }

    public String getOpenBrowserPkg() {
        return openBrowserPkg;
    }

    public void setOpenBrowserPkg(String openBrowserPkg) {
        this.openBrowserPkg = openBrowserPkg;
    }

    public TaskTactics getTaskTactics() {
        return taskTactics;
    }

    public void setTaskTacticsBean(TaskTactics taskTactics) {
        this.taskTactics = taskTactics;
    }

    public TaskContent getTaskContent() {
        return taskContent;
    }

    /**
     * setTaskContent and setTaskContentBean write the same field, so either name has the same
     * effect.
     */
    public void setTaskContent(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskContentBean(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getLocationTypeList() {
        return locationTypeList;
    }

    public void setLocationTypeList(ArrayList<String> locationTypeList) {
        this.locationTypeList = locationTypeList;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isHolidaySale() {
        return isHolidaySale;
    }

    public void setHolidaySale(boolean holidaySale) {
        isHolidaySale = holidaySale;
    }

    public String getMarketingTime() {
        return marketingTime;
    }

    public void setMarketingTime(String marketingTime) {
        this.marketingTime = marketingTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never null, since it boxes an int field. Compare results with equals or unbox them, because
     * == on two Integer objects compares identity outside the small cached range.
     */
    public Integer getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isTopTask() {
        return isTopTask;
    }

    public void setTopTask(boolean topTask) {
        isTopTask = topTask;
    }

    public boolean isPerfectTask() {
        return isPerfectTask;
    }

    public void setPerfectTask(boolean perfectTask) {
        isPerfectTask = perfectTask;
    }

    public int getReliveTimes() {
        return reliveTimes;
    }

    public void setReliveTimes(int reliveTimes) {
        this.reliveTimes = reliveTimes;
    }

    public int getReliveInterval() {
        return reliveInterval;
    }

    public void setReliveInterval(int reliveInterval) {
        this.reliveInterval = reliveInterval;
    }

    public int getAlreadyRelivedCount() {
        return alreadyRelivedCount;
    }

    public void setAlreadyRelivedCount(int alreadyRelivedCount) {
        this.alreadyRelivedCount = alreadyRelivedCount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getTaskSaveTime() {
        return taskSaveTime;
    }

    public void setTaskSaveTime(long taskSaveTime) {
        this.taskSaveTime = taskSaveTime;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public boolean isDefaultTask() {
        return isDefaultTask;
    }

    public void setDefaultTask(boolean isDefaultTask) {
        this.isDefaultTask = isDefaultTask;
    }

    public long getStartTaskTime() {
        return startTaskTime;
    }

    public void setStartTaskTime(long startTaskTime) {
        this.startTaskTime = startTaskTime;
    }

    public long getCloseTaskTime() {
        return closeTaskTime;
    }

    public void setCloseTaskTime(long closeTaskTime) {
        this.closeTaskTime = closeTaskTime;
    }

    public String getShowLocationType() {
        return showLocationType;
    }

    public void setShowLocationType(String showLocationType) {
        this.showLocationType = showLocationType;
    }

    public boolean isButtonStart() {
        return isButtonStart;
    }

    public void setButtonStart(boolean buttonStart) {
        isButtonStart = buttonStart;
    }

    public boolean isSetReferrer() {
        return isSetReferrer;
    }

    /**
     * Writes isSetReferrer; it is independent of referrer, so setting a referrer does not set this
     * flag.
     */
    public void setSetReferrer(boolean setReferrer) {
        isSetReferrer = setReferrer;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getAdPubId() {
        return adPubId;
    }

    public void setAdPubId(String adPubId) {
        this.adPubId = adPubId;
    }

    /**
     * Keeps the underscored field name in both accessors.
     */
    public int getShow_frequency() {
        return show_frequency;
    }

    public void setShow_frequency(int show_frequency) {
        this.show_frequency = show_frequency;
    }
}
