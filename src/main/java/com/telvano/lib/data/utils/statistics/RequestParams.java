/*
 * Collects app, network and device details into a string map of statistics request parameters.
 * Three static info holders are built from PluginContext.context by init(), or lazily by whichever
 * fill or refresh call first needs one. Each fill method copies holder fields into the caller's
 * map under underscore-prefixed keys, calling load() on its holder before it copies the fields
 * read after that call. refresh() reloads all three holders without filling any map.
 */
package com.telvano.lib.data.utils.statistics;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.DeviceUtils;
import com.telvano.lib.data.info.AppInfo;
import com.telvano.lib.data.info.DeviceInfo;
import com.telvano.lib.data.info.NetInfo;
import com.telvano.lib.plugin.PluginContext;

import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {
	private static DeviceInfo deviceInfo;
	private static AppInfo appInfo;
	private static NetInfo netInfo;
	
	public static void init() {
		// init() also sets up DeviceUtils, which the lazy paths in the fill methods and refresh()
		// never do.
		DeviceUtils.init(PluginContext.context);
		deviceInfo = new DeviceInfo(PluginContext.context);
		appInfo = new AppInfo(PluginContext.context);
		netInfo = new NetInfo(PluginContext.context);
	}
	
	/**
	 * Synchronized on the class, like the other two fill methods, so no two fills run their lazy
	 * creation and load() at the same time.
	 */
	public synchronized static void fillAppInfo(ConcurrentHashMap<String, String> map){
		if(map == null) map = new ConcurrentHashMap<String, String>();
		try {
			
			if(appInfo == null) appInfo = new AppInfo(PluginContext.context);
			
			// ConcurrentHashMap rejects null values, so a null field throws NullPointerException
			// here; the catch logs it, and every key put after that one is left out of the map.
			map.put("_app_name", appInfo.appName);
			map.put("_app_pkg", appInfo.appPkg);
			map.put("_appkey", appInfo.appKey);
			map.put("_appv", appInfo.appVersion);
			map.put("_sdkv", appInfo.sdkVersion);
			map.put("_ver", appInfo.ver);

			// The six fields above are read before load() runs and the three ids below after it.
			appInfo.load();
			
			map.put("_pid", appInfo.pid);
			map.put("_uid", appInfo.uid);
			map.put("_pubid", appInfo.pubId);
		} catch(Exception e) {
			AppLog.error("Statistics RequestParams getAppInfo error");
		}
	}
	
	public synchronized static void fillNetInfo(ConcurrentHashMap<String, String> map){
		if(map == null) map = new ConcurrentHashMap<String, String>();
		try {
			if(netInfo == null) netInfo = new NetInfo(PluginContext.context);
			
			map.put("_operator", netInfo.operator);
			map.put("_pcode", netInfo.pcode);
			map.put("_mcode", netInfo.mcode);
			
			netInfo.load();
			
			map.put("_net_type", netInfo.netType);
			map.put("_cell_ip", netInfo.cellIp);
			map.put("_dev_ip", netInfo.devIp);
			map.put("_wifi_ip", netInfo.wifiIp);
		} catch(Exception e) {
			AppLog.error("Statistics RequestParams getNetInfo AppStart.mApp is null");
		}
	}
	
	public synchronized static void fillDeviceInfo(ConcurrentHashMap<String, String> map){
		if(map == null) map = new ConcurrentHashMap<String, String>();
		try {
			if(deviceInfo == null) deviceInfo = new DeviceInfo(PluginContext.context);
			
			// Unlike the app and net fills, all device fields are read after load() runs.
			deviceInfo.load();
			
			map.put("_reg", deviceInfo.region);
			map.put("_lang", deviceInfo.language);
			map.put("_osv", deviceInfo.osVersion);
			map.put("_tzone", deviceInfo.timeZone);
			map.put("_os_type", deviceInfo.osType);
			map.put("_model", deviceInfo.model);
			map.put("_tid", deviceInfo.tid);
			map.put("_user_agent", deviceInfo.userAgent);
			map.put("_resolution", deviceInfo.resolution);
			map.put("_gid", deviceInfo.gid);
		} catch(Exception e) {
			AppLog.error("Statistics RequestParams getDeviceInfo error");
		}

	}
	
	/**
	 * Reloads net, then app, then device info, creating any missing holder first; with no catch,
	 * an exception from one step stops the steps after it and reaches the caller.
	 */
	public static void refresh(){
		if(netInfo == null) netInfo = new NetInfo(PluginContext.context);
		netInfo.load();
		
		if(appInfo == null) appInfo = new AppInfo(PluginContext.context);
		appInfo.load();
		
		if(deviceInfo == null) deviceInfo = new DeviceInfo(PluginContext.context);
		deviceInfo.load();

	}
}
