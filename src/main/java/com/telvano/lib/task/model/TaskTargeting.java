/*
 * A serializable holder for five targeting maps (tags, categories, age, sex and keywords), each
 * from a string key to an integer. The plain accessors store and return the caller's map itself,
 * so changes made through either side are shared. Every map is null until set, and no key or value
 * is checked.
 */
package com.telvano.lib.task.model;

import java.io.Serializable;
import java.util.HashMap;

public class TaskTargeting implements Serializable {
	
	private HashMap<String,Integer> tagMap;// 标签
	private HashMap<String,Integer> categoryMap;// 分类
	private HashMap<String,Integer> ageMap;// 年龄限制
	private HashMap<String,Integer> sexMap;// 性别定向
	private HashMap<String,Integer> keywordsMap;// 关键词

	public HashMap<String, Integer> getTagMap() {
		return tagMap;
	}

	public void setTagMap(HashMap<String, Integer> tagMap) {
		this.tagMap = tagMap;
	}

	public HashMap<String, Integer> getCategoryMap() {
		return categoryMap;
	}

	public void setCategoryMap(HashMap<String, Integer> categoryMap) {
		this.categoryMap = categoryMap;
	}

	public HashMap<String, Integer> getAgeMap() {
		return ageMap;
	}

	public void setAgeMap(HashMap<String, Integer> ageMap) {
		this.ageMap = ageMap;
	}

	public HashMap<String, Integer> getSexMap() {
		return sexMap;
	}

	public void setSexMap(HashMap<String, Integer> sexMap) {
		this.sexMap = sexMap;
	}

	public HashMap<String, Integer> getKeywordsMap() {
		return keywordsMap;
	}

	public void setKeywordsMap(HashMap<String, Integer> keywordsMap) {
		this.keywordsMap = keywordsMap;
	}
}
