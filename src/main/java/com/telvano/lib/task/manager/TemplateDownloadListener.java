/*
 * Adapts the network layer's DownloadCallback to TemplateDownloadCallback. It carries the URL,
 * template key and TaskTemplate captured when the request was made, so the callback knows which
 * template a response belongs to. With a null callback both outcomes are dropped and the loading
 * flag is never cleared.
 */
package com.telvano.lib.task.manager;

import com.telvano.lib.base.net.DownloadCallback;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.task.model.TaskTemplate;

import java.io.IOException;

class TemplateDownloadListener implements DownloadCallback {
    private final String url;

    private final String templateKey;

    private final TemplateDownloadCallback callback;

    private final TaskTemplate template;

    public TemplateDownloadListener(String url,String templateKey,TaskTemplate taskTemplate,TemplateDownloadCallback callback){
        this.url = url;
        this.templateKey = templateKey;
        this.callback = callback;
        this.template = taskTemplate;
    }

    @Override
    public void onFailure(DownloadRequest downloadRequest, IOException e) {
        if (callback != null) {
            callback.onDownloadFailed(downloadRequest, e, url, templateKey);
        }
    }

    @Override
    public void onResponse(DownloadResponse downloadResponse) {
        if (callback != null) {
            callback.onDownloadSuccess(downloadResponse, url, templateKey,template);
        }
    }
}
