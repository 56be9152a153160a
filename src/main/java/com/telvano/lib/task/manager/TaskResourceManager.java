/*
 * Singleton that owns one shared ApiClient, created on first use. It passes resource URLs to the
 * client's cache call after giving names without a scheme a fixed prefix. preloadResources runs a
 * template refresh on TaskPresenter unless TaskConstants.SKIP_TEMPLATE_LOAD is set.
 */
package com.telvano.lib.task.manager;

import android.text.TextUtils;

import com.telvano.lib.util.ApiClient;
import com.telvano.lib.task.presenter.TaskPresenter;
import com.telvano.lib.task.util.TaskConstants;

public class TaskResourceManager {
    private static final TaskResourceManager instance;
    /**
     * Static and created lazily by setResourceUrl or getHttpClient, so both methods share one
     * client.
     */
    private static ApiClient httpClient;

    static {
        instance = new TaskResourceManager();
    }

    private TaskResourceManager() {
    }

    public static TaskResourceManager getInstance() {
        return instance;
    }

    public void setResourceUrl(String resourceUrl){
        // Null or empty URLs are ignored and no client is created.
        if(!TextUtils.isEmpty(resourceUrl)){
            resourceUrl = toResourceUrl(resourceUrl);
            if(httpClient == null){
                httpClient = new ApiClient();
            }
            httpClient.cache(resourceUrl);
        }
    }

    /** A resource url given without a host is on the SDK's resource host. */
    public static String toResourceUrl(String resourceUrl){
        // Only the presence of either scheme anywhere in the string is checked, so "a.png" becomes
        // the fixed resource prefix followed by "a.png".
        if(!resourceUrl.contains("http://") && !resourceUrl.contains("https://")){
            resourceUrl = "http://res.example/res/1/" + resourceUrl;
        }
        return resourceUrl;
    }

    public void preloadResources(){
        if (!TaskConstants.SKIP_TEMPLATE_LOAD) {
            TaskPresenter.execute(new ResourceLoadRunnable(this));
        }
    }

    public ApiClient getHttpClient(){
        if(httpClient == null){
            httpClient = new ApiClient();
        }
        return httpClient;
    }
}
