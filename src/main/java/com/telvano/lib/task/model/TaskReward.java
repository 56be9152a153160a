/*
 * Carries a task's reward and detail-page data as a serializable bean: action name, hint, share
 * text, timing, reward amount and icon, detail display flags and texts, images, template and
 * verification settings. An experience time of 2 and a reward rate of 1 are the only non-default
 * starting values; every other field starts at the Java default. ShareTaskActuator reads the share
 * text and the image string from it, and its checkTask raises the experience time to 10. No setter
 * validates its input.
 */
package com.telvano.lib.task.model;

import com.telvano.lib.task.util.BranchIndex;

import java.io.Serializable;

/**
 * 奖励
 */
public class TaskReward implements Serializable {

    private String actionName;//动作名称
    private String rule; // 提示
    /**
     * ShareTaskActuator uses this as the share text. Null or empty text leaves both share intents
     * without EXTRA_TEXT, and the timeline share without its "Kdescription" extra.
     */
    private String detailCopy; // 分享文案
    /**
     * Starts at 2 and is overwritten with 10 by ShareTaskActuator.checkTask. This class does not
     * state its unit.
     */
    private long experienceTime = 2; // 执行时间
    private long startTime; // 执行时分时间


    private String rewardsName; // 奖励描述
    /**
     * Starts at 0 when the data sets no count.
     */
    private int rewardsCount; // 奖励数量
    /**
     * Defaults to 1.0 rather than 0.0, so an unset rate is not zero.
     */
    private double rewardsRate = 1; // 奖励倍数
    private String rewardsIcon; // 奖励图标


    private boolean isShowDetail;//是否展示任务详情
    private boolean isShowRule; //是否展示提示
    private String detailDescribeTitle;//任务详情描述标题
    private String detailDescribe;//任务详情描述
    /**
     * Can hold several image URLs in one string; ShareTaskActuator splits it with
     * TaskUtils.splitToList.
     */
    private String detailDescribeImg;//任务详情图片
    private String detail_Guide_img;//引导语图片


    private String detailTemplet; //任务详情模板
    private String verification;
    private String appStoreWebUrl;

    private BranchIndex branchIndex;

    public BranchIndex getBranchIndex() {
        return branchIndex;
    }

    public void setBranchIndex(BranchIndex branchIndex) {
        this.branchIndex = branchIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }


    public String getDetailCopy() {
        return detailCopy;
    }

    public void setDetailCopy(String detailCopy) {
        this.detailCopy = detailCopy;
    }

    public long getExperienceTime() {
        return experienceTime;
    }

    public void setExperienceTime(long experienceTime) {
        this.experienceTime = experienceTime;
    }

    public String getRewardsName() {
        return rewardsName;
    }

    public void setRewardsName(String rewardsName) {
        this.rewardsName = rewardsName;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewardsCount) {
        this.rewardsCount = rewardsCount;
    }

    public double getRewardsRate() {
        return rewardsRate;
    }

    public void setRewardsRate(double rewardsRate) {
        this.rewardsRate = rewardsRate;
    }

    public String getRewardsIcon() {
        return rewardsIcon;
    }

    public void setRewardsIcon(String rewardsIcon) {
        this.rewardsIcon = rewardsIcon;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public boolean isShowRule() {
        return isShowRule;
    }

    public void setShowRule(boolean showRule) {
        isShowRule = showRule;
    }

    public String getDetailDescribeTitle() {
        return detailDescribeTitle;
    }

    public void setDetailDescribeTitle(String detailDescribeTitle) {
        this.detailDescribeTitle = detailDescribeTitle;
    }

    public String getDetailDescribe() {
        return detailDescribe;
    }

    public void setDetailDescribe(String detailDescribe) {
        this.detailDescribe = detailDescribe;
    }

    public String getDetailDescribeImg() {
        return detailDescribeImg;
    }

    public void setDetailDescribeImg(String detailDescribeImg) {
        this.detailDescribeImg = detailDescribeImg;
    }

    public String getDetail_Guide_img() {
        return detail_Guide_img;
    }

    public void setDetail_Guide_img(String detail_Guide_img) {
        this.detail_Guide_img = detail_Guide_img;
    }

    public String getDetailTemplet() {
        return detailTemplet;
    }

    public void setDetailTemplet(String detailTemplet) {
        this.detailTemplet = detailTemplet;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getAppStoreWebUrl() {
        return appStoreWebUrl;
    }

    public void setAppStoreWebUrl(String appStoreWebUrl) {
        this.appStoreWebUrl = appStoreWebUrl;
    }

    /**
     * Declared here among the accessors, but it is ordinary instance state and is serialized like
     * the other fields.
     */
    private boolean isVerificationByWeb;

    public boolean isVerificationByWeb() {
        return isVerificationByWeb;
    }

    public void setVerificationByWeb(boolean verificationByWeb) {
        isVerificationByWeb = verificationByWeb;
    }

    /**
     * Kept separate from isVerificationByWeb. Both default to false, and nothing here stops both
     * from being true at once.
     */
    private boolean isVerificationByApp;

    public boolean isVerificationByApp() {
        return isVerificationByApp;
    }

    public void setVerificationByApp(boolean verificationByApp) {
        isVerificationByApp = verificationByApp;
    }
}
