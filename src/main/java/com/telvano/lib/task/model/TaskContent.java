/*
 * A serializable description of one task offer. It holds display texts and images, launch targets
 * (URIs, web link, app store fields, target package), per-format style fields, and the reward
 * branches with the index of the branch in use. Accessors are plain and unchecked and return the
 * stored references. currentTaskBranchIndex is changed by TaskBranchManager when a branch
 * activates or the task relives; taskBranch stays null until set, which TaskPresenterImpl does
 * when it adds a reward branch.
 */
package com.telvano.lib.task.model;

import com.telvano.lib.task.util.BranchIndex;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskContent implements Serializable {
    private String title; // offer名字
    private String icon; // offer图标
    private String promote; // offer描述
    private String promoteImg; // offer图片
    private String promoteVideo; // 视频地址
    private String uri; // 激活url
    private String webUrl; // web链接
    private String browser; // 浏览器
    private String appStore; // 市场激活方式
    private String appStoreUri; // 市场激活uri
    private String appStoreName; // 市场激活名字
    private boolean isRunByWebView; // true:定向应用在webview运行  false:原生浏览器
    private String taskType;
    private String targetPkgName;
    private String targetIcon;
    private String targetId;
    /**
     * Starts at INDEX_ONE for a new object; TaskBranchManager moves it to each activated branch
     * and back to INDEX_ONE on a relive.
     */
    private BranchIndex currentTaskBranchIndex = BranchIndex.INDEX_ONE;
    /**
     * Each entry carries its own BranchIndex. The list is kept by reference, so adding to the list
     * from getTaskBranch changes this content; that is how addRewardBranch grows a stored task's
     * branches.
     */
    private ArrayList<TaskReward> taskBranch;
    private String sdkInterStyle; // 插屏广告样式类型
    private String sdkIntersPortraitImg; // 插屏广告竖屏
    private String sdkIntersLandscapeImg; // 插屏广告横屏
    private String sdkIntersPhotosTextImg; // 插屏广告图文
    private String sDesc; //描述
    private String targetFeature; //特征码
    private String sdkNativeStyle; // 原生样式
    private String iconTips; // 图标提示
    private String sdkNativePromoteImg; // 原生广告的图片

    public BranchIndex getCurrentTaskBranchIndex() {
        return currentTaskBranchIndex;
    }

    /**
     * No check is made: null is accepted and replaces the INDEX_ONE default.
     */
    public void setCurrentTaskBranchIndex(BranchIndex currentTaskBranchIndex) {
        this.currentTaskBranchIndex = currentTaskBranchIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconTips() {
        return iconTips;
    }

    public void setIconTips(String iconTips) {
        this.iconTips = iconTips;
    }

    public String getPromote() {
        return promote;
    }

    public void setPromote(String promote) {
        this.promote = promote;
    }

    public String getPromoteImg() {
        return promoteImg;
    }

    public void setPromoteImg(String promoteImg) {
        this.promoteImg = promoteImg;
    }

    public String getPromoteVideo() {
        return promoteVideo;
    }

    public void setPromoteVideo(String promoteVideo) {
        this.promoteVideo = promoteVideo;
    }

    /**
     * The accessors for sDesc keep the field's lower-case s, so they read getsDesc and setsDesc.
     */
    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTargetFeature(){
        return targetFeature;
    }

    public void setTargetFeature(String targetFeature){
        this.targetFeature = targetFeature;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getAppStoreUri() {
        return appStoreUri;
    }

    public void setAppStoreUri(String appStoreUri) {
        this.appStoreUri = appStoreUri;
    }

    public String getAppStoreName() {
        return appStoreName;
    }

    public void setAppStoreName(String appStoreName) {
        this.appStoreName = appStoreName;
    }

    public boolean isRunByWebView() {
        return isRunByWebView;
    }

    /**
     * The boolean follows bean naming, so the getter is isRunByWebView and the setter drops the
     * field's is prefix.
     */
    public void setRunByWebView(boolean isRunByWebView) {
        this.isRunByWebView = isRunByWebView;
    }

    public String getSdkInterStyle() {
        return sdkInterStyle;
    }

    public void setSdkInterStyle(String sdkInterStyle) {
        this.sdkInterStyle = sdkInterStyle;
    }

    public String getSdkIntersPortraitImg() {
        return sdkIntersPortraitImg;
    }

    public void setSdkIntersPortraitImg(String sdkIntersPortraitImg) {
        this.sdkIntersPortraitImg = sdkIntersPortraitImg;
    }

    public String getSdkIntersLandscapeImg() {
        return sdkIntersLandscapeImg;
    }

    public void setSdkIntersLandscapeImg(String sdkIntersLandscapeImg) {
        this.sdkIntersLandscapeImg = sdkIntersLandscapeImg;
    }

    public String getSdkIntersPhotosTextImg() {
        return sdkIntersPhotosTextImg;
    }

    public void setSdkIntersPhotosTextImg(String sdkIntersPhotosTextImg) {
        this.sdkIntersPhotosTextImg = sdkIntersPhotosTextImg;
    }

    public String getSdkNativeStyle() {
        return sdkNativeStyle;
    }

    public void setSdkNativeStyle(String sdkNativeStyle) {
        this.sdkNativeStyle = sdkNativeStyle;
    }

    public String getSdkNativePromoteImg() {
        return sdkNativePromoteImg;
    }

    public void setSdkNativePromoteImg(String sdkNativePromoteImg) {
        this.sdkNativePromoteImg = sdkNativePromoteImg;
    }

    public ArrayList<TaskReward> getTaskBranch() {
        return taskBranch;
    }

    /**
     * Stores the given list itself; fillRewardBranch passes the branch list it has just appended
     * to.
     */
    public void setTaskBranch(ArrayList<TaskReward> taskBranch) {
        this.taskBranch = taskBranch;
    }

}
