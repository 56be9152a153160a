/*
 * A serializable bag of task limits, per-format task type codes and two keyed maps, with plain
 * getters and setters that do no checking. Numeric fields start at zero and maps at null unless
 * set, except taskOfferShowDelay, which starts at 1800. Map setters store the caller's map itself
 * and getters hand that same map back, so later changes to it show up in the config.
 */
package com.telvano.lib.task.model;

import java.io.Serializable;
import java.util.HashMap;

public class TaskConfig implements Serializable {
	
	/**
	 * Neither limit is checked against the other; a daily limit above the total limit is stored as
	 * given.
	 */
	private int taskMaxCount;//任务数量上限
	private int taskMaxDaily;//每天任务上限
	private long taskDelayTime;//任务间延迟时间
	private HashMap<String,Integer> taskFollowMaxMap;//任务拉取条数上限
	private int interstitialTaskType;//插屏任务类型
	private int bannerTaskType;//banner任务类型
	private int nativeTaskType;//原生任务类型
	/**
	 * 30*60L is evaluated as a long; calling the setter replaces this default entirely.
	 */
	private long taskOfferShowDelay = 30*60L;//offer展示延迟
	private HashMap<String,Double> offerRewardsMsgMap;//平台激励

	public int getTaskMaxCount() {
		return taskMaxCount;
	}

	public void setTaskMaxCount(int taskMaxCount) {
		this.taskMaxCount = taskMaxCount;
	}

	public int getTaskMaxDaily() {
		return taskMaxDaily;
	}

	public void setTaskMaxDaily(int taskMaxDaily) {
		this.taskMaxDaily = taskMaxDaily;
	}

	public long getTaskDelayTime() {
		return taskDelayTime;
	}

	public void setTaskDelayTime(long taskDelayTime) {
		this.taskDelayTime = taskDelayTime;
	}

	public HashMap<String, Integer> getTaskFollowMaxMap() {
		return taskFollowMaxMap;
	}

	public void setTaskFollowMaxMap(HashMap<String, Integer> taskFollowMaxMap) {
		this.taskFollowMaxMap = taskFollowMaxMap;
	}

	public int getInterstitialTaskType() {
		return interstitialTaskType;
	}

	public void setInterstitialTaskType(int interstitialTaskType) {
		this.interstitialTaskType = interstitialTaskType;
	}

	public int getBannerTaskType() {
		return bannerTaskType;
	}

	public void setBannerTaskType(int bannerTaskType) {
		this.bannerTaskType = bannerTaskType;
	}

	public int getNativeTaskType() {
		return nativeTaskType;
	}

	public void setNativeTaskType(int nativeTaskType) {
		this.nativeTaskType = nativeTaskType;
	}

	public long getTaskOfferShowDelay() {
		return taskOfferShowDelay;
	}

	public void setTaskOfferShowDelay(long taskOfferShowDelay) {
		this.taskOfferShowDelay = taskOfferShowDelay;
	}
	
	public HashMap<String,Double> getOfferRewardsMsgMap() {
		return offerRewardsMsgMap;
	}

	public void setOfferRewardsMsgMap(HashMap<String,Double> offerRewardsMsgMap) {
		this.offerRewardsMsgMap = offerRewardsMsgMap;
	}

}
